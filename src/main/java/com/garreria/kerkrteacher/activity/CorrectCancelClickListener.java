/*
 * Hides the activity's label selector when the clicked view is the cancel button; clicks from any
 * other view id match no case and do nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

class CorrectCancelClickListener implements View.OnClickListener {
    final CorrectActivity activity;

    CorrectCancelClickListener(CorrectActivity activity) {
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
