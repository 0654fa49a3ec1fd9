/*
 * Wraps a click listener so the ErrorTagPopup is dismissed first and the wrapped listener then
 * runs with the same view; the wrapped listener must be non-null.
 */
package com.garreria.kerkrteacher.weight;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ErrorTagPopup popup;
    final View.OnClickListener listener;

    DismissClickListener(ErrorTagPopup popup, View.OnClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        listener.onClick(view);
    }
}
