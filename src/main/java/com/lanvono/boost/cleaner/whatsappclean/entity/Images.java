package com.lanvono.boost.cleaner.whatsappclean.entity;

import java.io.File;

/**
 * A file from the "WhatsApp Images" folder.
 */
public class Images extends WhatsFile {
    public Images(File file) {
        super(file);
    }
}
