/*
 * Plain holder pairing a title string with a path string, both package-private and without
 * accessors.
 */
package com.lanvono.boost.cleaner.filemanager.recent.entity;

//最近界面分组下的数据结构
public class FilesorPhoto {
    String title;
    String path;
}
