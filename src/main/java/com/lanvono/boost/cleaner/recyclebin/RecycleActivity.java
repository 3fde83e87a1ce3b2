package com.lanvono.boost.cleaner.recyclebin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.controller.BackToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the files the cleaners hid (renamed to ".name") and restores a chosen one. Each hidden
 * file is recorded as "time*path" (time of the clean in ms, path of the hidden file): the photo
 * records when the extra "flag" is "photo", the WhatsApp records otherwise.
 */
public class RecycleActivity extends AppCompatActivity {
    private boolean isPhoto;
    private List<String> records;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_activity);
        BackToolbar.setUp(this, R.id.recycle_toolbar);
        isPhoto = "photo".equals(getIntent().getStringExtra("flag"));
        Firebase.getInstance(getApplicationContext()).logEvent("回收站", isPhoto ? "图片" : "WhatsApp");

        PhotoClearApplication application = PhotoClearApplication.getApplication();
        records = new ArrayList<String>(isPhoto ? application.getDumpPhoto() : application.getWhatsAll());
        ListView listView = (ListView) findViewById(R.id.recycle_list);
        listView.setEmptyView(findViewById(R.id.recycle_empty));
        adapter = new RecordAdapter(this, records);
        listView.setAdapter(adapter);
    }

    /**
     * Renames the hidden file back (drops the leading dot of its name) and drops its record.
     */
    private void restore(String record) {
        File hidden = new File(getPath(record));
        File restored = new File(hidden.getParentFile(), getOriginalName(hidden));
        if (!hidden.renameTo(restored)) {
            Toast.makeText(this, R.string.recycle_restore_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        PhotoClearApplication application = PhotoClearApplication.getApplication();
        if (isPhoto) {
            application.removeDumpPhoto(record);
        } else {
            application.removeWhatsAll(record);
        }
        // Lets the media scanner list the file again.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(restored)));
        records.remove(record);
        adapter.notifyDataSetChanged();
        Toast.makeText(this, R.string.recycle_restored, Toast.LENGTH_SHORT).show();
    }

    /**
     * The hidden path of a "time*path" record (a record without a time is the bare path).
     */
    private static String getPath(String record) {
        return record.substring(record.indexOf('*') + 1);
    }

    /**
     * The name the hidden file had before the clean: its name without the leading dot.
     */
    private static String getOriginalName(File hidden) {
        String name = hidden.getName();
        return name.startsWith(".") ? name.substring(1) : name;
    }

    /**
     * The time of a "time*path" record, or 0 when it has none.
     */
    private static long getTime(String record) {
        int star = record.indexOf('*');
        return star > 0 ? Long.parseLong(record.substring(0, star)) : 0L;
    }

    private class RecordAdapter extends ArrayAdapter<String> {

        RecordAdapter(Context context, List<String> records) {
            super(context, 0, records);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.recycle_item, parent, false);
            final String record = getItem(position);
            ((TextView) view.findViewById(R.id.recycle_item_name)).setText(getOriginalName(new File(getPath(record))));
            long time = getTime(record);
            ((TextView) view.findViewById(R.id.recycle_item_time)).setText(
                    time == 0L ? "" : DateFormat.getDateFormat(getContext()).format(new Date(time)) + " "
                            + DateFormat.getTimeFormat(getContext()).format(new Date(time)));
            view.findViewById(R.id.recycle_item_restore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restore(record);
                }
            });
            return view;
        }
    }
}
