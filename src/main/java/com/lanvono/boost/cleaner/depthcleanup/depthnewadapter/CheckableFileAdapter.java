/*
 * RecyclerView adapter shared by the deep-clean lists. A subclass only picks the item layout; the
 * adapter binds each CheckableFile to it and toggles its check flag in place on the caller's list,
 * so the screen counts the same objects. Views missing from a layout come back null and are
 * skipped while binding, which lets one holder serve both layouts.
 */
package com.lanvono.boost.cleaner.depthcleanup.depthnewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.depthcleanup.entity.CheckableFile;
import com.lanvono.boost.cleaner.whatsappclean.interfacemy.MyListener;

import java.io.File;
import java.util.List;

/**
 * Lists files with a checkbox each, either as a grid of thumbnails (depth_item_grid) or as rows
 * with name and size (depth_item_row). Tapping an item or its checkbox toggles the item's check
 * flag and then tells the MyListener, so the screen can recount.
 */
public class CheckableFileAdapter<T extends CheckableFile> extends RecyclerView.Adapter<CheckableFileAdapter.Holder> {

    /**
     * Any field is null when the inflated layout lacks that id; binding tolerates a null image or
     * name, but size and check are used directly, so every layout needs those two.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView size;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.depth_item_image);
            name = (TextView) itemView.findViewById(R.id.depth_item_name);
            size = (TextView) itemView.findViewById(R.id.depth_item_size);
            check = (CheckBox) itemView.findViewById(R.id.depth_item_check);
        }
    }

    private final List<T> files;
    private final Context context;
    private final int layout;
    private MyListener listener;

    /**
     * @param layout R.layout.depth_item_grid or R.layout.depth_item_row
     */
    public CheckableFileAdapter(List<T> files, Context context, int layout) {
        this.files = files;
        this.context = context;
        this.layout = layout;
    }

    public void setListener(MyListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final T file = files.get(position);
        if (holder.image != null) {
            Glide.with(context).load(new File(file.getPath())).into(holder.image);
        }
        if (holder.name != null) {
            holder.name.setText(file.getName());
        }
        holder.size.setText(Formatter.formatFileSize(context, file.getSize()));
        // Set on every bind because holders are reused; otherwise a recycled checkbox would keep
        // the tick of the item it showed before.
        holder.check.setChecked(file.isCheck());
        // A new listener on each bind captures this position's file, so a reused holder never
        // toggles its former item.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flips first and the checkbox is then copied from it, so a tap on the
                // checkbox, which already toggled itself, still ends matching the model.
                file.setCheck(!file.isCheck());
                holder.check.setChecked(file.isCheck());
                if (listener != null) {
                    listener.setList();
                }
            }
        };
        holder.itemView.setOnClickListener(toggle);
        holder.check.setOnClickListener(toggle);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
