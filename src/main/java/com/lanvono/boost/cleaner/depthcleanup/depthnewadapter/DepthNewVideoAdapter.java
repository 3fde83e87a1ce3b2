/*
 * Video grid for the deep clean on the shared adapter. The activity argument becomes the adapter's
 * context, used both for inflating and for Glide thumbnail loads.
 */
package com.lanvono.boost.cleaner.depthcleanup.depthnewadapter;

import android.app.Activity;
import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthVideo;

import java.util.List;

/**
 * Grid of video thumbnails with a checkbox each.
 */
public class DepthNewVideoAdapter extends CheckableFileAdapter<DepthVideo> {

    public DepthNewVideoAdapter(List<DepthVideo> videos, Context context, Activity activity) {
        super(videos, activity, R.layout.depth_item_grid);
    }
}
