package com.lanvono.boost.cleaner.filemanager.recent.entity;

import java.util.List;

/**
 * A group of the recent list with its title and children. Type 0 is a group of files; the child
 * list is edited in place when files are removed.
 */
public class GroupFileorPhoto {
    public static final int TYPE_FILE = 0;

    private int type;
    private String title;
    private List<ChildFileorPhoto> childFileorPhoto;

    public GroupFileorPhoto(int type, String title, List<ChildFileorPhoto> childFileorPhoto) {
        this.type = type;
        this.title = title;
        this.childFileorPhoto = childFileorPhoto;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<ChildFileorPhoto> getChildFileorPhoto() {
        return childFileorPhoto;
    }
}
