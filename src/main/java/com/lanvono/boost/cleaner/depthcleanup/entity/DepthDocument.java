/*
 * Document entry; queryFiles builds it through this public constructor.
 */
package com.lanvono.boost.cleaner.depthcleanup.entity;

public class DepthDocument extends CheckableFile {

    public DepthDocument(String path, String name, long size) {
        super(path, name, size);
    }
}
