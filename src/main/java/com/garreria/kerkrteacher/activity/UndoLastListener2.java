/*
 * Dialog handler that removes the newest mark and its matching choice and then redraws the canvas.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class UndoLastListener2 implements DialogInterface.OnClickListener {
    final CorrectActivity4 activity;

    UndoLastListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both lists must hold at least one entry, because each loses its last one, and this keeps
        // each mark paired with its choice.
        activity.markPoints.remove(activity.markPoints.size() - 1);
        activity.markList.remove(activity.markList.size() - 1);
        activity.drawMarks();
    }
}
