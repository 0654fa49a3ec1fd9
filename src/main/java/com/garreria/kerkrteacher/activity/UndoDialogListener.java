/*
 * Confirms an undo: closes the dialog, drops the last entry from both labelList and stepRecords,
 * and redraws the canvas.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class UndoDialogListener implements DialogInterface.OnClickListener {
    final CorrectActivity activity;

    UndoDialogListener(CorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.labelList.remove(activity.labelList.size() - 1);
        activity.stepRecords.remove(activity.stepRecords.size() - 1);
        activity.redrawCanvas();
    }
}
