/*
 * Keeps ModifyInfoActivity's region choice in step with a picker: each wheel change stores a
 * display name and the matching province and city codes, taken from the left and middle wheels.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

class CityPickedListener implements CharacterPickerView.CharacterPickerListener {

    final ModifyInfoActivity activity;

    CityPickedListener(ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionChanged(CharacterPickerView pickerView, int leftItem, int midItem, int rightItem)
    {
        // The name joins province and city with no separator, and the right wheel is ignored. City
        // lists are nested by province, so midItem must be valid within leftItem's list.
        activity.selectedDistrict =
                activity.provinceNames.get(leftItem)
                        + activity.cityNamesByProvince.get(leftItem).get(midItem);

        activity.provinceCode = activity.provinceCodes.get(leftItem);
        activity.cityCode = activity.cityCodesByProvince.get(leftItem).get(midItem);
    }
}
