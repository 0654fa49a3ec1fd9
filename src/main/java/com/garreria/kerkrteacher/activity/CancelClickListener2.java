/*
 * Click handler for a CorrectActivity4 that hides the activity's label selector when the cancel
 * button is clicked; clicks on any other view id do nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

class CancelClickListener2 implements View.OnClickListener {

    final CorrectActivity4 activity;

    CancelClickListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                activity.labelSelector.hide();
                break;
        }
    }
}
