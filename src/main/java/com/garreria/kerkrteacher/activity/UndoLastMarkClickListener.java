/*
 * Confirm handler that undoes the newest mark by dropping the last entry of both markList and
 * answerList, then redrawing.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class UndoLastMarkClickListener implements DialogInterface.OnClickListener {
    final CorrectActivity3 activity;

    UndoLastMarkClickListener(CorrectActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Each list needs at least one entry, since size()-1 on an empty list throws
        // IndexOutOfBoundsException.
        this.activity.markList.remove(this.activity.markList.size() - 1);
        this.activity.answerList.remove(this.activity.answerList.size() - 1);
        this.activity.redrawCanvas();
    }
}
