/*
 * Copies a two-level region choice into the registration activity. option1 indexes the province
 * lists, and option2 indexes that province's city lists; option3 is not read.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.weight.pickerview.CharacterPickerView;

/** 行政地区二级选择监听器 */
class RegionPickerListener implements CharacterPickerView.CharacterPickerListener {
    final RegisterInfoActivity activity;

    RegionPickerListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionChanged(CharacterPickerView view, int option1, int option2, int option3) {
        // The display name joins province and city with no separator, so province "A" with city
        // "B" gives "AB".
        activity.cityName = activity.provinceNames.get(option1) +
                activity.cityNamesByProvince.get(option1).get(option2);
        activity.provinceCode = activity.provinceCodes.get(option1);
        activity.cityCode = activity.cityCodesByProvince.get(option1).get(option2);
    }
}
