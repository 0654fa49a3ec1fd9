/*
 * Passes a tap on a message's delete button to the adapter's OnMessageClickListener, with the
 * bound message and the button as the view. It uses the same onItemClick callback as row taps.
 */
package com.garreria.kerkrteacher.adapter;

import android.view.View;

import com.garreria.kerkrteacher.model.MessageItem;

class DeleteClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final MessageItem message;

    DeleteClickListener(MessageAdapter adapter, MessageItem message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener is read with no null check, so setListener must be called before
        // any tap.
        adapter.listener.onItemClick(message, v);
    }
}
