/*
 * List click handler that sets the activity's wrong-mark label from the clicked row and then calls
 * markWrong.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {

    final CorrectActivity4 activity;

    ItemClickListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 uses a fixed label, and every other row reads errorReasons at the same index, so
        // that array must line up with the list rows.
        if (position ==  0) {
            activity.wrongLabel = "问问老师";
        } else {
            activity.wrongLabel = activity.errorReasons[position];
        }
        activity.markWrong();
    }
}
