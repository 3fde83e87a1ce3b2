/*
 * Photo grid for the deep clean on the shared adapter. The activity argument becomes the adapter's
 * context, used both for inflating and for Glide thumbnail loads.
 */
package com.lanvono.boost.cleaner.depthcleanup.depthnewadapter;

import android.app.Activity;
import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;

import java.util.List;

/**
 * Grid of photo thumbnails with a checkbox each.
 */
public class DepthNewImagesAdapter extends CheckableFileAdapter<ChildPhoto> {

    public DepthNewImagesAdapter(Context context, List<ChildPhoto> photos, Activity activity) {
        super(photos, activity, R.layout.depth_item_grid);
    }
}
