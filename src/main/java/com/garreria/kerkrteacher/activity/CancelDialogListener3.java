/*
 * Dismisses the clicked dialog and does nothing else; the stored activity is not read by the click
 * handler.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
	final CorrectActivity5 activity;

	CancelDialogListener3(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
