package com.lanvono.boost.cleaner.whatsappclean.entity;

import java.io.File;

/**
 * A file from the "WhatsApp Video" folder.
 */
public class Video extends WhatsFile {
    public Video(File file) {
        super(file);
    }
}
