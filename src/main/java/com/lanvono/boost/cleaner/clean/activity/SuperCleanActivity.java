/*
 * Runs the app's home screen, which shows RAM and storage usage, an antivirus status line and a
 * grid of feature tiles, plus a navigation drawer and a toolbar menu that open other screens.
 * onCreate builds the views through initUi, which fills the header from memory and storage
 * readings. onResume refreshes the scan-age message, replays the icon animation and calls isShown
 * to swap tiles. Four boolean fields, set by the tile click listener and reset in onDestroy,
 * decide which tile of each pair is visible. Drawer choices wait in flag until the drawer has
 * closed, and the back key needs two presses within three seconds to leave.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.lanvono.boost.cleaner.Analytics;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.FloatWindowUtils;
import com.lanvono.boost.cleaner.FullAdvUtils;
import com.lanvono.boost.cleaner.IsClick;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.ReadSystemMemory;
import com.lanvono.boost.cleaner.antivirus.activity.MD5Activity;
import com.lanvono.boost.cleaner.antivirus.utils.SharedPreferencesUtils;
import com.lanvono.boost.cleaner.applock.utils.PreferUtils;
import com.lanvono.boost.cleaner.clean.sdutils.SDCardInfo;
import com.lanvono.boost.cleaner.clean.sdutils.StorageUtil;
import com.lanvono.boost.cleaner.cleanphoto.PhotoCleanActivity;
import com.lanvono.boost.cleaner.controller.ExitDialogActivity;
import com.lanvono.boost.cleaner.controller.SettingsActivity;
import com.lanvono.boost.cleaner.cpucool.CpuCoolActivity;
import com.lanvono.boost.cleaner.cpuload.MyCpuLoadActivity;
import com.lanvono.boost.cleaner.depthcleanup.activity.DepthcleanupActivityNew;
import com.lanvono.boost.cleaner.deviceinfo.DeviceInfoActivity;
import com.lanvono.boost.cleaner.filemanager.FileManagerActivity;
import com.lanvono.boost.cleaner.gameboost.GameListActivity;
import com.lanvono.boost.cleaner.lockscreen.activity.ScreenSetActivity;
import com.lanvono.boost.cleaner.manager.activity.ManagerActivity;
import com.lanvono.boost.cleaner.networkcheck.NetWorkCheckActivity;
import com.lanvono.boost.cleaner.privacyclean.PrivacyActivity;
import com.lanvono.boost.cleaner.recyclebin.RecycleActivity;
import com.lanvono.boost.cleaner.weather.WeatherActivity;
import com.lanvono.boost.cleaner.whatsappclean.WhatsAppActivity;
import com.lanvono.boost.cleaner.whatsappclean.utils.AppisInstallUtil;

import java.text.DecimalFormat;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SuperCleanActivity extends AppCompatActivity {

    /**
     * Supplies the RAM figures for the header. It is created in onCreate before initUi, because
     * initUi calls initHeader, which reads it at once.
     */
    private ReadSystemMemory readSystemMemory;
    private RelativeLayout mRlRam;
    private LinearLayout mLlSpuerJunk;
    private LinearLayout mLlSpuerCpu;
    private LinearLayout mLlSpuerAppManger;
    private LinearLayout mLlSpuerAdvance;
    private LinearLayout mLlSuperFileManager;
    private LinearLayout mLlSuperWhatsApp;
    private LinearLayout mLlSuperPhoto;
    private LinearLayout mLlSuperGame;
    private RelativeLayout mRlStorage;
    private TextView mTvShowRam;
    private TextView mTvShowStorage;
    private TextView mTvShowRamMsg;
    private TextView mTvShowStorageMsg;
    private LinearLayout mLlShowAntiApp;
    private ImageView mIvAnimation;
    private TextView mTvShowAnti;
    private TextView mTvShowAntiMsg;
    private LinearLayout mLlSuperHeader;
    private LinearLayout mLlDrawerHeader;
    private LinearLayout mLlSuperCpuProcess;
    private Toolbar mToolbar;
    /**
     * Set when the junk tile is tapped. While it is true, isShown hides the junk tile and shows
     * the file manager tile in its place. Only a tap on the file manager tile or onDestroy clears
     * it again.
     */
    private boolean isJunk;
    /**
     * Drives the same swap for the CPU cool tile and the CPU load tile. Tapping the CPU load tile
     * clears it.
     */
    private boolean isCpu;
    /**
     * When true, isShown hides the app manager tile and shows the messaging tile if
     * isInstallWhatsApp is set, otherwise the photo tile. Tapping either of those clears it.
     */
    private boolean isAppManager;
    /**
     * Swaps the advanced clean tile for the game boost tile. Tapping the game boost tile clears
     * it.
     */
    private boolean isAdcance;
    FloatWindowUtils floatWindowUtils;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_clean);
        // Created here and asked at once to check the window permission before any view is built.
        floatWindowUtils = new FloatWindowUtils(this);
        floatWindowUtils.checkWindowPermission();
        Firebase.getInstance(getApplicationContext()).logEvent("首页", "展示");
        // Must be assigned before initUi, since initHeader reads memory through it during initUi.
        readSystemMemory = new ReadSystemMemory(this);
        initUi();
        // Called only after setContentView and the views exist. What it shows is decided inside
        // FullAdvUtils.
        FullAdvUtils.isShowEnterFull();
    }
    private void initUi() {
        // Runs first so that size already holds a value before any tile can be tapped.
        randomNext();
        // The toolbar must exist before initNavigationView, because the drawer toggle is built
        // with mToolbar.
        initToolbar();
        mLlSuperHeader = (LinearLayout) findViewById(R.id.ll_super_header);

        mRlRam = (RelativeLayout) findViewById(R.id.rl_super_ram);
        mRlStorage = (RelativeLayout) findViewById(R.id.rl_super_storage);

        mTvShowRam = (TextView) findViewById(R.id.tv_show_super_ram);
        mTvShowStorage = (TextView) findViewById(R.id.tv_show_super_storage);
        mTvShowRamMsg = (TextView) findViewById(R.id.tv_show_ram_msg);
        mTvShowStorageMsg = (TextView) findViewById(R.id.tv_show_storage_msg);

        mTvShowAnti = (TextView) findViewById(R.id.tv_show_anti);
        mTvShowAntiMsg = (TextView) findViewById(R.id.tv_show_msg_anti);

        mIvAnimation = (ImageView) findViewById(R.id.iv_animation);
        mLlShowAntiApp = (LinearLayout) findViewById(R.id.ll_show_anti_app);
        // Starting layout: the four primary tiles are visible and their five alternates are
        // hidden. isShown later swaps them pair by pair from the boolean flags.
        mLlSpuerJunk = (LinearLayout) findViewById(R.id.ll_super_junk);
        mLlSpuerJunk.setVisibility(View.VISIBLE);
        mLlSpuerCpu = (LinearLayout) findViewById(R.id.ll_super_cpu);
        mLlSpuerCpu.setVisibility(View.VISIBLE);
        mLlSpuerAppManger = (LinearLayout) findViewById(R.id.ll_super_appmanager);
        mLlSpuerAppManger.setVisibility(View.VISIBLE);
        mLlSpuerAdvance = (LinearLayout) findViewById(R.id.ll_super_advanced);
        mLlSpuerAdvance.setVisibility(View.VISIBLE);
        mLlSuperFileManager = (LinearLayout) findViewById(R.id.ll_super_file);
        mLlSuperFileManager.setVisibility(View.GONE);
        mLlSuperCpuProcess = (LinearLayout) findViewById(R.id.ll_super_cpuload);
        mLlSuperCpuProcess.setVisibility(View.GONE);
        mLlSuperWhatsApp = (LinearLayout) findViewById(R.id.ll_super_whats);
        mLlSuperWhatsApp.setVisibility(View.GONE);
        mLlSuperPhoto = (LinearLayout) findViewById(R.id.ll_super_photo);
        mLlSuperPhoto.setVisibility(View.GONE);
        mLlSuperGame = (LinearLayout) findViewById(R.id.ll_super_gameboost);
        mLlSuperGame.setVisibility(View.GONE);


        // All tiles, both header blocks and the animated icon share one listener, which dispatches
        // on the view id.
        mLlSpuerJunk.setOnClickListener(viewClick);
        mLlSpuerCpu.setOnClickListener(viewClick);

        mLlSpuerAppManger.setOnClickListener(viewClick);

        mLlSpuerAdvance.setOnClickListener(viewClick);
        mLlSuperFileManager.setOnClickListener(viewClick);
        mLlSuperCpuProcess.setOnClickListener(viewClick);

        mLlSuperWhatsApp.setOnClickListener(viewClick);
        mLlSuperPhoto.setOnClickListener(viewClick);
        mLlSuperGame.setOnClickListener(viewClick);


        mRlRam.setOnClickListener(viewClick);
        mRlStorage.setOnClickListener(viewClick);

        mIvAnimation.setOnClickListener(viewClick);

        mLlShowAntiApp.setOnClickListener(viewClick);
        // navigationView is only assigned inside initNavigationView, so the drawer header lookup
        // must come after it.
        initNavigationView();
        mLlDrawerHeader = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.ll_draw_header);
        initHeader(SuperCleanActivity.this);
        // Hidden here and shown again only when the icon animation started in onResume ends.
        mLlShowAntiApp.setVisibility(View.GONE);
    }

    /**
     * Fills the two header gauges. The RAM percent comes straight from readSystemMemory, and the
     * used size is total minus available, so 4 GB total with 1.5 GB available shows 2.5 GB used.
     * The storage gauge adds card space and internal space whenever card info exists.
     */
    private void initHeader(Context context) {
        int percent = readSystemMemory.getUsedPercentValue();
        long totalMem = readSystemMemory.getTotal();
        long freeMem = readSystemMemory.getAvailMemory();
        mTvShowRam.setText(percent + "");
        String usedMen = Formatter.formatFileSize(context, totalMem - freeMem);
        String memMsg = Formatter.formatFileSize(context, totalMem);
        mTvShowRamMsg.setText(usedMen + "  Used / " + memMsg);

        SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();

        //获取系统空间（单位字节）
        SDCardInfo systemInfo = StorageUtil.getSystemSpaceInfo(context);

        long freeStorage;
        long totalStorage;
        // With card info both volumes are added, so 32 GB internal plus a 64 GB card gives a 96 GB
        // total. Without card info only the internal figures count.
        if (sdCardInfo != null) {
            freeStorage = sdCardInfo.free + systemInfo.free;
            totalStorage = sdCardInfo.total + systemInfo.total;
        } else {
            freeStorage = systemInfo.free;
            totalStorage = systemInfo.total;

        }
        // The numerator is cast to double before dividing, so the ratio is not cut to an integer.
        // For example, 96 GB total with 24 GB free gives 75.0. A value such as 75.9 would show as
        // 75, because the int cast drops the fraction.
        double per = (double) (totalStorage - freeStorage) / totalStorage * 100;
        int intPer = (int) per;
        mTvShowStorage.setText(intPer + "");
        String usedStorage = Formatter.formatFileSize(context, totalStorage - freeStorage);
        String storageMsg = Formatter.formatFileSize(context, totalStorage);
        mTvShowStorageMsg.setText(usedStorage + "  Used / " + storageMsg);
        // Html.fromHtml turns the underline markup into styled text for the label.
        String anti_title = "<u>Antivirus</u>";
        mTvShowAnti.setText(Html.fromHtml(anti_title));

    }

    /**
     * Plays the icon animation for one second. fillAfter keeps the icon on its final frame, and
     * the end callback reveals the antivirus row that initUi hid.
     */
    private void iconAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.start_icon_animation);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        mIvAnimation.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onResume starts the animation on every resume, so the row appears again after
                // each one.
                mLlShowAntiApp.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        super.onResume();
        // A stored time of 0 means no scan has been recorded. Otherwise whole days are found by
        // integer division of the elapsed milliseconds by 86,400,000, so 2.5 days elapsed gives 2.
        long lastTime = SharedPreferencesUtils.getLastScanTimeLong(this);
        long nowTime = System.currentTimeMillis();
        long staTime = nowTime - lastTime;
        int staDays = (int) (staTime / (24 * 60 * 60 * 1000));
        // No scan ever recorded: the message is a red warning.
        if (lastTime == 0) {
            mTvShowAntiMsg.setTextColor(Color.RED);
            mTvShowAntiMsg.setText(R.string.super_no_scan_time);
        } else {
            mTvShowAntiMsg.setTextColor(Color.parseColor("#F5FAFC"));
            // One day or more since the last scan: light text, with the day count inserted into
            // the format string.
            if (staDays >= 1) {
                mTvShowAntiMsg.setText(String.format(this.getString(R.string.super_show_unscanndays), staDays + ""));

            } else {
                // A scan within the last day: the stored virus flag picks either the safe message
                // or a red warning.
                boolean isVirus = SharedPreferencesUtils.getIsVirusBoolean(this);
                if (!isVirus) {
                    mTvShowAntiMsg.setText(R.string.super_show_scan_safe);
                } else {
                    mTvShowAntiMsg.setTextColor(Color.RED);
                    mTvShowAntiMsg.setText(R.string.super_show_scan_virus);

                }
            }
        }
        // Saves the current time as the exit time on the application object. onDestroy saves it
        // too.
        PhotoClearApplication.getApplication().saveExitTime(System.currentTimeMillis());
        iconAnimation();
        // Clears the launcher icon badge count through ShortcutBadger.
        ShortcutBadger.removeCount(this);
        // Runs last, so a flag set by a tap before leaving shows as a swapped tile when the user
        // returns.
        isShown();

    }

    /**
     * Built as a field initializer, so it already exists when initUi attaches it during onCreate.
     * Primary tiles set their flag before opening their screen. Alternate tiles clear it, so
     * tapping an alternate brings the primary back on the next resume.
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_super_junk:
                    isJunk = true;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入JUNK清理");
                    myStartActivity(SuperCleanActivity.this, JunkActivityNew.class);
                    break;
                case R.id.ll_super_cpu:
                    isCpu = true;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入CpuCool界面");
                    myStartActivity(SuperCleanActivity.this, CpuCoolActivity.class);
                    break;
                case R.id.ll_super_appmanager:
                    isAppManager = true;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入APPMANAGER");
                    // Unlike the drawer's app manager entry, this launch passes the extra flag
                    // with the value noapplock.
                    Intent intent = new Intent(SuperCleanActivity.this, ManagerActivity.class);
                    intent.putExtra("flag", "noapplock");
                    SuperCleanActivity.this.startActivity(intent);
                    break;
                case R.id.ll_super_advanced:
                    isAdcance = true;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入深度清理");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入深度清理");
                    // Stores in the application object that the advanced clean was tapped and
                    // when. It then passes the random string from randomNext as the size extra.
                    PhotoClearApplication.getApplication().saveIsBoolean(IsClick.IS_DEPTH_CLICK, true);
                    PhotoClearApplication.getApplication().saveLattime(System.currentTimeMillis());
                    Intent intentDepth = new Intent(SuperCleanActivity.this, DepthcleanupActivityNew.class);
                    intentDepth.putExtra("size", size);
                    SuperCleanActivity.this.startActivity(intentDepth);
                    break;
                case R.id.ll_super_cpuload:
                    isCpu = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入CPULOAD");
                    myStartActivity(SuperCleanActivity.this, MyCpuLoadActivity.class);
                    break;

                case R.id.ll_super_file:
                    isJunk = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入FileManager界面");
                    myStartActivity(SuperCleanActivity.this, FileManagerActivity.class);
                    break;
                case R.id.ll_super_whats:
                    isAppManager = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入WhatsApp");
                    myStartActivity(SuperCleanActivity.this, WhatsAppActivity.class);
                    break;
                case R.id.ll_super_photo:
                    isAppManager = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入图片清理");
                    myStartActivity(SuperCleanActivity.this, PhotoCleanActivity.class);
                    break;
                case R.id.ll_super_gameboost:
                    isAdcance = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入GameBoost");
                    myStartActivity(SuperCleanActivity.this, GameListActivity.class);
                    break;

                // The RAM block and the animated icon both open the boost screen. The storage
                // block opens the same junk screen as the junk tile but leaves isJunk alone, so no
                // swap follows.
                case R.id.rl_super_ram:
                case R.id.iv_animation:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入BOOST清理");
                    myStartActivity(SuperCleanActivity.this, BoostActivityNew.class);
                    break;
                case R.id.rl_super_storage:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入JUNK清理");
                    myStartActivity(SuperCleanActivity.this, JunkActivityNew.class);
                    break;
                case R.id.ll_show_anti_app:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入杀毒扫描");
                    myStartActivity(SuperCleanActivity.this, MD5Activity.class);
                    break;
            }
        }
    };
    /**
     * Both are assigned in initNavigationView. onBackPressed and the item listener use them
     * without null checks, so initUi must have run first.
     */
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    /**
     * Makes the toolbar the action bar with zero elevation. The view-level setElevation call
     * exists only from Lollipop onward, which is why it sits behind the version check.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.super_toolbar);
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the weather item opens a screen. Returning true marks every item click as
                // handled.
                switch (item.getItemId()) {
                    case R.id.menu_weather:
                        Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入天气界面");
                        Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入天气界面");
                        myStartActivity(SuperCleanActivity.this, WeatherActivity.class);
                        break;
                }
                return true;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu whose weather item the toolbar click listener handles.
        getMenuInflater().inflate(R.menu.toobar_menu, menu);
        return true;
    }

    /**
     * Wires up the drawer. The toggle links the drawer to the toolbar's navigation icon, and item
     * text colors come from a color state list. Icon tinting is switched off so icons keep their
     * own colors, and two items are shown or hidden by runtime checks.
     */
    private void initNavigationView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        ColorStateList csl = this.getBaseContext().getResources().getColorStateList(R.color.navigation_menu_item_color);
        navigationView.setItemTextColor(csl);
        navigationView.setItemIconTintList(null);
        MenuItem whatsItem = navigationView.getMenu().findItem(R.id.nav_whats);
        MenuItem lockItem = navigationView.getMenu().findItem(R.id.nav_lock);
        AdAppHelper adAppHelper = AdAppHelper.getInstance(getApplicationContext());
        // Remote control value keyed show_lock_screen, with "0" as the default. Only the exact
        // string "1" shows the lock screen item.
        String control_lockscreen = adAppHelper.getCustomCtrlValue("show_lock_screen", "0");
        Firebase.getInstance(getApplicationContext()).logEvent("锁屏开关", control_lockscreen + ",");
        if (control_lockscreen.equals("1")) {
            lockItem.setVisible(true);
        } else {
            lockItem.setVisible(false);
        }
        // The install check sets an application-wide flag that isShown reads later to pick what
        // replaces the app manager tile. If the check throws DeadObjectException, the item is
        // hidden and the flag is left unchanged.
        try {
            if (AppisInstallUtil.isInstalled(SuperCleanActivity.this, "com.whatsapp")) {
                PhotoClearApplication.getApplication().isInstallWhatsApp = true;
                whatsItem.setVisible(true);

            } else {
                PhotoClearApplication.getApplication().isInstallWhatsApp = false;
                whatsItem.setVisible(false);
            }
        } catch (DeadObjectException e) {
            whatsItem.setVisible(false);
            e.printStackTrace();
        }
        navigationView.setNavigationItemSelectedListener(navigationItemListener);
        disableNavigationViewScrollbars(navigationView);
        // A second drawer listener, added alongside the toggle. Launching from onDrawerClosed
        // rather than at selection lets the close animation finish before the next screen opens.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // flag holds the id stored by navigationItemListener. A close with no pending
                // choice leaves it at 0, which matches no case because Android resource ids are
                // nonzero.
                switch (flag) {
                    case R.id.nav_antivirs:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入杀毒");
                        myStartActivity(SuperCleanActivity.this, MD5Activity.class);
                        break;
                    case R.id.nav_gameboost:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入GameBoost");
                        myStartActivity(SuperCleanActivity.this, GameListActivity.class);
                        break;
                    case R.id.nav_photo:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入图片清理");
                        myStartActivity(SuperCleanActivity.this, PhotoCleanActivity.class);
                        break;
                    case R.id.nav_advanced:
                        myStartActivity(SuperCleanActivity.this, DepthcleanupActivityNew.class);
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入深度清理");
                        break;
                    case R.id.nav_privaty:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入隐私清理");
                        myStartActivity(SuperCleanActivity.this, PrivacyActivity.class);
                        break;
                    case R.id.nav_appmanager:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入APPMANAGER");
                        myStartActivity(SuperCleanActivity.this, ManagerActivity.class);
                        break;
                    // Opens the same manager screen as the app manager entry, with no extras.
                    case R.id.nav_applock:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入applck");
                        myStartActivity(SuperCleanActivity.this, ManagerActivity.class);
                        break;
                    case R.id.nav_filemanager:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入FileManager界面");
                        myStartActivity(SuperCleanActivity.this, FileManagerActivity.class);
                        break;
                    case R.id.nav_cpu:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入CpuCool界面");
                        myStartActivity(SuperCleanActivity.this, CpuCoolActivity.class);
                        break;
                    case R.id.nav_cpuload:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入CPULOAD");
                        myStartActivity(SuperCleanActivity.this, MyCpuLoadActivity.class);
                        break;
                    case R.id.nav_device:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入DeviceInfo界面");
                        myStartActivity(SuperCleanActivity.this, DeviceInfoActivity.class);
                        break;
                    case R.id.nav_network:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入网速检测界面");
                        myStartActivity(SuperCleanActivity.this, NetWorkCheckActivity.class);
                        break;
                    case R.id.nav_whats:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入WhatsApp界面");
                        myStartActivity(SuperCleanActivity.this, WhatsAppActivity.class);
                        break;
                    case R.id.nav_recovery:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入回收站");
                        myStartActivity(SuperCleanActivity.this, RecycleActivity.class);
                        break;
                    case R.id.nav_lock:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入LockScreeSet界面");
                        myStartActivity(SuperCleanActivity.this, ScreenSetActivity.class);
                        break;
                    case R.id.nav_settings:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入设置界面");
                        myStartActivity(SuperCleanActivity.this, SettingsActivity.class);
                        break;
                }
                // Reset so that a later close, for example by swiping, does not launch the last
                // screen again.
                flag = 0;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


    }

    /**
     * Id of the menu item chosen in the drawer, waiting for the drawer to close. 0 means nothing
     * is pending.
     */
    public int flag;
    NavigationView.OnNavigationItemSelectedListener navigationItemListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Closes the drawer only when it is open, but records the id either way. If the drawer
            // was already closed, the id waits until the next close. Returning true shows the item
            // as selected.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            }
            flag = item.getItemId();
            return true;
        }
    };


    /**
     * Treats child 0 of the NavigationView as its menu list and turns off that list's vertical
     * scrollbar. Either null check skips the work when a view is absent.
     */
    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * nextDouble falls in [0, 1), so next lies in [1, 20). The #.00 pattern keeps two decimals, so
     * 7.3456 becomes 7.35. The result is sent as the size extra when the advanced tile opens the
     * depth clean screen.
     */
    private void randomNext() {
        Random mRandom = new Random();
        double y = 19;
        double next = (mRandom.nextDouble() * y) + 1;
        java.text.DecimalFormat myformat = new DecimalFormat("#.00");
        size = myformat.format(next);
    }

    /**
     * Starts cls with a plain intent and no extras. The activity argument serves only as the
     * intent's context, and the launch goes through this activity.
     */
    private void myStartActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    private String size;

    /**
     * True for three seconds after a first back press. A second press inside that window falls
     * through to the default back handling.
     */
    private boolean isExit = false;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, and the exit logic does not run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (isExit) {
                super.onBackPressed();
            } else {
                isExit = true;
                boolean setting = PhotoClearApplication.getApplication().getIsUserApplock();
                // If the app lock setting is on but the stored pattern is empty, the exit dialog
                // opens instead of the hint. The setting is then saved as false, so this branch
                // does not run again until the setting is true once more.
                if (setting && "".equals(PreferUtils.getPatternPassword(this))) {
                    Intent it = new Intent(this, ExitDialogActivity.class);
                    startActivity(it);
                    PhotoClearApplication.getApplication().saveIsUserApplock(false);
                } else {
                    // Otherwise the quit helper in FullAdvUtils is called and a "press again" hint
                    // is shown.
                    FullAdvUtils.isShowQuitFull();
                    Toast.makeText(this, R.string.click_again_back, Toast.LENGTH_SHORT).show();
                }
                // Resets isExit after 3000 ms, whichever branch ran.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 3000);
            }
        }
    }

    /**
     * Finds the platform dimension status_bar_height by name and returns a full-width view that
     * tall, filled with color and sized for a LinearLayout parent. If the name lookup returns 0,
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    private static View createStatusView(Activity activity, int color) {
        // 绘制一个和状态栏一样高的矩形
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight);
        View statusView = new View(activity);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(color);
        return statusView;
    }

    @Override
    protected void onDestroy() {
        // Clears the tile swap flags and saves the exit time, the same value onResume also stores.
        isJunk = false;
        isCpu = false;
        isAppManager = false;
        isAdcance = false;
        PhotoClearApplication.getApplication().saveExitTime(System.currentTimeMillis());
        System.out.println("SuperCleanActivity.onDestroy>>>>>>>>>>");
        super.onDestroy();
    }

    /**
     * For each pair, a true flag hides the primary tile and shows its alternate, and a false flag
     * does the reverse. In the app manager pair, a true flag shows only one alternate and leaves
     * the other as it was. For example, with isAppManager true and the package installed, the
     * manager tile is hidden, the messaging tile is shown and the photo tile keeps its state.
     */
    private void isShown() {
        if (isJunk) {
            mLlSpuerJunk.setVisibility(View.GONE);
            mLlSuperFileManager.setVisibility(View.VISIBLE);
        } else {
            mLlSuperFileManager.setVisibility(View.GONE);
            mLlSpuerJunk.setVisibility(View.VISIBLE);
        }
        if (isCpu) {
            mLlSpuerCpu.setVisibility(View.GONE);
            mLlSuperCpuProcess.setVisibility(View.VISIBLE);
        } else {
            mLlSuperCpuProcess.setVisibility(View.GONE);
            mLlSpuerCpu.setVisibility(View.VISIBLE);
        }
        if (isAppManager) {
            mLlSpuerAppManger.setVisibility(View.GONE);
            // isInstallWhatsApp is set by the install check in initNavigationView, which runs
            // during onCreate, before any resume.
            if (PhotoClearApplication.getApplication().isInstallWhatsApp) {
                mLlSuperWhatsApp.setVisibility(View.VISIBLE);
            } else {
                mLlSuperPhoto.setVisibility(View.VISIBLE);
            }
        } else {
            mLlSuperWhatsApp.setVisibility(View.GONE);
            mLlSpuerAppManger.setVisibility(View.VISIBLE);
            mLlSuperPhoto.setVisibility(View.GONE);
        }

        if (isAdcance) {
            mLlSpuerAdvance.setVisibility(View.GONE);
            mLlSuperGame.setVisibility(View.VISIBLE);
        } else {
            mLlSuperGame.setVisibility(View.GONE);
            mLlSpuerAdvance.setVisibility(View.VISIBLE);
        }
    }


}
