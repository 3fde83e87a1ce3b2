/*
 * Audio entry; queryFiles builds it through this public constructor.
 */
package com.lanvono.boost.cleaner.depthcleanup.entity;

public class DepthAudio extends CheckableFile {

    public DepthAudio(String path, String name, long size) {
        super(path, name, size);
    }
}
