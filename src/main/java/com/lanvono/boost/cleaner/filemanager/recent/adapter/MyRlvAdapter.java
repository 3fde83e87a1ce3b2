package com.lanvono.boost.cleaner.filemanager.recent.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.filemanager.inlistener.onListenerPath;
import com.lanvono.boost.cleaner.filemanager.recent.entity.ChildFileorPhoto;
import com.lanvono.boost.cleaner.filemanager.recent.entity.GroupFileorPhoto;

import java.util.List;

/**
 * Shows each group as a header row followed by one row per file. The rows are worked out from the
 * list on every call, so edits made to the list elsewhere show after notifyDataSetChanged. A
 * header's box checks or clears all its files; a file's box checks that file; tapping a file row
 * hands its path to the path listener.
 */
public class MyRlvAdapter extends RecyclerView.Adapter<MyRlvAdapter.RowHolder> {
    private static final int VIEW_GROUP = 0;
    private static final int VIEW_CHILD = 1;

    private final Context mContext;
    private final List<GroupFileorPhoto> mGroups;
    private final LayoutInflater mInflater;
    private GroupListener mListener;
    private onListenerPath mPathListener;

    public MyRlvAdapter(Context context, List<GroupFileorPhoto> groups, Activity activity) {
        mContext = context;
        mGroups = groups;
        mInflater = LayoutInflater.from(activity);
    }

    public void setListener(GroupListener listener) {
        mListener = listener;
    }

    public void setPathListener(onListenerPath pathListener) {
        mPathListener = pathListener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < mGroups.size(); i++) {
            count += 1 + mGroups.get(i).getChildFileorPhoto().size();
        }
        return count;
    }

    /**
     * Returns {group index, child index} for a row; the child index is -1 for a header row.
     */
    private int[] locate(int position) {
        int row = position;
        for (int i = 0; i < mGroups.size(); i++) {
            int children = mGroups.get(i).getChildFileorPhoto().size();
            if (row <= children) {
                return new int[]{i, row - 1};
            }
            row -= 1 + children;
        }
        throw new IndexOutOfBoundsException("row " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_GROUP : VIEW_CHILD;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_GROUP) {
            return new RowHolder(mInflater.inflate(R.layout.files_item_group, parent, false),
                    R.id.files_tv_group_title, R.id.files_tv_group_count, R.id.files_cb_group);
        }
        return new RowHolder(mInflater.inflate(R.layout.files_item_child, parent, false),
                R.id.files_tv_child_name, R.id.files_tv_child_size, R.id.files_cb_child);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        int[] at = locate(position);
        final GroupFileorPhoto group = mGroups.get(at[0]);
        if (at[1] < 0) {
            holder.tvTitle.setText(group.getTitle());
            holder.tvDetail.setText(String.valueOf(group.getChildFileorPhoto().size()));
            holder.cbCheck.setChecked(isAllChecked(group));
            holder.cbCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean check = ((CheckBox) view).isChecked();
                    for (ChildFileorPhoto child : group.getChildFileorPhoto()) {
                        child.setCheck(check);
                    }
                    checkChanged();
                }
            });
            return;
        }
        final ChildFileorPhoto child = group.getChildFileorPhoto().get(at[1]);
        holder.tvTitle.setText(child.getName());
        holder.tvDetail.setText(Formatter.formatFileSize(mContext, child.getSize()));
        holder.cbCheck.setChecked(child.isCheck());
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                child.setCheck(((CheckBox) view).isChecked());
                checkChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPathListener != null) {
                    mPathListener.setPath(child.getPath());
                }
            }
        });
    }

    private boolean isAllChecked(GroupFileorPhoto group) {
        for (ChildFileorPhoto child : group.getChildFileorPhoto()) {
            if (!child.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Redraws the rows, so header boxes follow their files, then tells the group listener.
     */
    private void checkChanged() {
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.setGroupLis();
        }
    }

    /**
     * A header or file row: a title (group title or file name), a detail (file count or size)
     * and a check box.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDetail;
        CheckBox cbCheck;

        RowHolder(View itemView, int titleId, int detailId, int checkId) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(titleId);
            tvDetail = (TextView) itemView.findViewById(detailId);
            cbCheck = (CheckBox) itemView.findViewById(checkId);
        }
    }

    /**
     * Told each time a check box changes, so the host can recount the checked files.
     */
    public interface GroupListener {
        void setGroupLis();
    }
}
