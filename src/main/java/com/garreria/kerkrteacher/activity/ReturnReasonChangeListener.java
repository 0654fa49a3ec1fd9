/*
 * Maps the checked radio button in the return-reason group to a message string stored in
 * workWrongMsg. The return-work button later requires that string to be non-empty.
 */
package com.garreria.kerkrteacher.activity;

import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;

// listener of return reason radio group
class ReturnReasonChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CorrectActivity6 activity;

    ReturnReasonChangeListener(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        switch (id) {
            case R.id.rb_blur:
                activity.workWrongMsg = activity.getString(R.string.label_return_text1);
                break;
            case R.id.rb_vertical:
                activity.workWrongMsg = activity.getString(R.string.label_return_text2);
                break;
            case R.id.rb_not_work:
                activity.workWrongMsg = activity.getString(R.string.label_return_text3);
                break;
            // Any other id leaves workWrongMsg unchanged, so an earlier choice stays in effect.
            default:
                break;
        }
    }

}
