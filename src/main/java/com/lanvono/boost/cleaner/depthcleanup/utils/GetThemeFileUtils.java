/*
 * Turns media-store queries into typed CheckableFile lists for the cleaning screens. Each public
 * getter only picks a content URI and an optional filter, then calls queryFiles. queryFiles finds
 * the entry class's (path, name, size) constructor by reflection, reads DATA and SIZE sorted by
 * DATE_MODIFIED descending, and makes one entry per row. Photos go through PhotoRepository, which
 * itself calls back into queryFiles.
 */
package com.lanvono.boost.cleaner.depthcleanup.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
import com.lanvono.boost.cleaner.depthcleanup.entity.CheckableFile;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthAudio;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthDocument;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthVideo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's files of one kind from the media store, newest first. Each method returns a
 * mutable list, empty when nothing is found.
 */
public class GetThemeFileUtils {

    public static List<ChildPhoto> getPhoto(Context context) {
        return PhotoRepository.getPhoto(context);
    }

    public static List<DepthVideo> getVideo(Context context) {
        return queryFiles(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, DepthVideo.class);
    }

    public static List<DepthAudio> getAudio(Context context) {
        return queryFiles(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, DepthAudio.class);
    }

    /**
     * Files whose names end with one of the extensions, for example {".doc", ".docx"}.
     */
    public static List<DepthDocument> getDoc(Context context, String[] extensions) {
        // Builds one DATA LIKE ? clause per extension, joined by OR, and passes the patterns as
        // arguments; {".doc", ".docx"} gives two clauses with "%.doc" and "%.docx".
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            // The leading % makes the pattern match any path ending in the extension.
            selectionArgs[i] = "%" + extensions[i];
        }
        return queryFiles(context, MediaStore.Files.getContentUri("external"), selection.toString(), selectionArgs, DepthDocument.class);
    }

    /**
     * Queries uri for the path and size of each row and makes one entry of type per row, through
     * its (path, name, size) constructor.
     */
    public static <T extends CheckableFile> List<T> queryFiles(Context context, Uri uri, String selection,
                                                               String[] selectionArgs, Class<T> type) {
        Constructor<T> constructor;
        try {
            // Looked up once before querying, so a class without this exact constructor fails at
            // once; the size parameter must be primitive long.
            constructor = type.getConstructor(String.class, String.class, long.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type + " has no (path, name, size) constructor", e);
        }
        List<T> files = new ArrayList<T>();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE},
                selection, selectionArgs, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // A null cursor yields the empty list rather than an exception.
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped; the name is the path's last segment, so
                // /sdcard/a/b.jpg gives b.jpg.
                if (path != null) {
                    files.add(constructor.newInstance(path, new File(path).getName(), cursor.getLong(1)));
                }
            }
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("cannot make " + type, e);
        } finally {
            cursor.close();
        }
        return files;
    }
}
