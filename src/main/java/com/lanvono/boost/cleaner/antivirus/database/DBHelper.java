/*
 * Creates the SQLite database antivirus_info.db at schema version 1, with a table_appinfo table
 * that maps each unique md5 string to stored response text.
 */
package com.lanvono.boost.cleaner.antivirus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "antivirus_info.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS table_appinfo" +
                " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "md5 CHAR(50) UNIQUE, " +
                "response_text TEXT" +
                ")";
        db.execSQL(sql);
    }

    /**
     * Empty, so raising the version number neither migrates nor drops table_appinfo.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
