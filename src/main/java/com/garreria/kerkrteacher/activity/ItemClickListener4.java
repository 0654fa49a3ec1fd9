/*
 * List click handler for error reasons. Position 0 uses a fixed reason, other positions take
 * errorReasons at the same index, and markWrong then applies the reason.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener4 implements AdapterView.OnItemClickListener {
    final CorrectActivity6 activity;

    ItemClickListener4(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {//如果用户点击了 问问老师
            activity.wrongReason = "问问老师";
        } else {
            activity.wrongReason = activity.errorReasons[position];
        }
        activity.markWrong();
    }
}
