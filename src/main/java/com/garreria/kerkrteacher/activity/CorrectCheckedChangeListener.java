/*
 * Maps the checked radio button of a reason group to one of three string resources and stores the
 * resolved text in the activity's reasonText.
 */
package com.garreria.kerkrteacher.activity;

import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;

class CorrectCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CorrectActivity activity;

    CorrectCheckedChangeListener(CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches no case, such as -1 when the group is cleared, leaves reasonText as
        // it was.
        switch (checkedId) {
            case R.id.rb_blur:
                activity.reasonText = activity.getString(R.string.label_return_text1);
                break;

            case R.id.rb_vertical:
                activity.reasonText = activity.getString(R.string.label_return_text2);
                break;

            case R.id.rb_not_work:
                activity.reasonText = activity.getString(R.string.label_return_text3);
                break;
        }
    }
}
