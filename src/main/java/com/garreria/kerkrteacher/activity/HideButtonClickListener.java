/*
 * Hides the label selector when the button clicked has the btn_cancel id; clicks from any other
 * view id do nothing.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;

class HideButtonClickListener implements View.OnClickListener {
	final CorrectActivity5 activity;

	HideButtonClickListener(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				activity.labelSelector.hide();
				break;
			default:
				break;
		}
	}
}
