/*
 * Hands the documents found by the WhatsApp scan to the shared checkable-file adapter, picking the
 * row layout.
 */
package com.lanvono.boost.cleaner.whatsappclean.adapter;

import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.depthnewadapter.CheckableFileAdapter;
import com.lanvono.boost.cleaner.whatsappclean.entity.Document;

import java.util.List;

/**
 * The WhatsApp documents as rows of name, size and CheckBox.
 */
public class DocumentAdapter extends CheckableFileAdapter<Document> {
    public DocumentAdapter(List<Document> list, Context context) {
        // depth_item_row is the same layout the audio and voice adapters pass; the image and video
        // adapters use depth_item_grid.
        super(list, context, R.layout.depth_item_row);
    }
}
