/*
 * Records the grade chosen on ModifyInfoActivity's picker as a name and a code, using only the
 * left wheel.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

class GradePickedListener implements CharacterPickerView.CharacterPickerListener {

    final ModifyInfoActivity activity;

    GradePickedListener(ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionChanged(CharacterPickerView pickerView, int leftItem, int midItem, int rightItem) {
        activity.selectedGrade = activity.gradeNames.get(leftItem);
        // The code is the one-based index with a leading zero: index 2 gives "03", and index 9
        // would give "010".
        activity.gradeCode = "0" + (leftItem + 1);
    }
}
