/*
 * Caches scan replies by md5 in the antivirus database. init opens a writable database once, and
 * getVirusResponse reads the stored text for an md5 and parses it into a VirusResponse.
 * updateVirusResponse inserts or overwrites that text in a transaction, and opens the database
 * itself if init has not run.
 */
package com.lanvono.boost.cleaner.antivirus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lanvono.boost.cleaner.antivirus.entity.VirusResponse;
import com.lanvono.boost.cleaner.antivirus.utils.ParseResponseForGson;

public class DataSource {

    /**
     * Null until init or updateVirusResponse opens it.
     */
    private SQLiteDatabase database = null;
    private String[] fields = {"_id", "md5", "response_text"};
    private DBHelper dbHelper;

    public DataSource(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        } else {
            dbHelper.close();
            dbHelper = new DBHelper(context);
        }
    }

    /**
     * Synchronized with the null check, so repeated calls reuse the first opened database; after
     * an SQLException the field stays null.
     */
    public synchronized void init(Context context) {
        if (database == null) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                if (database != null) {
                    database.close();
                    dbHelper.close();
                    database = null;
                }
            }
        }
    }

    /**
     * Exceptions from endTransaction are swallowed, so the finally block in updateVirusResponse
     * cannot throw.
     */
    private synchronized void endTransaction(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Returns null when no row matches, when database is still null, or when the query throws; the
     * md5 is bound as an argument rather than spliced into the SQL.
     */
    public VirusResponse getVirusResponse(String md5) {
        VirusResponse response = null;
        try {
            String selection = "md5 = ?";
            String[] selectionArgs = {md5};
            Cursor cursor = database.query("table_appinfo", fields, selection, selectionArgs, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                response = getVirusResponse(cursor);
            }
            cursor.close();
        } catch (Exception e) {
        }
        return response;
    }

    private static VirusResponse getVirusResponse(Cursor cursor) {
        String responseText = cursor.getString(cursor.getColumnIndex("response_text"));
        return ParseResponseForGson.parseVirusResponseForGson(responseText);
    }


    public void updateVirusResponse(String md5, String response_text) {
        try {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            database.beginTransaction();
            // REPLACE relies on the UNIQUE md5 column: a row with the same md5 is removed and a
            // new one inserted, so each md5 keeps one reply.
            SQLiteStatement statement = database.compileStatement("REPLACE INTO " +
                    "table_appinfo" +
                    " (" + "md5" + ", " + "response_text" +
                    ")" + "VALUES (?, ?);");
            statement.bindString(1, md5);
            statement.bindString(2, response_text);
            statement.execute();
            statement.clearBindings();
            statement.close();
            // Without this mark, endTransaction rolls the write back; an exception above skips it.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(database);
        }
    }


}
