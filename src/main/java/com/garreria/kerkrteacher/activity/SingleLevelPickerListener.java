/*
 * Stores the grade chosen in the picker's first column as a name and a numeric code.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

/** 单级文字选择器监听器 */
class SingleLevelPickerListener implements CharacterPickerView.CharacterPickerListener {
    final RegisterInfoActivity activity;

    SingleLevelPickerListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionChanged(CharacterPickerView view, int option1, int option2, int option3) {
        activity.gradeName = activity.gradeList.get(option1);
        // The code is the one-based index with a leading zero, so option1 = 2 gives "03" and
        // option1 = 9 gives "010".
        activity.gradeCode = "0" + (option1 + 1);
    }
}
