package com.lanvono.boost.cleaner.cleanphoto.entry;

import com.lanvono.boost.cleaner.depthcleanup.entity.CheckableFile;

/**
 * One photo from the media store.
 */
public class ChildPhoto extends CheckableFile {

    public ChildPhoto(String path, String name, long size) {
        super(path, name, size);
    }
}
