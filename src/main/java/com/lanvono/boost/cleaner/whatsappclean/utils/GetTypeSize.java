package com.lanvono.boost.cleaner.whatsappclean.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.lanvono.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.lanvono.boost.cleaner.whatsappclean.entity.WhatsFile;

import java.util.List;

/**
 * Byte sums of a scan result, per category and in total.
 */
public class GetTypeSize {

    /**
     * The total of all categories and the junk, formatted like "12.5 MB". Android writes
     * kilobytes as "kB"; it is given as "KB", the unit the caller splits off.
     */
    public static String TotalSize(Context context, GroupEnity groupEnity) {
        long total = getImageSize(groupEnity) + getVideoSize(groupEnity) + getVoiceSize(groupEnity)
                + getAudioSize(groupEnity) + getDocumentSize(groupEnity) + getJunkSize(groupEnity);
        return Formatter.formatFileSize(context, total).replace("kB", "KB");
    }

    public static long getImageSize(GroupEnity groupEnity) {
        return sum(groupEnity.getImages());
    }

    public static long getVideoSize(GroupEnity groupEnity) {
        return sum(groupEnity.getVideos());
    }

    public static long getVoiceSize(GroupEnity groupEnity) {
        return sum(groupEnity.getVoices());
    }

    public static long getAudioSize(GroupEnity groupEnity) {
        return sum(groupEnity.getAudios());
    }

    public static long getDocumentSize(GroupEnity groupEnity) {
        return sum(groupEnity.getDocuments());
    }

    public static long getJunkSize(GroupEnity groupEnity) {
        return groupEnity.getJunksize();
    }

    private static long sum(List<? extends WhatsFile> files) {
        long size = 0;
        for (WhatsFile file : files) {
            size += file.getSize();
        }
        return size;
    }
}
