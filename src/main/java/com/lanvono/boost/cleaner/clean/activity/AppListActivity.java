/*
 * Shows the app list shared in PhotoClearApplication.appList in a ListView through AppListAdapter.
 * If the list already has entries it is reused; otherwise a background thread fills it from
 * LoadAppInfo and sends a LOAD message, and the handler then passes the list to the adapter on the
 * UI thread. When the adapter reports a deleted package, every entry with that package name is
 * removed from the shared list. The toolbar's back arrow closes the screen and logs the exit.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.lanvono.boost.cleaner.Analytics;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.ignoreadapter.AppListAdapter;
import com.lanvono.boost.cleaner.clean.activity.utils.LoadAppInfo;

public class AppListActivity extends AppCompatActivity {


    AppListAdapter appListAdapter;

    private ListView listView;

    LoadAppInfo appInfoLoader;

    private final int LOAD = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, here the UI
     * thread, so adapter updates sent from the loader thread run where views may be touched.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD:
                    appListAdapter.addBottom(PhotoClearApplication.appList, true);
                    appListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_list);

        Firebase.getInstance(getApplicationContext()).logEvent("白名单添加界面", "展示");

        initUI();
    }

    private void initUI() {

        appInfoLoader = new LoadAppInfo();

        initToolBar();

        appListAdapter = new AppListAdapter(this);
        listView = (ListView) findViewById(R.id.lv_applist);
        listView.setAdapter(appListAdapter);

        appListAdapter.setOnDeleteItem(new AppListAdapter.deleteItem() {
            @Override
            public void setItem(String packageName) {

                if (PhotoClearApplication.appList != null && PhotoClearApplication.appList.size() > 0) {

                    // Walks backwards so removing index i never shifts entries still to be
                    // checked, and all matches go, not just the first. With size 3 and matches at
                    // 1 and 2, index 2 is removed, then 1.
                    for (int i = PhotoClearApplication.appList.size() - 1; i >= 0; i--) {
                        if (PhotoClearApplication.appList.get(i).getPackageName().equals(packageName)) {
                            PhotoClearApplication.appList.remove(i);
                        }
                    }
                }
            }
        });

        // Reads size() without a null check, so appList must be non-null at this point.
        if (PhotoClearApplication.appList.size() > 0) {

            appListAdapter.addBottom(PhotoClearApplication.appList, true);
            appListAdapter.notifyDataSetChanged();

        } else {

            // Load the installed apps off the UI thread, then refresh the list
            new Thread(new Runnable() {
                public void run() {
                try {
                    // If loading throws DeadObjectException, appList keeps its previous value and
                    // LOAD is still sent, so the list is refreshed with whatever it holds.
                    PhotoClearApplication.appList = appInfoLoader.LoadAppInfo();
                } catch (DeadObjectException e) {
                    e.printStackTrace();
                }
                messageHandler.sendEmptyMessage(LOAD);
                }
            }).start();
        }
    }

    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_applist);

        toolbar.setTitle("App Ignore List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // The Toolbar view only has setElevation from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Analytics.getInstance(getApplicationContext())._sendEvent("手机信息", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("手机信息", "返回");
            }
        });
    }

}
