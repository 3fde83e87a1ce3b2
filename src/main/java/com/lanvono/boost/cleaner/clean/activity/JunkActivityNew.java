package com.lanvono.boost.cleaner.clean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.controller.BackToolbar;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.boost.cleaner.whatsappclean.utils.GetWhatsMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The junk clean screen. It lists the junk files the app finds (the files in WhatsApp's hidden
 * media folders) with their total size, and deletes them when Clean is pressed. Started with
 * extra "type" 6 (from the WhatsApp screen's junk card) it deletes them as soon as they are found.
 * Either way it then opens FinishActivity with the freed size.
 */
public class JunkActivityNew extends AppCompatActivity {
    /**
     * The "type" extra value that asks for the WhatsApp junk to be deleted at once.
     */
    public static final int TYPE_WHATS_JUNK = 6;
    private static final int SCAN_OVER = 1;
    private static final int CLEAN_OVER = 2;
    private int type;
    private TextView mTvSize;
    private TextView mTvCount;
    private ListView mLvFiles;
    private Button mBtClean;
    private List<File> junkFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_activity);
        type = getIntent().getIntExtra("type", 0);
        BackToolbar.setUp(this, R.id.junk_toolbar);
        mTvSize = (TextView) findViewById(R.id.junk_tv_size);
        mTvCount = (TextView) findViewById(R.id.junk_tv_count);
        mLvFiles = (ListView) findViewById(R.id.junk_lv_files);
        mBtClean = (Button) findViewById(R.id.junk_bt_clean);
        // Enabled once the scan has found something.
        mBtClean.setEnabled(false);
        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        scan();
    }

    private void scan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(SCAN_OVER, GetWhatsMedia.getJunkFiles()).sendToTarget();
            }
        }).start();
    }

    private void showJunk(List<File> files) {
        junkFiles = files;
        long size = 0;
        List<String> names = new ArrayList<>();
        for (File file : files) {
            size += file.length();
            names.add(file.getName());
        }
        mTvSize.setText(Formatter.formatFileSize(this, size));
        mTvCount.setText(String.format(getString(R.string.junk_file_count), String.valueOf(files.size())));
        mLvFiles.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mBtClean.setEnabled(!files.isEmpty());
    }

    // Deletes the listed files off the UI thread; the freed size counts only the deleted ones.
    private void clean() {
        mBtClean.setEnabled(false);
        final List<File> files = junkFiles;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long freed = 0;
                for (File file : files) {
                    long length = file.length();
                    if (file.delete()) {
                        freed += length;
                    }
                }
                handler.obtainMessage(CLEAN_OVER, freed).sendToTarget();
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so the scan and clean results are handled
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OVER:
                    showJunk((List<File>) msg.obj);
                    if (type == TYPE_WHATS_JUNK) {
                        clean();
                    }
                    break;
                case CLEAN_OVER:
                    Intent intent = new Intent(JunkActivityNew.this, FinishActivity.class);
                    intent.putExtra("size", Formatter.formatFileSize(JunkActivityNew.this, (Long) msg.obj));
                    intent.putExtra("flag", "junk");
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };
}
