/*
 * Undo confirm handler. Both lists need at least one entry, because remove(size() - 1) on an empty
 * list throws IndexOutOfBoundsException.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

// removes the last mark and its answer, then redraws
class UndoLastListener3 implements DialogInterface.OnClickListener {
    final CorrectActivity6 activity;

    UndoLastListener3(CorrectActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.marks.remove(activity.marks.size() - 1);
        activity.workAnswers.remove(activity.workAnswers.size() - 1);
        activity.redrawMarks();
    }
}
