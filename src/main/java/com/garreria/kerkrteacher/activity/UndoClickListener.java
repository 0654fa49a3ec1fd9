/*
 * Removes the most recent mark and its correction record, then redraws.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class UndoClickListener implements DialogInterface.OnClickListener {
	final CorrectActivity5 activity;

	UndoClickListener(CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Both lists must be non-empty, since remove(size() - 1) on an empty list throws
		// IndexOutOfBoundsException.
		activity.marks.remove(activity.marks.size() - 1);
		activity.correctionRecords.remove(activity.correctionRecords.size() - 1);
		activity.redraw();
	}
}
