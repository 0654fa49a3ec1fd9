/*
 * Radio-group listener that turns the chosen return reason into its string-resource text and
 * stores it in pendingText, which ReturnWorkListener sends with the return request.
 */
package com.garreria.kerkrteacher.activity;

import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;

class ReturnReasonListener implements RadioGroup.OnCheckedChangeListener {

    final CorrectActivity4 activity;

    ReturnReasonListener(CorrectActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the three buttons leaves pendingText unchanged, and the most recently
        // checked button wins.
        switch (checkedId) {
            case R.id.rb_blur:
                activity.pendingText = activity.getString(R.string.label_return_text1);
                break;
            case R.id.rb_vertical:
                activity.pendingText = activity.getString(R.string.label_return_text2);
                break;
            case R.id.rb_not_work:
                activity.pendingText = activity.getString(R.string.label_return_text3);
                break;
        }
    }
}
