/*
 * Turns a tap on a list row into the wrong-answer label on the correction activity, then has that
 * activity mark the answer wrong.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {


    final CorrectActivity3 activity;

    ChoiceItemClickListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 gets a fixed label instead of errorLabels[0]; every other row indexes errorLabels
        // directly, so the array must cover each row.
        if (position == 0) {
            this.activity.wrongLabel = "问问老师";
        } else {
            this.activity.wrongLabel = this.activity.errorLabels[position];
        }
        this.activity.markWrong();
    }
}
