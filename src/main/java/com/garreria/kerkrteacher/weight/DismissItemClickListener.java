/*
 * Wraps a list item click listener so the ErrorTagPopup closes before the wrapped listener gets
 * the adapter view, row view, position and id unchanged; a null wrapped listener fails only after
 * the popup has closed.
 */
package com.garreria.kerkrteacher.weight;

import android.view.View;
import android.widget.AdapterView;

class DismissItemClickListener implements AdapterView.OnItemClickListener {
    final ErrorTagPopup popup;
    final AdapterView.OnItemClickListener listener;

    DismissItemClickListener(ErrorTagPopup popup, AdapterView.OnItemClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        popup.dismiss();
        listener.onItemClick(adapterView, view, position, id);
    }
}
