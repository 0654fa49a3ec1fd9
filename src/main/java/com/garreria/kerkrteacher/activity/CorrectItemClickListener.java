/*
 * Sets the activity's wrong-answer text from the tapped list row and then marks the answer wrong.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;
import android.widget.AdapterView;

class CorrectItemClickListener implements AdapterView.OnItemClickListener {
    final CorrectActivity activity;

    CorrectItemClickListener(CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 uses a fixed label instead of errorMessages[0]; every other row indexes
        // errorMessages directly by its position.
        if (position == 0) {
            activity.wrongText = "问问老师";
        } else {
            activity.wrongText = activity.errorMessages[position];
        }
        activity.markWrong();
    }
}
