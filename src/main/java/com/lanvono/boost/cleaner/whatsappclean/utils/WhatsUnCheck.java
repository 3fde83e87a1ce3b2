package com.lanvono.boost.cleaner.whatsappclean.utils;

import com.lanvono.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.lanvono.boost.cleaner.whatsappclean.entity.WhatsFile;

import java.util.List;

/**
 * Clears the selection of a scan result, so the next visit of a type screen starts unticked.
 */
public class WhatsUnCheck {

    public static void unCheck(GroupEnity groupEnity) {
        // There is no scan result yet (or it was dropped): nothing to clear.
        if (groupEnity == null) {
            return;
        }
        unCheck(groupEnity.getImages());
        unCheck(groupEnity.getVideos());
        unCheck(groupEnity.getVoices());
        unCheck(groupEnity.getAudios());
        unCheck(groupEnity.getDocuments());
    }

    private static void unCheck(List<? extends WhatsFile> files) {
        for (WhatsFile file : files) {
            file.setCheck(false);
        }
    }
}
