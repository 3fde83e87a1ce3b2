package com.lanvono.boost.cleaner.filemanager.recent.entity;

import com.lanvono.boost.cleaner.depthcleanup.entity.CheckableFile;

/**
 * One file of a recent group: where it is, its name, its size in bytes and whether it is checked
 * for removal.
 */
public class ChildFileorPhoto extends CheckableFile {

    public ChildFileorPhoto(String path, String name, long size) {
        super(path, name, size);
    }
}
