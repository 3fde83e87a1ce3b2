package com.lanvono.boost.cleaner.whatsappclean.entity;

import com.lanvono.boost.cleaner.depthcleanup.entity.CheckableFile;

import java.io.File;

/**
 * One file found by the WhatsApp media scan. Its size is read at scan time; the check flag is the
 * user's selection on the type screen.
 */
public class WhatsFile extends CheckableFile {
    private final File file;

    public WhatsFile(File file) {
        super(file.getAbsolutePath(), file.getName(), file.length());
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
