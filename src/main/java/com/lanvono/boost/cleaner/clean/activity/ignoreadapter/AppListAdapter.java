package com.lanvono.boost.cleaner.clean.activity.ignoreadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists apps, each with a button that adds it to the ignore list: the package is saved in the
 * app's ignore store, the row is dropped and the deleteItem listener is told.
 */
public class AppListAdapter extends BaseAdapter {

    /**
     * Told the package of each app added to the ignore list.
     */
    public interface deleteItem {
        void setItem(String packageName);
    }

    private Context mContext;
    private List<AppInfo> mApps = new ArrayList<>();
    private deleteItem mDeleteItem;

    public AppListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends apps to the end of the list, after dropping the old rows when clear is true. The
     * adapter keeps its own copy.
     */
    public void addBottom(List<AppInfo> apps, boolean clear) {
        if (clear) {
            mApps.clear();
        }
        mApps.addAll(apps);
    }

    public void setOnDeleteItem(deleteItem deleteItem) {
        mDeleteItem = deleteItem;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_app_list_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.home_iv_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.home_tv_app_name);
            holder.ignore = (Button) convertView.findViewById(R.id.home_bt_app_ignore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppInfo app = mApps.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.name.setText(app.getAppName());
        holder.ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoClearApplication.getApplication().saveIgnoreApp(app.getPackageName());
                mApps.remove(app);
                notifyDataSetChanged();
                if (mDeleteItem != null) {
                    mDeleteItem.setItem(app.getPackageName());
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        Button ignore;
    }
}
