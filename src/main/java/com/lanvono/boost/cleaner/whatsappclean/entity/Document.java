package com.lanvono.boost.cleaner.whatsappclean.entity;

import java.io.File;

/**
 * A file from the "WhatsApp Documents" folder. Its screen names the check flag ischeck/setIscheck.
 */
public class Document extends WhatsFile {
    public Document(File file) {
        super(file);
    }

    public boolean ischeck() {
        return isCheck();
    }

    public void setIscheck(boolean ischeck) {
        setCheck(ischeck);
    }
}
