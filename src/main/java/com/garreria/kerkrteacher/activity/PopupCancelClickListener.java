/*
 * Click handler for the label selector popup. Only the cancel button does anything, hiding the
 * selector; clicks from other view ids are ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

class PopupCancelClickListener implements View.OnClickListener {


    final CorrectActivity3 activity;

    PopupCancelClickListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.activity.labelSelector.hide();
                break;
        }
    }
}
