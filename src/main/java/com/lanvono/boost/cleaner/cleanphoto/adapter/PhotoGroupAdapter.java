/*
 * Adapts a list of GroupPhoto entries for a ListView. Groups of type 0 inflate a layout with a
 * count title and one child view per photo; any other type gets a blank View. Each checkbox writes
 * its state straight back into its ChildPhoto, the same object held in the caller's list, then
 * calls the GroupListener if one is set.
 */
package com.lanvono.boost.cleaner.cleanphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.cleanphoto.entry.GroupPhoto;

import java.io.File;
import java.util.List;

/**
 * Shows each group of similar photos as a title and a row of thumbnails, each with a checkbox.
 * The type 1 header group (no photos) shows as an empty row.
 */
public class PhotoGroupAdapter extends BaseAdapter {

    /**
     * Told after the user checks or unchecks a photo.
     */
    public interface GroupListener {
        void setGroupLis();
    }

    /**
     * The caller's list itself, not a copy. Changes to it show after notifyDataSetChanged.
     */
    private List<GroupPhoto> groupPhotos;
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private GroupListener listener;

    public PhotoGroupAdapter(List<GroupPhoto> groupPhotos, Context context, Activity activity) {
        this.groupPhotos = groupPhotos;
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groupPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return groupPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled blank rows and group rows apart, so getView never gets a
        // blank View where it expects the group layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return groupPhotos.get(position).type == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupPhoto group = groupPhotos.get(position);
        if (group.type != 0) {
            return convertView != null ? convertView : new View(context);
        }
        View view = convertView != null ? convertView : inflater.inflate(R.layout.photo_item_group, parent, false);
        List<ChildPhoto> childPhotos = group.getChildPhotos();
        TextView title = (TextView) view.findViewById(R.id.photo_group_title);
        title.setText(String.format(context.getString(R.string.photo_group_count), childPhotos.size() + ""));
        LinearLayout children = (LinearLayout) view.findViewById(R.id.photo_group_children);
        // Recycled rows still hold the previous group's children, so they are cleared before the
        // new ones are added. Child views are inflated afresh on each bind, not reused.
        children.removeAllViews();
        for (int i = 0; i < childPhotos.size(); i++) {
            children.addView(getChildView(childPhotos.get(i), children));
        }
        return view;
    }

    private View getChildView(final ChildPhoto photo, ViewGroup parent) {
        View view = inflater.inflate(R.layout.photo_item_child, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.photo_child_image);
        // Glide is tied to the activity, so the load follows its lifecycle. The image is loaded
        // from the file path in the background.
        Glide.with(activity).load(new File(photo.getPath())).into(image);
        CheckBox check = (CheckBox) view.findViewById(R.id.photo_child_check);
        check.setChecked(photo.isCheck());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box state after the click has toggled it, so the model matches what
                // the user sees.
                photo.setCheck(((CheckBox) v).isChecked());
                if (listener != null) {
                    listener.setGroupLis();
                }
            }
        });
        return view;
    }
}
