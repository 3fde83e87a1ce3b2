package com.lanvono.boost.cleaner.whatsappclean.utils;

import android.content.Context;
import android.os.Environment;

import com.lanvono.boost.cleaner.whatsappclean.entity.Audio;
import com.lanvono.boost.cleaner.whatsappclean.entity.Document;
import com.lanvono.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.lanvono.boost.cleaner.whatsappclean.entity.Images;
import com.lanvono.boost.cleaner.whatsappclean.entity.Video;
import com.lanvono.boost.cleaner.whatsappclean.entity.Voice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the WhatsApp media folders on external storage. Dot-named files and folders are hidden:
 * the type screen hides removed files by a leading dot, so they are left out of the lists. The
 * dot-named folders directly under WhatsApp/Media (such as .Statuses) hold the junk.
 */
public class GetWhatsMedia {

    private static File getMediaDir() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
    }

    /**
     * Runs on a worker thread. Reads the five media folders and the junk size.
     */
    public static GroupEnity getWhatsMedia(Context context) {
        File media = getMediaDir();
        GroupEnity groupEnity = new GroupEnity();
        for (File file : listFiles(new File(media, "WhatsApp Images"))) {
            groupEnity.getImages().add(new Images(file));
        }
        for (File file : listFiles(new File(media, "WhatsApp Video"))) {
            groupEnity.getVideos().add(new Video(file));
        }
        for (File file : listFiles(new File(media, "WhatsApp Voice Notes"))) {
            groupEnity.getVoices().add(new Voice(file));
        }
        for (File file : listFiles(new File(media, "WhatsApp Audio"))) {
            groupEnity.getAudios().add(new Audio(file));
        }
        for (File file : listFiles(new File(media, "WhatsApp Documents"))) {
            groupEnity.getDocuments().add(new Document(file));
        }
        long junkSize = 0;
        for (File file : getJunkFiles()) {
            junkSize += file.length();
        }
        groupEnity.setJunksize(junkSize);
        return groupEnity;
    }

    /**
     * The junk files: every visible file inside the dot-named folders of WhatsApp/Media.
     */
    public static List<File> getJunkFiles() {
        List<File> files = new ArrayList<>();
        File[] dirs = getMediaDir().listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory() && dir.getName().startsWith(".")) {
                    collect(dir, files);
                }
            }
        }
        return files;
    }

    private static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<>();
        collect(dir, files);
        return files;
    }

    // Adds the files of dir and of its sub folders (such as "Sent"), skipping dot-named entries.
    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
