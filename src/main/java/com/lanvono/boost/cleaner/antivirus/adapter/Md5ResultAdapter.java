/*
 * Binds each MD5Entity to a row that shows its app's icon and label from the PackageManager. Row
 * taps are forwarded to the one registered listener. The list is held by reference, so its owner's
 * removals appear after notifyDataSetChanged.
 */
package com.lanvono.boost.cleaner.antivirus.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.antivirus.entity.MD5Entity;

import java.util.List;

public class Md5ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    PackageManager packageManager;
    private OnItemClickListener onItemClickListener;
    List<MD5Entity> entityList;
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Caches the inflater and package manager that every later bind uses.
     */
    public Md5ResultAdapter(List<MD5Entity> entityList, Context context) {
        this.entityList = entityList;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        packageManager = context.getPackageManager();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.result_item_md5,parent,false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ApplicationInfo applicationInfo = entityList.get(position).getApplicationInfo();
        // Entries without an ApplicationInfo skip the icon and label binding.
        if (applicationInfo != null) {
            // An OutOfMemoryError retries the same loading once. Any other exception falls back to
            // the launcher icon and the placeholder label.
            try {
                ((MyViewHolder) holder).mIvIcon.setImageDrawable(applicationInfo.loadIcon(packageManager));
                ((MyViewHolder) holder).mTvName.setText(packageManager.getApplicationLabel(applicationInfo));
            } catch (OutOfMemoryError e) {
                ((MyViewHolder) holder).mIvIcon.setImageDrawable(applicationInfo.loadIcon(packageManager));
                ((MyViewHolder) holder).mTvName.setText(packageManager.getApplicationLabel(applicationInfo));
            } catch (Exception e){
                ((MyViewHolder) holder).mIvIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
                ((MyViewHolder) holder).mTvName.setText("UnNo App");
            }
        }
        // Only one listener is held; while none is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onClickListener(position,entityList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's size, which changes as the owner removes entries.
        return entityList.size();
    }

    /**
     * Looks up the icon and name views once per inflated row, so binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView mIvIcon;
        public TextView mTvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_result_icon_anti);
            mTvName = (TextView) itemView.findViewById(R.id.tv_result_app_name_anti);
        }
    }

    public interface OnItemClickListener{
        void onClickListener(int position,MD5Entity entity);
    }
    /**
     * Replaces any listener set earlier rather than adding to it.
     */
    public void addOnItemClicklistener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
