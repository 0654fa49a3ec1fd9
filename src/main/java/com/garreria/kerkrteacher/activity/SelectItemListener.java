package com.garreria.kerkrteacher.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectItemListener implements AdapterView.OnItemClickListener {

    final CorrectActivity7 activity;

    SelectItemListener(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 gets fixed text, not errorReasons[0]; other rows index errorReasons by list position.
        if (position == 0) {
            activity.wrongText = ("问问老师");
        } else {
            activity.wrongText = (activity.errorReasons[position]);
        }
        activity.markWrong();
    }

}
