/*
 * Supplies the photo cleaner's photo list by querying the media store's external images through
 * GetThemeFileUtils.queryFiles and making each row a ChildPhoto.
 */
package com.lanvono.boost.cleaner.cleanphoto.photoutils;

import android.content.Context;
import android.provider.MediaStore;

import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.depthcleanup.utils.GetThemeFileUtils;

import java.util.List;

public class PhotoRepository {

    /**
     * All photos in the media store, newest first. Never null.
     */
    public static List<ChildPhoto> getPhoto(Context context) {
        // Null selection and arguments, so every image row that has a path is returned.
        return GetThemeFileUtils.queryFiles(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, ChildPhoto.class);
    }
}
