/*
 * Looks up a report for the APK of every user-installed app, one app at a time, and shows each
 * app's progress as a row in a list. A background task collects the non-system apps other than
 * this one. setMd5 then hashes one APK on a worker thread and posts START_SCAN to mHandler, which
 * asks AntiVirusManager for that row. The SCAN_MD5_SUCCESS or SCAN_MD5_FAIL reply marks the row,
 * advances the shared position field and calls setMd5 for the next row. When the last row is
 * answered or the scan is cancelled, the top panel goes away, rows without a report are dropped,
 * and SCAN_FINISH opens the finish screen with the flagged apps. Tapping a row opens its detail
 * screen, and a confirmed result there removes that row.
 */
package com.lanvono.boost.cleaner.antivirus.activity;

import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.antivirus.ImportantPagckageName;
import com.lanvono.boost.cleaner.antivirus.MD5;
import com.lanvono.boost.cleaner.antivirus.UnLockActivity;
import com.lanvono.boost.cleaner.antivirus.entity.MD5Entity;
import com.lanvono.boost.cleaner.antivirus.entity.ScanState;
import com.lanvono.boost.cleaner.antivirus.manager.AntiVirusManager;
import com.lanvono.boost.cleaner.antivirus.utils.FileUtils;
import com.lanvono.boost.cleaner.antivirus.utils.SharedPreferencesUtils;
import com.lanvono.boost.cleaner.antivirus.utils.SpUtilsCX;
import com.lanvono.boost.cleaner.antivirus.utils.TimeUtils;
import com.lanvono.boost.cleaner.antivirus.view.ProgressBarCircularIndeterminate;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MD5Activity extends UnLockActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These are event labels passed to Firebase.getInstance(...).logEvent, and CATEGORY groups
     * every event this screen records.
     */
    private static final String ACTION = "点击";
    public static final String CLICK = "点击";
    private static final String CLICK_SCAN = "点击掃描";
    private static final String PASSWORD_LOCK_INTERFACE_GO_TO = "打开提示设置密码锁界面";
    public static final String TWO_DAY_NOT_ANTIVIRUS = "两天没有杀毒的通知";
    private static final String RESIDENT_NOTIFICATION_BAR = "常驻通知栏";
    private static final String CATEGORY = "APK扫描界面";

    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.bt_cancel)
    Button mBtCancel;

    @Bind(R.id.bt_out)
    Button mBtOut;
    @Bind(R.id.lv_anti_scan)
    public ListView mLv;
    @Bind(R.id.iv_scan_line)
    ImageView mIvScanLine;

    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;

    @Bind(R.id.bt_full_scan)
    Button mBtFullScan;
    @Bind(R.id.ll_scan_result)
    LinearLayout mLlScanResult;
    @Bind(R.id.fl_bottom)
    FrameLayout mFlBottom;

    /**
     * Stays null until LoadAppInfoTask.onPostExecute creates it. Its entity list is the same
     * object that the scan, moveOutTop and onActivityResult all work on.
     */
    private ItemMd5Adapter mAdapter;
    /**
     * Index of the row whose reply is awaited. mHandler overwrites it from START_SCAN's arg1 and
     * increments it after each success or failure reply.
     */
    private int position = 0;
    private LoadAppInfoTask mLoadAppInfoTask;
    private ObjectAnimator mObjectAnimator;
    /**
     * Set by the cancel button, by moveOutTop and by onDestroy. Once it is true, the next
     * START_SCAN sends no request and the next reply ends the scan instead of starting another
     * row.
     */
    private boolean mIsCancel = false;
    /**
     * Becomes true when any report has a positive count, whitelisted package or not.
     */
    private boolean mHasAntivius;
    private static final int START_SCAN = 111;
    /**
     * Saved under the key JUDGESANRESULT on each successful reply. Response codes 1 and 0 switch
     * it to 112, and nothing sets it back, so it keeps that value for the rest of this screen's
     * life.
     */
    private int JUDGESANRESULT = 0;
    private int JUSTONCE = 122;
    /**
     * Written under ONKEYDOWN in onStart. onBackPressed writes 110 there instead, and
     * scanResultAndSetPassword reads it back.
     */
    private int ONKEYDOWN = 0;
    private static final int CHOOSE_FILE_REQUEST_CODE = 333;


    /**
     * Holds entities whose report has a positive count and whose package is not whitelisted, in
     * scan order, for the finish screen.
     */
    List<MD5Entity> infectedEntities = new ArrayList<>();


    /**
     * Local message code. It is queued once the last row is answered or the scan stops, and by
     * then the end-of-scan UI changes have already been applied.
     */
    private static final int SCAN_FINISH = 444;
    /**
     * Built on the main thread as the activity is constructed, so messages posted from setMd5's
     * worker thread are handled on the UI thread, where adapter and list updates are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_SCAN) {
                // arg1 carries the index that setMd5 was started with, which keeps position in
                // step with the row whose hash was just computed.
                MD5Activity.this.position = msg.arg1;
                // Operator precedence groups this as (adapter present and position at the end) or
                // cancelled. Either case only stops the animation and sends no request.
                if (mAdapter != null && position == mAdapter.getCount() || mIsCancel) {
                    cancelLineAnimator();
                } else if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    // The handler is passed together with the row's entity, which already holds
                    // the hash stored by setMd5. The next branch handles the success and failure
                    // replies.
                    AntiVirusManager.requestApkMd5(MD5Activity.this, this, mAdapter.getItem(position));
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "请求扫描");
                }
            } else if (msg.what == AntiVirusManager.SCAN_MD5_FAIL || msg.what == AntiVirusManager.SCAN_MD5_SUCCESS) {
                // Read as (row missing) or (success but no report on the row). Both drop the
                // reply, so position does not advance and no further row is started.
                if (mAdapter != null && mAdapter.getItem(position) == null || msg.what == AntiVirusManager.SCAN_MD5_SUCCESS && mAdapter.getItem(position).getResponse() == null) {
                    return;
                }
                if (mAdapter != null && msg.what == AntiVirusManager.SCAN_MD5_FAIL) {
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "扫描失败---网络问题");
                    // A failed lookup still counts as handled: the row shows the fail icon, and
                    // the code below moves on to the next row.
                    mAdapter.getItem(position).setScanState(ScanState.SCAN_FAIL);
                } else {
                    // The current flag value is written first. Codes 1 and 0 below rewrite it as
                    // 112.
                    SpUtilsCX.putInt("JUDGESANRESULT", MD5Activity.this, JUDGESANRESULT);
                    if (mAdapter != null) {
                        String resultText = "扫描成功";
                        // A positive count marks the device as infected and queues the app for the
                        // finish screen unless its package is whitelisted. Either way the row ends
                        // in SCAN_SUCCESS.
                        if (mAdapter.getItem(position).getResponse().getPositives() > 0) {
                            mHasAntivius = true;
                            resultText = "扫描成功--有毒";
                            MD5Entity item = mAdapter.getItem(position);
                            if (!ImportantPagckageName.whitePackageName(item.getApplicationInfo().packageName)) {
                                infectedEntities.add(item);
                            }
                        } else {
                            // With no positives, the response code only picks the logged label.
                            // Codes other than 1, -1, 3 and 0 keep the plain success label.
                            switch (mAdapter.getItem(position).getResponse().getResponse_code()) {
                                case 1:
                                    resultText = "扫描成功--无毒-已完成";
                                    JUDGESANRESULT = 112;
                                    SpUtilsCX.putInt("JUDGESANRESULT", MD5Activity.this, JUDGESANRESULT);
                                    break;
                                case -1:
                                    resultText = "扫描成功--无毒-出错";
                                    break;
                                case 3:
                                    resultText = "扫描成功--无毒-部分扫描";
                                    break;
                                case 0:
                                    resultText = "扫描成功--无毒-没有结果";
                                    JUDGESANRESULT = 112;
                                    SpUtilsCX.putInt("JUDGESANRESULT", MD5Activity.this, JUDGESANRESULT);

                                    break;
                            }
                        }
                        Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, resultText);
                        mAdapter.getItem(position).setScanState(ScanState.SCAN_SUCCESS);
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    // Scrolls three rows ahead so upcoming rows stay visible, and falls back to
                    // the current row near the end. For example, with 10 rows and position 8, pos
                    // 11 is past the end, so the list scrolls to 8.
                    int pos = position + 3;
                    if (pos >= mAdapter.getCount()) {
                        pos = position;
                    }
                    mLv.smoothScrollToPosition(pos);
                    // Continuing the example, position becomes 9 and setMd5(9) runs. After row 9's
                    // reply it reaches 10, equal to the count, which ends the scan.
                    position++;
                    if (position == mAdapter.getCount() || mIsCancel) {
                        // SCAN_FINISH is queued rather than handled inline, so cancelLineAnimator
                        // and moveOutTop run first and the finish screen opens on a later pass of
                        // the message loop.
                        MD5Activity.this.mHandler.sendEmptyMessage(SCAN_FINISH);
                        cancelLineAnimator();
                        moveOutTop();
                    } else {
                        setMd5(position);
                    }
                }
            } else if (msg.what == AntiVirusManager.SCAN_MD5_CANCEL) {
                // Stops the animation and shows the partial list without queuing SCAN_FINISH, so
                // the user stays on this screen.
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "扫描取消");
                cancelLineAnimator();
                moveOutTop();
            } else if (msg.what == SCAN_FINISH && !isFinishing()) {
                // A screen the user has already left opens no finish screen.
                Intent intent = new Intent(MD5Activity.this, Md5ScanFinishActivity.class);
                // Passing the list as a Serializable extra requires MD5Entity and everything it
                // holds to be serializable.
                intent.putExtra("md5List", (Serializable) infectedEntities);
                startActivity(intent);
                // Finishing takes the scan screen off the back stack, so leaving the finish screen
                // does not return here.
                finish();
            }

        }
    };

    public static final int DETAIL_MESSAGE_REQUEST = 222;
    private MD5Entity mShowEntity;

    private String NAME = MD5Activity.class.getSimpleName();


    /**
     * Sets up a flat toolbar with an up arrow. Tapping the arrow goes through onBackPressed, which
     * stores 110 under ONKEYDOWN before leaving.
     */
    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.antivirus);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // Zero elevation is set on the action bar, and also on the toolbar itself from Lollipop
        // on, where View elevation exists.
        getSupportActionBar().setElevation(0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5);
        Firebase.getInstance(getApplicationContext()).logEvent("扫描病毒页面", "展示");
        ButterKnife.bind(this);
        initToolbar();
        SpUtilsCX.putInt("Move_One_Open", this, 0);
        mLlScanResult.setVisibility(View.GONE);
        mLv.setEnabled(false);
        if (mLoadAppInfoTask != null) {
            mLoadAppInfoTask.cancel(true);
        }
        mLoadAppInfoTask = new LoadAppInfoTask(this);
        try {
            // The task runs on the thread pool, and if starting it there throws, it is started
            // with execute() instead.
            mLoadAppInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            mLoadAppInfoTask.execute();
            e.printStackTrace();
        }
        SharedPreferencesUtils.setLastScanTime(this, TimeUtils.getHHmmMMdd(System.currentTimeMillis()));
        mBtCancel.setOnClickListener(this);

        mBtOut.setOnClickListener(this);

        mBtFullScan.setOnClickListener(this);

        mLv.setOnItemClickListener(this);


        SharedPreferencesUtils.setLastScanTime(this, TimeUtils.getHHmmMMdd(System.currentTimeMillis()));
        // Stores the scan start both as formatted text and as epoch milliseconds.
        SharedPreferencesUtils.setLastScanTimeLong(this, System.currentTimeMillis());
    }

    /**
     * Logs an event when the screen was opened with dispaly_notication set to 11. A missing extra
     * defaults to 1 and logs nothing.
     */
    public void equalAN() {
        int notificationExtra = getIntent().getIntExtra("dispaly_notication", 1);


        if (notificationExtra == 11) {
            Firebase.getInstance(getApplicationContext()).logEvent(TWO_DAY_NOT_ANTIVIRUS, "点击");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(MD5Activity.this, SuperCleanActivity.class);
                startActivity(intent);
                finish();
                res = true;
                break;
        }

        return res;
    }

    /**
     * Adapter over the entity list built by LoadAppInfoTask. Each change other code makes to that
     * shared list is followed by notifyDataSetChanged so the rows match it.
     */
    class ItemMd5Adapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private List<MD5Entity> mEntities;
        private LruCache<String, Drawable> mIconCache;
        private Context mContext;

        public ItemMd5Adapter(Context context, List<MD5Entity> entities) {
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            this.mEntities = entities;
            // The cap is a quarter of the maximum heap in kilobytes. A 256 MB heap gives 262144
            // KB, so cacheSize is 65536.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 4;
            mIconCache = new LruCache<String, Drawable>(cacheSize);
        }

        public LruCache<String, Drawable> getIconCache() {
            return mIconCache;
        }

        @Override
        public int getCount() {
            return mEntities.size();
        }

        public List<MD5Entity> getEntities() {
            return mEntities;
        }

        @Override
        public MD5Entity getItem(int position) {
            // Returns null for a null or empty list and for any index at or past the end. The
            // handler's null check depends on this when position reaches the count.
            return mEntities == null || mEntities.size() == 0 || mEntities.size() <= position ? null : mEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder = null;
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.item_md5, null);
                viewHolder = new ViewHolder(view);

                view.setTag(viewHolder);
                /**优化笔记*/
                //如果没有将每个item中初始化的ImageView、TextView等对象缓存到一个ViewHolder中
                // 而是每次都用findViewById去寻找的话
                // 那么就会减慢ListView 渲染Item的速度；而且会让列表滑动的时候特别卡顿

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            MD5Entity itemValue = getItem(position);
            initializeViews(itemValue, viewHolder);
            return view;
        }

        private void initializeViews(MD5Entity entity, final ViewHolder viewHolder) {
            ImageView ivState = viewHolder.ivScanState;
            TextView tvAppName = viewHolder.tvAppName;
            ProgressBarCircularIndeterminate bar = viewHolder.circularIndeterminate;
            if (entity != null) {
                final ApplicationInfo info = entity.getApplicationInfo();
                // Icons are cached by package name. A cache hit is shown at once; a miss shows the
                // launcher placeholder and loads the real icon in the background.
                Drawable drawable = mIconCache.get(info.packageName);
                final Resources resources = viewHolder.ivIcon.getResources();
                if (info != null && drawable != null) {
                    viewHolder.ivIcon.setImageDrawable(drawable);
                } else {
                    try {
                        viewHolder.ivIcon.setImageResource(R.mipmap.ic_launcher_round);
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                    //为ImageView设置一个Tag，保证异步加载Icon时的正确性
                    AsyncTask<String, Void, Drawable> appInfoTask = (AsyncTask) viewHolder.ivIcon.getTag();
                    if (appInfoTask != null) {
                        //取消上一次任务
                        appInfoTask.cancel(true);
                    }

                    // Each load is stored on the icon view's tag, and any earlier load for that
                    // recycled view is cancelled first. A cancelled AsyncTask skips onPostExecute,
                    // so a slow load for a previous row cannot replace this row's icon.
                    final AsyncTask<String, Void, Drawable> task = new AsyncTask<String, Void, Drawable>() {
                        @Override
                        protected Drawable doInBackground(String... params) {
                            //在doInBackground方法中，加载应用程序的Icon
                            return loadAppIcon(params);
                        }

                        @Override
                        protected void onPostExecute(Drawable drawable) {
                            showIcon(drawable);
                        }

                        protected Drawable loadAppIcon(String... params) {
                            if (params.length > 0) {
                                String packageName = params[0];
                                Drawable drawable = null;
                                PackageManager pm = mContext.getPackageManager();
                                try {
                                    drawable = pm.getApplicationIcon(packageName);
                                    if (drawable instanceof BitmapDrawable) {
                                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                        // Bitmaps wider or taller than 168 px are rescaled to
                                        // exactly 168 by 168. A 192x192 icon shrinks, a 144x144
                                        // one is kept, and a non-square icon loses its aspect
                                        // ratio.
                                        if (bitmap.getWidth() > 168 || bitmap.getHeight() > 168) {
                                            bitmap = Bitmap.createScaledBitmap(bitmap, 168, 168, true);
                                            drawable = new BitmapDrawable(resources, bitmap);
                                        }
                                    }
                                    return drawable;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();

                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }

                        protected void showIcon(Drawable result) {
                            if (result != null) {
                                viewHolder.ivIcon.setImageDrawable(result);
                                // Only icons that loaded are cached, so a failed load is tried
                                // again the next time the row is bound.
                                mIconCache.put(info.packageName, result);
                            }
                        }
                    };
                    viewHolder.ivIcon.setTag(task);
                    try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info.packageName);
                    } catch (Exception e) {
                        task.execute(info.packageName);
                        e.printStackTrace();
                    }
                }
                if (info != null) {
                    PackageManager pm = mContext.getPackageManager();
                    ScanState scanState = entity.getScanState();
                    // Maps scan state to the row's indicator. READY shows the ready icon, ING
                    // hides it behind a running spinner, and SUCCESS or FAIL stop the spinner and
                    // show a result icon.
                    switch (scanState) {
                        case SCAN_READY:
                            bar.setVisibility(View.GONE);
                            bar.setRun(false);
                            ivState.setVisibility(View.VISIBLE);
                            ivState.setImageResource(R.drawable.ic_scan_ready);
                            break;
                        case SCAN_ING:
                            ivState.setVisibility(View.GONE);
                            bar.setVisibility(View.VISIBLE);
                            bar.setRun(true);
                            break;
                        case SCAN_SUCCESS:
                            bar.setVisibility(View.GONE);
                            bar.setRun(false);
                            ivState.setVisibility(View.VISIBLE);
                            // A whitelisted package shows the check mark even with positives,
                            // which matches its exclusion from infectedEntities. A SUCCESS row
                            // with no report shows the fail icon.
                            if (entity.getResponse() != null) {
                                if (ImportantPagckageName.whitePackageName(entity.getApplicationInfo().packageName)) {
                                    ivState.setImageResource(R.drawable.cb_process_select);
                                } else if (entity.getResponse().getPositives() > 0) {
                                    ivState.setImageResource(R.drawable.ic_antivirus);
                                } else {
                                    ivState.setImageResource(R.drawable.cb_process_select);
                                }
                            } else {
                                ivState.setImageResource(R.drawable.ic_scan_fail);
                            }
                            break;
                        case SCAN_FAIL:
                            ivState.setImageResource(R.drawable.ic_scan_fail);
                            bar.setVisibility(View.GONE);
                            bar.setRun(false);
                            ivState.setVisibility(View.VISIBLE);

                            break;
                    }
                    // The label comes from the package manager on every bind, so it is not cached
                    // the way icons are.
                    tvAppName.setText(pm.getApplicationLabel(info));
                }
            }
        }


        /**
         * 缓存每个Item的视图对象，避免重复调用findViewById
         */
        public class ViewHolder {
            private ImageView ivIcon;
            private TextView tvAppName;
            private ImageView ivScanState;
            private ProgressBarCircularIndeterminate circularIndeterminate;

            /**
             * Looks up the four child views once per inflated row, so later binds of a recycled
             * row skip findViewById.
             */
            public ViewHolder(View view) {
                ivIcon = (ImageView) view.findViewById(R.id.iv_icon_anti);
                tvAppName = (TextView) view.findViewById(R.id.tv_app_name_anti);
                ivScanState = (ImageView) view.findViewById(R.id.iv_scan_state_anti);
                circularIndeterminate = (ProgressBarCircularIndeterminate) view.findViewById(R.id.pb_anti);
            }

        }
    }

    /**
     * Builds the entity list off the main thread, then on the main thread installs the adapter and
     * starts the first hash.
     */
    public class LoadAppInfoTask extends AsyncTask<Void, Void, List<MD5Entity>> {
        private MD5Activity mActivity;

        public LoadAppInfoTask(MD5Activity activity) {
            this.mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<MD5Entity> doInBackground(Void... params) {
            List<ApplicationInfo> infos = mActivity.getAllUserApk(mActivity);
            List<MD5Entity> entities = new ArrayList<>();
            for (ApplicationInfo info : infos) {
                try {
                    // This app's own package is left out. An exception for one app is printed, and
                    // only that app is skipped.
                    String currentPkg = getApplication().getPackageName();
                    if (!currentPkg.equals(info.packageName)) {
                        MD5Entity md5Entity = new MD5Entity();
                        md5Entity.setApplicationInfo(info);
                        entities.add(md5Entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return entities;
        }


        @Override
        protected void onPostExecute(List<MD5Entity> md5Entities) {
            // Runs on the main thread. setMd5(0) starts the chain that the handler continues row
            // by row; with zero apps it only stops the animation.
            mActivity.mAdapter = new ItemMd5Adapter(mActivity, md5Entities);
            mActivity.mLv.setAdapter(mActivity.mAdapter);
            setMd5(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_MESSAGE_REQUEST && resultCode == RESULT_OK) {
            if (mShowEntity != null) {
                if (mAdapter != null) {
                    mAdapter.mEntities.remove(mShowEntity);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == CHOOSE_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path = null;
                // From KitKat on, the content URI is resolved through FileUtils.getPath; earlier
                // versions use the URI's path directly. A null path or a missing file is only
                // logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path = FileUtils.getPath(this, uri);
                } else {
                    path = uri.getPath();
                }
                if (path == null) {
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "获取文件失败");
                } else {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        gotoManualActivity(path);
                        Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "获取文件正确");
                    } else {
                        Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "获取文件失败");
                    }
                }
            }
        }
    }

    public void gotoManualActivity(String pkg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_out:
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "退出");
                startActivity(new Intent(this, SuperCleanActivity.class));
                finish();
                break;
            case R.id.bt_cancel:
                // With the flag set, the next START_SCAN or lookup reply ends the scan.
                // cancelApkMd5 also receives the handler.
                mIsCancel = true;
                AntiVirusManager.cancelApkMd5(mHandler);
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "取消");
                break;
        }
    }

    /**
     * Opens a system chooser for a content-picking intent, and the pick arrives in
     * onActivityResult under CHOOSE_FILE_REQUEST_CODE. If no app can handle the intent, the
     * exception is swallowed and nothing happens.
     */
    public void showChooser() {
        Intent target = FileUtils.createGetContentIntent();
        Intent intent = Intent.createChooser(target, getString(R.string.chooser_title));
        try {
            startActivityForResult(intent, CHOOSE_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mShowEntity = mAdapter.getItem(position);
            if (mShowEntity != null) {
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "查看结果");
                Intent intent = new Intent(this, MD5ResultActivity.class);
                intent.putExtra("entity", mShowEntity);
                startActivityForResult(intent, DETAIL_MESSAGE_REQUEST);
            }
        }
    }


    /**
     * Hashes one row's APK on a new thread, marks the row SCAN_ING and posts START_SCAN with the
     * index. The hash is stored on the entity before posting, so the handler's request sees it. An
     * index past the end stops the animation instead.
     */
    public void setMd5(final int position) {
        // Precedence makes this (adapter present and index in range) or cancelled.
        if (mAdapter != null && mAdapter.getCount() > position || mIsCancel) {
            final MD5Entity entity = mAdapter.getItem(position);
            if (entity != null) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // sourceDir is the path of the installed APK file, so the hash covers
                            // the package as installed.
                            File file = new File(entity.getApplicationInfo().sourceDir);
                            String fileMd5 = MD5.getFileMd5(file);
                            entity.setMD5(fileMd5);
                            entity.setScanState(ScanState.SCAN_ING);
                            Message message = MD5Activity.this.mHandler.obtainMessage();
                            message.what = START_SCAN;
                            message.arg1 = position;
                            MD5Activity.this.mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An APK that cannot be hashed counts as a failed lookup, so the scan goes on.
                            MD5Activity.this.mHandler.sendEmptyMessage(AntiVirusManager.SCAN_MD5_FAIL);
                        }
                    }
                }.start();
            }
        } else {
            cancelLineAnimator();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        SpUtilsCX.putInt("ONKEYDOWN", this, ONKEYDOWN);
        equalAN();
        equalLAN();
        scanLineAnimator();

    }

    /**
     * Same check as equalAN, but for the long_dispaly_notication_md extra, logging under the
     * resident notification label.
     */
    private void equalLAN() {
        int notificationExtra = getIntent().getIntExtra("long_dispaly_notication_md", 1);
        if (notificationExtra == 11) {
            Firebase.getInstance(getApplicationContext()).logEvent(RESIDENT_NOTIFICATION_BAR, "点击掃描");

        }
    }

    /**
     * Any running animator is cancelled first so only one spins. The line turns about a pivot
     * taken from the line dimensions, one full turn every 3000 ms, restarting until
     * cancelLineAnimator stops it.
     */
    public void scanLineAnimator() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        mIvScanLine.setVisibility(View.VISIBLE);
        mIvScanLine.setPivotX(getResources().getDimension(R.dimen.md5_line_width));
        mIvScanLine.setPivotY(getResources().getDimension(R.dimen.md5_line_height));
        mObjectAnimator = ObjectAnimator.ofFloat(mIvScanLine, "rotation", 0, 360);
        mObjectAnimator.setDuration(3000);
        mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mObjectAnimator.start();
    }

    /**
     * Reads ONKEYDOWN back and returns early when infected apps were found or the stored value is
     * 110.
     */
    public void scanResultAndSetPassword() {
        int scanAntiV = SpUtilsCX.getInt("ONKEYDOWN", this);
        if (mHasAntivius || scanAntiV == 110) {
            return;
        }
    }

    /**
     * Reports whether the lock screen is secured. Jelly Bean and later ask
     * KeyguardManager.isKeyguardSecure, and older versions use isSecured.
     */
    public static boolean checkLockScreenSwitchEnable(Context context) {
        boolean swichEnable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyGuard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (!keyGuard.isKeyguardSecure()) {
                swichEnable = false;
            }

        } else {
            swichEnable = isSecured(context);
        }

        return swichEnable;
    }

    /**
     * Calls isSecure on the internal LockPatternUtils class by reflection. A missing class or
     * method, any other exception, or a null result all give false.
     */
    public static boolean isSecured(Context context) {
        boolean res = false;
        String clazzName = "com.android.internal.widget.LockPatternUtils";

        try {
            Class<?> clazz = Class.forName(clazzName);
            Object targetObj = clazz.getConstructor(Context.class).newInstance(context);
            Method isSecureMethod = clazz.getMethod("isSecure");
            Boolean result = (Boolean) isSecureMethod.invoke(targetObj);
            if (result != null) {
                res = result.booleanValue();
            }
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * Switches the screen from scanning to results. It hides the top panel and cancel button,
     * enables row taps, removes every row still without a report, and sets mIsCancel so that any
     * later START_SCAN only stops the animation.
     */
    public void moveOutTop() {
        mRlTop.setVisibility(View.GONE);
        mBtCancel.setVisibility(View.GONE);
        scanResultAndSetPassword();
        mLv.setEnabled(true);
        if (mAdapter != null && mAdapter.getEntities() != null) {
            // An iterator is used so rows can be removed while walking the shared list. Rows the
            // scan never reached before a cancel have no report and are dropped here.
            Iterator<MD5Entity> iterator = mAdapter.getEntities().iterator();
            while (iterator.hasNext()) {
                MD5Entity next = iterator.next();
                if (next.getResponse() == null) {
                    iterator.remove();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        mIsCancel = true;
    }

    /**
     * Stops the rotation if one was ever started and hides the line. The handler, setMd5 and
     * onStop all call it.
     */
    public void cancelLineAnimator() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();

        }
        mIvScanLine.setVisibility(View.GONE);
    }


    @Override
    protected void onStop() {
        // The animation stops whenever the screen is hidden, and onStart starts it again.
        super.onStop();
        cancelLineAnimator();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Setting mIsCancel means a reply arriving after destruction starts no further row. The
        // app-list load is also cancelled if it is still running.
        super.onDestroy();
        mIsCancel = true;
        if (mLoadAppInfoTask != null) {
            mLoadAppInfoTask.cancel(true);
        }
    }

    /**
     * 获取手机上用户自己安装的（非系统）应用
     */
    public List<ApplicationInfo> getAllUserApk(Context context) {
        List<ApplicationInfo> allUserApks = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                //获取当前手机上面所有的安装apk信息
                List<ApplicationInfo> installedApplications = pm.getInstalledApplications(0);
                for (ApplicationInfo appInfo : installedApplications) {
                    //过滤系统app
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        allUserApks.add(appInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allUserApks;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        SpUtilsCX.putInt("ONKEYDOWN", this, 110);
        startActivity(new Intent(this, SuperCleanActivity.class));
        finish();
    }


}
