/*
 * Undo confirmation: dismisses the dialog, drops the last entry of labelList and of markList
 * together, then redraws the canvas.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

//撤销上一步
class UndoLastListener implements DialogInterface.OnClickListener {
    final CorrectActivity2 activity;

    UndoLastListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both lists need at least one entry here, because remove(size - 1) on an empty list is
        // remove(-1).
        this.activity.labelList.remove(this.activity.labelList.size() - 1);
        this.activity.markList.remove(this.activity.markList.size() - 1);
        this.activity.redrawCanvas();
    }
}
