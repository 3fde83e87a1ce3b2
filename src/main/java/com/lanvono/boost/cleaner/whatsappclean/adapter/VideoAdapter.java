package com.lanvono.boost.cleaner.whatsappclean.adapter;

import android.app.Activity;
import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.CheckableFileAdapter;
import com.lanvono.boost.cleaner.whatsappclean.entity.Video;

import java.util.List;

/**
 * The WhatsApp videos as a grid of thumbnails (a frame of each), each with a CheckBox.
 */
public class VideoAdapter extends CheckableFileAdapter<Video> {
    public VideoAdapter(List<Video> list, Context context, Activity activity) {
        super(list, activity, R.layout.depth_item_grid);
    }
}
