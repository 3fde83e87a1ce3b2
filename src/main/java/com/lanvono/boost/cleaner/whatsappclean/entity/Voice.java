package com.lanvono.boost.cleaner.whatsappclean.entity;

import java.io.File;

/**
 * A file from the "WhatsApp Voice Notes" folder.
 */
public class Voice extends WhatsFile {
    public Voice(File file) {
        super(file);
    }
}
