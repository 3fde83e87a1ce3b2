// Stand-in for Android's media provider (authority "media"), which Robolectric does not have.
// One SQLite table of files with a media_type column: the images, audio and video URIs are views of
// it filtered by kind, the files URI shows every row, and "/<id>" URIs name one row. Answers query,
// insert and delete. bucket_display_name is a column because MediaStore.Images.Media.query sorts by
// it when given no order. Tests and the start command register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package com.lanvono.standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String AUTHORITY = "media";
    private static final String TABLE = "files";
    private static final String MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE;

    /** Base URI of each kind; a match code is kind * 2, plus 1 for a "/<id>" URI. */
    private static final String[] PATHS = {"external/images/media", "external/audio/media", "external/video/media", "external/file"};
    /** media_type of each kind; the files kind (-1) is not filtered. */
    private static final int[] MEDIA_TYPES = {MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, -1};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int kind = 0; kind < PATHS.length; kind++) {
            MATCHER.addURI(AUTHORITY, PATHS[kind], kind * 2);
            MATCHER.addURI(AUTHORITY, PATHS[kind] + "/#", kind * 2 + 1);
        }
    }

    private SQLiteOpenHelper helper;

    public MediaStoreProvider() {
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "media_standin.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " _display_name TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER,"
                    + " mime_type TEXT, title TEXT, duration INTEGER, bucket_display_name TEXT,"
                    + " " + MEDIA_TYPE + " INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<String>();
        String where = where(uri, selection, selectionArgs, args);
        return helper.getReadableDatabase().query(TABLE, projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        int kind = code / 2;
        ContentValues row = new ContentValues(values);
        if (MEDIA_TYPES[kind] != -1) {
            row.put(MEDIA_TYPE, MEDIA_TYPES[kind]);
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        return id == -1 ? null : ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + PATHS[kind]), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<String>();
        String where = where(uri, selection, selectionArgs, args);
        String[] whereArgs = args.toArray(new String[0]);
        // As on a device, deleting a media row deletes its file too.
        Cursor rows = helper.getReadableDatabase().query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, where, whereArgs, null, null, null);
        while (rows.moveToNext()) {
            if (rows.getString(0) != null) {
                new java.io.File(rows.getString(0)).delete();
            }
        }
        rows.close();
        return helper.getWritableDatabase().delete(TABLE, where, whereArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not supported by the media stand-in");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown media URI " + uri);
        }
        return code;
    }

    /**
     * The caller's selection narrowed to the URI's kind and row; every value goes into args.
     */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        int code = match(uri);
        List<String> clauses = new ArrayList<String>();
        if (MEDIA_TYPES[code / 2] != -1) {
            clauses.add(MEDIA_TYPE + "=?");
            args.add(String.valueOf(MEDIA_TYPES[code / 2]));
        }
        if (code % 2 == 1) {
            clauses.add("_id=?");
            args.add(String.valueOf(ContentUris.parseId(uri)));
        }
        if (selection != null && selection.length() > 0) {
            clauses.add("(" + selection + ")");
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return clauses.isEmpty() ? null : TextUtils.join(" AND ", clauses);
    }
}
