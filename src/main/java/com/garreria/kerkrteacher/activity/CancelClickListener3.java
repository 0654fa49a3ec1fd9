/*
 * Click handler that hides the activity's label selector when the cancel button is pressed; clicks
 * from any other view id do nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

class CancelClickListener3 implements View.OnClickListener {

    final CorrectActivity7 activity;

    CancelClickListener3(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            activity.labelSelector.hide();
            break;

        default:
            break;
        }
    }
}
