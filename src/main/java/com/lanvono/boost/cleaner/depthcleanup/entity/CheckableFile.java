package com.lanvono.boost.cleaner.depthcleanup.entity;

/**
 * A file shown in a cleaning list: where it is, its size in bytes and whether the user ticked it.
 */
public class CheckableFile {
    private String path;
    private String name;
    private long size;
    private boolean check;

    public CheckableFile(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{path='" + path + "', name='" + name + "', size=" + size
                + ", check=" + check + "}";
    }
}
