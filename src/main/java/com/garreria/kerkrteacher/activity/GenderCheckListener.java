/*
 * Records the selected radio button in the registration activity's sex field, setting "01" for
 * rb_man and "00" for rb_female.
 */
package com.garreria.kerkrteacher.activity;

import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;

/** 性别监听 */
class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterAccountActivity activity;

    GenderCheckListener(RegisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, leaves the previous value
        // in place.
        switch (checkedId) {
            case R.id.rb_man:
                activity.sex = "01";
                break;
            case R.id.rb_female:
                activity.sex = "00";
                break;
        }
    }
}
