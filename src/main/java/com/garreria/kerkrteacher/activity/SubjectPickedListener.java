/*
 * Records the subject chosen on ModifyInfoActivity's picker as a name and a code, using only the
 * left wheel.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

class SubjectPickedListener implements CharacterPickerView.CharacterPickerListener {

    final ModifyInfoActivity activity;

    SubjectPickedListener(ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionChanged(CharacterPickerView pickerView, int leftItem, int midItem, int rightItem) {
        activity.selectedSubject = activity.subjectNames.get(leftItem);
        // The code is the zero-padded one-based index, as for grades, so index 0 gives "01".
        activity.subjectCode = "0" + (leftItem + 1);
    }
}
