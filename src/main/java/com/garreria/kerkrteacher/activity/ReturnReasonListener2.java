/*
 * Records the return reason picked in the radio group as pendingText, which
 * ReturnWorkClickListener sends. Each of the three known ids maps to its own string resource.
 */
package com.garreria.kerkrteacher.activity;

import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;

class ReturnReasonListener2 implements RadioGroup.OnCheckedChangeListener {
	final CorrectActivity5 activity;

	ReturnReasonListener2(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_blur:
				activity.pendingText = activity.getString(R.string.label_return_text1);
				break;
			case R.id.rb_vertical:
				activity.pendingText = activity.getString(R.string.label_return_text2);
				break;
			case R.id.rb_not_work:
				activity.pendingText = activity.getString(R.string.label_return_text3);
				break;
			// Any other id leaves the previous pendingText as it was.
			default:
				break;
		}
	}
}
