package com.lanvono.boost.cleaner.filemanager.inlistener;

/**
 * Told the path of a file row the user tapped.
 */
public interface onListenerPath {
    void setPath(String path);
}
