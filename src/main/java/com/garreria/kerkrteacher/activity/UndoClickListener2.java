/*
 * Dialog button handler that undoes the latest mark: it dismisses the dialog, drops the last entry
 * of both marks and markRecords, and redraws.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class UndoClickListener2 implements DialogInterface.OnClickListener {

    final CorrectActivity7 activity;

    UndoClickListener2(CorrectActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.marks.remove(activity.marks.size() - 1);
        activity.markRecords.remove(activity.markRecords.size() - 1);
        activity.drawMarks();
    }

}
