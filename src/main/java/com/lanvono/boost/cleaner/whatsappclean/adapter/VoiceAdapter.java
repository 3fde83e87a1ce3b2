package com.lanvono.boost.cleaner.whatsappclean.adapter;

import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.CheckableFileAdapter;
import com.lanvono.boost.cleaner.whatsappclean.entity.Voice;

import java.util.List;

/**
 * The WhatsApp voice notes as rows of name, size and CheckBox.
 */
public class VoiceAdapter extends CheckableFileAdapter<Voice> {
    public VoiceAdapter(List<Voice> list, Context context) {
        super(list, context, R.layout.depth_item_row);
    }
}
