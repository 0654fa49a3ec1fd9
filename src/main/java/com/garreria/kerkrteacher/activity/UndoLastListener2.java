package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class UndoLastListener2 implements DialogInterface.OnClickListener {
    final CorrectActivity4 activity;

    UndoLastListener2(CorrectActivity4 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Removes the newest mark and its choice together; both lists must be non-empty or this
        // throws.
        activity.marks.remove(activity.marks.size() - 1);
        activity.answerList.remove(activity.answerList.size() - 1);
        activity.redrawCanvas();
    }
}
