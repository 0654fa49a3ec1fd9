/*
 * Passes a tap on a message row to the adapter's OnMessageClickListener, with the message bound to
 * that row and the tapped view.
 */
package com.garreria.kerkrteacher.adapter;

import android.view.View;

import com.garreria.kerkrteacher.model.MessageItem;

class ItemClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final MessageItem message;

    ItemClickListener(MessageAdapter adapter, MessageItem message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Fails if setListener was never called, because the listener is read directly.
        adapter.listener.onItemClick(message, v);
    }
}
