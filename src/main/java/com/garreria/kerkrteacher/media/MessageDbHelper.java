/*
 * Opens the SQLite database study.db at version 1 and creates the kkMessage table for a
 * notification id, title, message text and an integer read flag.
 */
package com.garreria.kerkrteacher.media;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息存储使用
 */
class MessageDbHelper extends SQLiteOpenHelper {

    private static String dbName = "study.db";
    private static int dbVersion = 1;

    MessageDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS kkMessage (notificationId varchar(30), title text, message text,isRead INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change discards all stored messages and recreates an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS kkMessage");
        onCreate(sqLiteDatabase);
    }

}
