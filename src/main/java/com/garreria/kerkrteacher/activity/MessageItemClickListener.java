/*
 * Handles clicks in a message list row by which view was hit. The delete button removes the
 * message and reloads the list, the row itself opens the message's detail screen, and other views
 * are ignored.
 */
package com.garreria.kerkrteacher.activity;

import android.view.View;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.adapter.MessageAdapter;
import com.garreria.kerkrteacher.model.MessageItem;

class MessageItemClickListener implements MessageAdapter.OnMessageClickListener{

    final MessageCenterActivity activity;

    MessageItemClickListener(MessageCenterActivity messageCenterActivity) {
        this.activity = messageCenterActivity;
    }

    @Override
    public void onItemClick(MessageItem item, View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // 删除该消息
                activity.messageManager.deleteMessage(item.getTime());
                activity.loadMessages();
                break;
            case R.id.item_message:
                // 查看消息
                activity.startActivity(MessageDetailActivity.getStartIntent(activity, item));
                break;
            default:
                break;
        }
    }
}
