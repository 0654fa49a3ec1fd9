/*
 * Hides the owning correcting screen's tag popup when the clicked view is the cancel button, and
 * ignores clicks from any other view.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

//取消按钮监听事件
class CancelClickListener implements View.OnClickListener {
    final CorrectActivity2 activity;

    CancelClickListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.activity.tagPopup.hide();
            default:
        }
    }
}
