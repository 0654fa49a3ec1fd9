/*
 * Click handler for the cancel button. A click on the view with id btn_cancel hides the activity's
 * label selector, and any other id does nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

class CancelButtonListener implements View.OnClickListener {
    final CorrectActivity6 activity;

    CancelButtonListener(CorrectActivity6 activity) {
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
};
