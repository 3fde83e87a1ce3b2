package com.lanvono.boost.cleaner.cleanphoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps each photo's digest (see SimilarPhoto) so that a later scan need not decode the photo
 * again. A stored digest is used only while the file's modification time and size are unchanged.
 */
public class PhotoDao {
    private static final String TABLE = "photo_digest";

    /**
     * The picture digest of one photo: a 64-bit difference hash and its average colour (RGB).
     */
    public static class Digest {
        public final long hash;
        public final int color;

        public Digest(long hash, int color) {
            this.hash = hash;
            this.color = color;
        }
    }

    private final SQLiteOpenHelper helper;

    public PhotoDao(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "photo_digest.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" +
                        "path TEXT PRIMARY KEY, " +
                        "modified INTEGER, " +
                        "size INTEGER, " +
                        "hash INTEGER, " +
                        "color INTEGER" +
                        ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns the stored digest of path, or null when none is stored for this modification time
     * and size.
     */
    public Digest getDigest(String path, long modified, long size) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"hash", "color"},
                "path=? AND modified=? AND size=?",
                new String[]{path, String.valueOf(modified), String.valueOf(size)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new Digest(cursor.getLong(0), cursor.getInt(1));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public void saveDigest(String path, long modified, long size, Digest digest) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("modified", modified);
        values.put("size", size);
        values.put("hash", digest.hash);
        values.put("color", digest.color);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void close() {
        helper.close();
    }
}
