/*
 * Document list for the deep clean: it only fixes the row layout, and all binding and ticking come
 * from CheckableFileAdapter.
 */
package com.lanvono.boost.cleaner.depthcleanup.depthnewadapter;

import android.content.Context;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.entity.DepthDocument;

import java.util.List;

/**
 * Rows of documents (name, size, checkbox).
 */
public class DepthNewDocumentAdapter extends CheckableFileAdapter<DepthDocument> {

    public DepthNewDocumentAdapter(List<DepthDocument> documents, Context context) {
        super(documents, context, R.layout.depth_item_row);
    }
}
