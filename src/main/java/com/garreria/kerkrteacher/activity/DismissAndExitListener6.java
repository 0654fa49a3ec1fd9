/*
 * Dialog button handler that closes the dialog first and then reports the call as finished to the
 * owning activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class DismissAndExitListener6 implements DialogInterface.OnClickListener {
	final RTSActivity6 activity;

	DismissAndExitListener6(RTSActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.reportCallFinished();
	}
}
