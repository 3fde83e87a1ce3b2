/*
 * Audio list for the deep clean: it only fixes the row layout, and all binding and ticking come
 * from CheckableFileAdapter.
 */
package com.lanvono.boost.cleaner.depthcleanup.depthnewadapter;

import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthAudio;

import java.util.List;

/**
 * Rows of audio files (name, size, checkbox).
 */
public class DepthNewAudioAdapter extends CheckableFileAdapter<DepthAudio> {

    public DepthNewAudioAdapter(List<DepthAudio> audios, Context context) {
        super(audios, context, R.layout.depth_item_row);
    }
}
