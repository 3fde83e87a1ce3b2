package com.lanvono.boost.cleaner.cleanphoto.entry;

import java.util.List;

/**
 * A row of the similar-photo list. type 0 is a group of photos that look alike; type 1 is the
 * header row, which has no photos.
 */
public class GroupPhoto {
    /**
     * Identifies the group within one scan (its position in the scan's result).
     */
    private long id;
    public int type;
    private List<ChildPhoto> childPhotos;

    public GroupPhoto(long id, int type, List<ChildPhoto> childPhotos) {
        this.id = id;
        this.type = type;
        this.childPhotos = childPhotos;
    }

    public List<ChildPhoto> getChildPhotos() {
        return childPhotos;
    }
}
