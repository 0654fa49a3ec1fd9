/*
 * Turns a click in the error-option list into a wrong-answer mark. Position 0 uses a fixed text;
 * any other position indexes errorOptions directly.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener3 implements AdapterView.OnItemClickListener {
	final CorrectActivity5 activity;

	ItemClickListener3(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			activity.wrongAnswerText = "问问老师";
		} else {
			activity.wrongAnswerText = activity.errorOptions[position];
		}
		// markWrong reads wrongAnswerText, so it must be set first.
		activity.markWrong();
	}
}
