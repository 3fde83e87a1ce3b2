/*
 * Video entry; queryFiles builds it through this public constructor.
 */
package com.lanvono.boost.cleaner.depthcleanup.entity;

public class DepthVideo extends CheckableFile {

    public DepthVideo(String path, String name, long size) {
        super(path, name, size);
    }
}
