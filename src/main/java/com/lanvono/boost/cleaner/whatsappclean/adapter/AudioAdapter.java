package com.lanvono.boost.cleaner.whatsappclean.adapter;

import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.CheckableFileAdapter;
import com.lanvono.boost.cleaner.whatsappclean.entity.Audio;

import java.util.List;

/**
 * The WhatsApp audio files as rows of name, size and CheckBox.
 */
public class AudioAdapter extends CheckableFileAdapter<Audio> {
    public AudioAdapter(List<Audio> list, Context context) {
        super(list, context, R.layout.depth_item_row);
    }
}
