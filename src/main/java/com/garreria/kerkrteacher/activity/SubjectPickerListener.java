/*
 * Copies the picked subject into RegisterInfoActivity: its name from subjectList and a code built
 * from its position.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

/** 单级文字选择器监听器 */
class SubjectPickerListener implements CharacterPickerView.CharacterPickerListener {
    final RegisterInfoActivity activity;

    SubjectPickerListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionChanged(CharacterPickerView view, int option1, int option2, int option3) {
        activity.subjectName = activity.subjectList.get(option1);
        // The code is "0" plus the 1-based position, e.g. option1 2 gives "03"; option2 and
        // option3 are not used.
        activity.subjectCode = "0" + (option1 + 1);
    }
}
