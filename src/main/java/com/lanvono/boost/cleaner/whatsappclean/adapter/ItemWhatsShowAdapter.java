/*
 * Fills a list-backed widget with one picture per image. The count and items come straight from
 * the list, each cell's layout is inflated only when there is no view to reuse, and Glide loads
 * the image's file into the cell, center-cropped.
 */
package com.lanvono.boost.cleaner.whatsappclean.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.whatsappclean.entity.Images;

import java.util.List;

/**
 * The image previews on the WhatsApp screen's image card (the caller hands at most four images).
 */
public class ItemWhatsShowAdapter extends BaseAdapter {
    private final List<Images> images;
    private final Context context;
    private final Activity activity;

    public ItemWhatsShowAdapter(List<Images> images, Context context, Activity activity) {
        this.images = images;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids hold only while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already holds the layout; parent is passed for layout params but the
        // view is not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.whats_item_show, parent, false);
        }
        // Looked up on each call because a reused view may have shown another position.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.whats_iv_show);
        // Glide is tied to the activity's lifecycle; the context is used only for inflating.
        Glide.with(activity).load(images.get(position).getFile()).centerCrop().into(imageView);
        return convertView;
    }
}
