package com.lanvono.boost.cleaner.whatsappclean.entity;

import java.io.File;

/**
 * A file from the "WhatsApp Audio" folder.
 */
public class Audio extends WhatsFile {
    public Audio(File file) {
        super(file);
    }
}
