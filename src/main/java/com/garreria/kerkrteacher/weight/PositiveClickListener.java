/*
 * Forwards a positive button tap to the builder's positive listener with the dialog and
 * BUTTON_POSITIVE; the listener field is read at click time, not at construction.
 */
package com.garreria.kerkrteacher.weight;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final CustomDialog.Builder builder;
    final CustomDialog dialog;

    PositiveClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        builder.positiveListener.onClick(dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
