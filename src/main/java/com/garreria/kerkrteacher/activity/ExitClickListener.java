/*
 * Dismisses the clicked dialog and then finishes the activity, closing the correction screen.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final CorrectActivity5 activity;

	ExitClickListener(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
