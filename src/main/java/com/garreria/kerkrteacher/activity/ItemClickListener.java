/*
 * Sets wrongAnswer from the tapped row of the common-error list and calls markWrong. Row 0 uses a
 * fixed text rather than errorTexts[0].
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;
import android.widget.AdapterView;

//常见错误列表监听事件
class ItemClickListener implements AdapterView.OnItemClickListener {
    final CorrectActivity2 activity;

    ItemClickListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> v, View view, int position, long id) {
        if (position == 0) {
        	//问问老师
            this.activity.wrongAnswer = "\u95ee\u95ee\u8001\u5e08";
        } else {
            this.activity.wrongAnswer = this.activity.errorTexts[position];
        }
        this.activity.markWrong();
    }
}
