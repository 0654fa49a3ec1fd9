package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

class CityPickedListener implements CharacterPickerView.a_2{

    final ModifyInfoActivity activity;

    CityPickedListener(ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(CharacterPickerView pickerView, int leftItem, int midItem, int rightItem)
    {
        // The left column picks the province and the middle column picks within it. The name joins
        // both, and the codes come from the same indices; rightItem is unused.
        activity.regionName =
                activity.distinctNames.get(leftItem)
                        + activity.subjectNamesByDistinct.get(leftItem).get(midItem);

        activity.provinceCode = activity.distinctCodes.get(leftItem);
        activity.cityCode = activity.subjectCodesByDistinct.get(leftItem).get(midItem);
    }
}
