package com.lanvono.boost.cleaner.whatsappclean.adapter;

import android.app.Activity;
import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.CheckableFileAdapter;
import com.lanvono.boost.cleaner.whatsappclean.entity.Images;

import java.util.List;

/**
 * The WhatsApp images as a grid of thumbnails, each with a CheckBox.
 */
public class ImagesAdapter extends CheckableFileAdapter<Images> {
    public ImagesAdapter(Context context, List<Images> list, Activity activity) {
        super(list, activity, R.layout.depth_item_grid);
    }
}
