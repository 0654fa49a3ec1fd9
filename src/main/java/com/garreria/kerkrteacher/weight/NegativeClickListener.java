/*
 * Forwards a negative button tap to the builder's negative listener with the dialog and
 * BUTTON_NEGATIVE; the listener field is read at click time, not at construction.
 */
package com.garreria.kerkrteacher.weight;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CustomDialog.Builder builder;
    final CustomDialog dialog;

    NegativeClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        builder.negativeListener.onClick(dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
