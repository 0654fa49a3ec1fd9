/*
 * Stores notification messages in the kkMessage table of the database opened through
 * MessageDbHelper. notificationId, filled from the item's time, is the key that both update and
 * delete match on. The writable database is opened once in the constructor and reused for the
 * DAO's lifetime.
 */
package com.garreria.kerkrteacher.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garreria.kerkrteacher.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    private SQLiteDatabase db;

    public MessageDao(Context context) {
        MessageDbHelper helper = new MessageDbHelper(context);
        db = helper.getWritableDatabase();
    }

    public void insertMessage(MessageItem message) {

        ContentValues values = new ContentValues();
        values.put("title", message.getTitle());
        values.put("message", message.getContent());
        // The item's time doubles as its notificationId, so messages sharing a time are updated
        // and deleted together.
        values.put("notificationId", message.getTime());
        values.put("isRead", message.isRead()?1:0);
        db.insert("kkMessage", null, values);
    }


    public void markAsRead(MessageItem message) {
        // 更新 SQLite 数据库
        ContentValues values = new ContentValues();
        // 更新值
        values.put("title", message.getTitle());
        values.put("message", message.getContent());
        values.put("notificationId", message.getTime());
        values.put("isRead", 1);
        // 指定更新条件
        String whereClause = "notificationId=?";
        // Besides setting isRead to 1, the update rewrites title and message from the item, so the
        // row ends up matching the in-memory item.
        String[] whereArgs = {message.getTime()};
        // 执行更新操作
        db.update("kkMessage", values, whereClause, whereArgs);
    }


    public List<MessageItem> getMessages() {
        List<MessageItem> messageList = new ArrayList<>();
        String query = "select * from kkMessage";
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            MessageItem message = new MessageItem();
            int index = 0;
            // Columns are read by position, which relies on the table order being notificationId,
            // title, message, isRead; with no ORDER BY, rows come back in the database's own
            // order.
            message.setTime(cursor.getString(index++));
            message.setTitle(cursor.getString(index++));
            message.setContent(cursor.getString(index++));
            message.setRead(cursor.getInt(index++)==1);

            messageList.add(message); // Add the message to the list
        }
        cursor.close();
        return messageList; // Return the list of messages
    }

    public void deleteMessage(String id) {
        String whereClause = "notificationId=?";
        String[] whereArgs = {id};
        db.delete("kkMessage", whereClause, whereArgs);
    }


}
