/*
 * Shows used memory, then kills the background processes of a snapshot of the shared app list on a
 * worker thread. It reports the freed memory from a Handler on the main thread. boost records the
 * available memory before the work, and the handler compares it with the available memory
 * afterwards, then refreshes the in-use line.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.ReadSystemMemory;
import com.lanvono.boost.cleaner.clean.activity.utils.AppInfo;
import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RAM boost: shows the memory in use, ends the background processes of the apps in
 * PhotoClearApplication.appList (the ignored apps were moved out of it at start), then shows how
 * much memory that freed. Its button opens the ignore list.
 */
public class BoostActivityNew extends PlainScreenActivity {

    private static final int BOOST_DONE = 1;

    private ReadSystemMemory readSystemMemory;
    private TextView mTvUsed;
    private TextView mTvResult;
    private long mAvailBefore;

    /**
     * Built on the main thread, so its messages are handled there and may touch views. arg1
     * carries the app count.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BOOST_DONE) {
                // Clamped at zero because available memory can also fall while the kills run. E.g.
                // 800 MB free before and 950 MB after shows 150 MB.
                long freed = Math.max(0, readSystemMemory.getAvailMemory() - mAvailBefore);
                mTvResult.setText(getString(R.string.home_boost_result, msg.arg1 + "",
                        Formatter.formatFileSize(BoostActivityNew.this, freed)));
                showMemoryInUse();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSystemMemory = new ReadSystemMemory(this);
        mTvUsed = (TextView) findViewById(R.id.home_tv_boost_used);
        mTvResult = (TextView) findViewById(R.id.home_tv_boost_result);
        findViewById(R.id.home_bt_boost_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BoostActivityNew.this, AppListActivity.class));
            }
        });
        showMemoryInUse();
        boost();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_boost;
    }

    private void showMemoryInUse() {
        long total = readSystemMemory.getTotal();
        // Used memory is total minus available, e.g. 4 GB total and 1.5 GB available shows 2.5 GB
        // in use.
        mTvUsed.setText(getString(R.string.home_boost_in_use, readSystemMemory.getUsedPercentValue() + "",
                Formatter.formatFileSize(this, total - readSystemMemory.getAvailMemory()),
                Formatter.formatFileSize(this, total)));
    }

    /**
     * Ends the background processes off the main thread, then posts BOOST_DONE with the number of
     * apps handled.
     */
    private void boost() {
        mTvResult.setText(R.string.home_boost_running);
        // Read before the thread starts, so the difference in the handler covers only the kills.
        mAvailBefore = readSystemMemory.getAvailMemory();
        // A copy, so changes to the shared list during the loop affect neither the iteration nor
        // the count sent back.
        final List<AppInfo> apps = new ArrayList<>(PhotoClearApplication.appList);
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (AppInfo app : apps) {
                    activityManager.killBackgroundProcesses(app.getPackageName());
                }
                // Sends apps.size(), not how many processes actually ended.
                handler.obtainMessage(BOOST_DONE, apps.size(), 0).sendToTarget();
            }
        }).start();
    }
}
