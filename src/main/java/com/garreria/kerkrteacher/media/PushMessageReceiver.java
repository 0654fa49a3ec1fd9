/*
 * Turns each incoming push broadcast into a MessageItem with its title, text and a receive stamp,
 * and saves it through MessageDao.
 */
package com.garreria.kerkrteacher.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garreria.kerkrteacher.model.MessageItem;

import cn.jpush.android.api.JPushInterface;

/**
 * Stores each custom push message, unread, for the message center.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageItem message = new MessageItem();
        message.setTitle(intent.getStringExtra(JPushInterface.EXTRA_TITLE));
        message.setContent(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        // 接收时刻作消息编号，标记已读和删除都按它找
        message.setTime(String.valueOf(System.nanoTime()));
        new MessageDao(context).insertMessage(message);
    }
}
