/*
 * Maps the checked return-reason radio button to its string resource and stores it in pendingText.
 * The fuzzy-submit confirm reads that field and sends it as the reason.
 */
package com.garreria.kerkrteacher.activity;

import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;

class ReturnReasonCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CorrectActivity3 activity;

    ReturnReasonCheckListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // The ids do not map in order: rb_not_work gives text3 and rb_vertical gives text2.
        // Unknown ids leave pendingText as it was.
        switch (id) {
            case R.id.rb_blur:
                this.activity.pendingText = this.activity.getString(R.string.label_return_text1);
                return;
            case R.id.rb_not_work:
                this.activity.pendingText = this.activity.getString(R.string.label_return_text3);
                return;
            case R.id.rb_vertical:
                this.activity.pendingText = this.activity.getString(R.string.label_return_text2);
                return;
            default:
                return;
        }
    }
}
