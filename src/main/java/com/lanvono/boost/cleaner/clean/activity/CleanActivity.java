/*
 * Runs the cleaner's main screen. It shows a storage gauge, sends taps on the junk, boost and
 * feature cards to other screens or apps, and hosts an ad panel that opens and closes with a
 * circular reveal. onCreate picks a random size figure, binds views, builds the exit dialog, fills
 * the gauge and asks for a full-screen ad. One second later it records the centre of the panel's
 * trigger icon. That centre and the mIsHide flag are shared by the show and hide animations. Every
 * click listener set here is this activity, so all view taps pass through onClick.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.AdStateListener;
import com.bestgo.adsplugin.ads.AdType;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lanvono.boost.cleaner.Analytics;
import com.lanvono.boost.cleaner.AndroidUtils;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.IsClick;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.adviews.circularreveal.animation.ViewAnimationUtils;
import com.lanvono.boost.cleaner.adviews.circularreveal.widget.RevealFrameLayout;
import com.lanvono.boost.cleaner.clean.CleanUtils;
import com.lanvono.boost.cleaner.clean.SDCardUtil;
import com.lanvono.boost.cleaner.clean.view.SectorProgressView;
import com.lanvono.boost.cleaner.cleanphoto.PhotoCleanActivity;
import com.lanvono.boost.cleaner.depthcleanup.activity.DepthcleanupActivityNew;
import com.lanvono.boost.cleaner.manager.activity.ManagerActivity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class CleanActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Handle to the bounce that is running, so a new tap on either large icon can stop it before
     * starting another.
     */
    private YoYo.YoYoString mYoYoString;

    // mIvBoostIn:点击boost按钮
    // mIvJunkIn:点击junk按钮
    private ImageView mIvBoostIn,mIvJunkIn;

    private ImageView ivClose;

    private Toolbar mToolbar;
    private CardView cdApp, cdDp, cdBa, cdAv, cdDepth,cdNotifi,cdAdcert;

    private SectorProgressView mSpvJunk;

    private long mAvailMemory = 0;
    private long mTotalMemory = 0;
    /**
     * True while the ad panel is closed, which is the starting state. hideAdDisplay sets it at
     * once, but showAdDisplay clears it only when the reveal starts.
     */
    private boolean mIsHide = true;

    // mTvNo/mTvYes:退出按钮对应
    private TextView mTvNo, mTvYes;
    AlertDialog exitDialog;

    private RevealFrameLayout rflAd;
    private RelativeLayout rlAdParent, flAdDisplay;
    private ImageView mIvDisplay;
    /**
     * Centre of mIvDisplay in window coordinates, filled one second after onCreate. Until then
     * both entries are 0, so a reveal run earlier would grow from the top-left corner.
     */
    private int[] mDisplayXY = new int[2];
    private ProgressBar pbAd;

    private FrameLayout mAdView;
    private TextView tvDepthMsg;
    /**
     * A random figure such as "1.57", shown in the depth-clean message and passed to the
     * depth-clean screen, so both screens show the same value.
     */
    public String size;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_clean);
        // nextDouble() is in [0,1), so this lies in [1,2). For example, 0.5734 gives 1.5734, which
        // "#.00" formats as "1.57". DecimalFormat uses the default locale, so the separator can be
        // a comma.
        double random=1d+(new Random().nextDouble()*1);
        DecimalFormat df = new DecimalFormat("#.00");
        size=df.format(random);
        // The order matters: size must be set before bindView puts it into the message text.
        // bindView must run before initData and initListener, which use the views it finds.
        bindView();
        createDialog();
        Analytics.getInstance(getApplicationContext())._sendEvent("清理界面","显示");
        Firebase.getInstance(this).logEvent("清理界面","显示");
        initData();
        initListener();
        // Waits for layout so that the icon has a real position and size. The result is shifted by
        // half the width and height to get the icon's centre.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvDisplay.getLocationInWindow(mDisplayXY);
                mDisplayXY[0] = mDisplayXY[0] + mIvDisplay.getWidth() / 2;
                mDisplayXY[1] = mDisplayXY[1] + mIvDisplay.getHeight() / 2;
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the activity's pause and resume to the shared ad helper.
        AdAppHelper.getInstance(getApplicationContext()).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdAppHelper.getInstance(getApplicationContext()).onResume();
        // Asks for native slot 0 again on each resume. The old ad view is removed first, so views
        // do not pile up across resumes.
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(0);
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "show", "清理界面");
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        mAdView.removeAllViews();
        View mAdContainer = getView(0);
        // The ad card stays visible as long as getView returns any view, whether the loaded native
        // ad or the recommended fallback. It is hidden only when both are null.
        if (mAdContainer != null) {
            cdAdcert.setVisibility(View.VISIBLE);
            mAdView.addView(mAdContainer, mLayoutParams);


        } else {
            cdAdcert.setVisibility(View.GONE);
        }
    }
    /**
     * Returns the native ad for slot pos if one exists and the helper reports it loaded. Otherwise
     * it returns the helper's recommended native view, which may also be null. It logs which case
     * was taken.
     */
    public View getView(int pos) {
        View view = AdAppHelper.getInstance(getApplicationContext()).getNative(pos);
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "CLEAN页面");
        if (view == null || !AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(pos)) {
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "CLEAN页面");
            view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }else {
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "CLEAN页面");
        }
        return view;
    }
    private void initListener() {
        mIvJunkIn.setOnClickListener(this);
        mIvBoostIn.setOnClickListener(this);
    }

    private ImageView mIvStorageView;
    private TextView mTvStorageUsed;

    /**
     * Sets up the toolbar without a shadow, sums all storage volumes into the gauge and text, then
     * logs whether a full-screen ad is loaded before asking the helper to show it.
     */
    private void initData() {
        mToolbar.setTitle(R.string.clean);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }

        mAvailMemory = CleanUtils.getAvailMemory(this);
        mTotalMemory = CleanUtils.getTotalMemory(this);

        List<SDCardUtil.SDCardStat> stats = SDCardUtil.getSDCardStats(this);
        // Starting at 1 keeps the divisor non-zero when the stats list is empty; it adds only one
        // byte to the total.
        long totalStorage = 1;
        long freeStorage = 0;
        for (SDCardUtil.SDCardStat item : stats) {
            totalStorage += item.totalSize;
            freeStorage += item.freeSize;
        }

        // Example: a total of 64,000,000,001 and 16,000,000,000 free gives 48e9*100/64e9, which
        // truncates to 75 percent used.
        int usedSpace = (int)((totalStorage - freeStorage) * 100 / (totalStorage * 1.0));
        mSpvJunk.setPercent(usedSpace);

        // Drawable levels run from 0 to 10000, so the same example sets level 2500: the icon fills
        // by the share that is free, not used.
        mIvStorageView.getDrawable().setLevel((int)(freeStorage * 10000 / (totalStorage * 1.0)));
        // The text reads free/total, for example "16.00 GB/64.00 GB", with units chosen by
        // Formatter.
        mTvStorageUsed.setText(Formatter.formatFileSize(this, freeStorage) + "/" + Formatter.formatFileSize(this, totalStorage));
        if(AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()){
            Firebase.getInstance(getApplicationContext()).logEvent("广告_清理界面", "show" , "清理full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_清理界面", "show", "清理");
        }else {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_清理界面", "广告没准备好" , "清理full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_清理界面", "广告没准备好", "清理");
        }
        // Called on every creation, after the log of whether the ad was ready.
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
    }
    /**
     * Finds the views, attaches this activity as their click listener, starts the shake on the
     * panel trigger icon and fills the depth-clean message. It does not set a listener on the ad
     * card or on the two large icons; initListener wires those icons.
     */
    private void bindView() {


        ivClose = (ImageView) findViewById(R.id.iv_close_ad_display);

        rflAd = (RevealFrameLayout) findViewById(R.id.rfl_ad);
        rlAdParent = (RelativeLayout) findViewById(R.id.rl_ad_parent);
        pbAd = (ProgressBar) findViewById(R.id.pb_ad);
        flAdDisplay = (RelativeLayout) findViewById(R.id.fl_ad_display);
        mIvDisplay = (ImageView) findViewById(R.id.iv_ad_display);
        final Animation anim=AnimationUtils.loadAnimation(this, R.anim.screen_ad_shake);
        anim.reset();
        // fillAfter keeps the view at the animation's final transform after the shake ends.
        anim.setFillAfter(true);
        mIvDisplay.startAnimation(anim);
        mIvDisplay.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        cdApp = (CardView) findViewById(R.id.cd_amanager);
        cdApp.setOnClickListener(this);
        cdDp = (CardView) findViewById(R.id.cd_cl_photo);
        cdDp.setOnClickListener(this);
        cdBa = (CardView) findViewById(R.id.cd_battery);
        cdBa.setOnClickListener(this);
        cdAv = (CardView) findViewById(R.id.cd_cl_safe);
        cdAv.setOnClickListener(this);
        cdDepth=(CardView)findViewById(R.id.cd_depth);
        cdDepth.setOnClickListener(this);
        cdNotifi=(CardView)findViewById(R.id.cd_notifi);
        cdNotifi.setOnClickListener(this);
        cdAdcert=(CardView)findViewById(R.id.cd_advert);

        mSpvJunk = (SectorProgressView) findViewById(R.id.spv_junk_progress);
        mIvJunkIn = (ImageView)findViewById(R.id.iv_junk_in);
        mIvBoostIn = (ImageView)findViewById(R.id.iv_boost_in);
        mIvStorageView = (ImageView)findViewById(R.id.iv_storage);
        mTvStorageUsed = (TextView) findViewById(R.id.tv_storage_used);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAdView = (FrameLayout) findViewById(R.id.ad_view);
        tvDepthMsg=(TextView) findViewById(R.id.tv_depth_messageb);
        // The string resource takes size as a format argument and holds HTML markup, so it is
        // rendered through Html.fromHtml.
        String text=getResources().getString(R.string.clean_dpth_msg,size);
        Log.i("FORMAT","CLEAN"+text);
        tvDepthMsg.setText(Html.fromHtml(text));
        isShowNotifi();
        cdNotifi.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow is handled, by closing the screen. Any other item returns
        // false so that default handling still runs.
        boolean result = true;

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_ad_display:
                Firebase.getInstance(getApplicationContext()).logEvent("清理界面","广告展示器开启");
                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "广告展示器开启");
                // The open and close icons only act on the opposite state, so repeated taps do not
                // start a second reveal or hide.
                if (mIsHide) {
                    showAdDisplay();
                }
                break;
            case R.id.iv_junk_in:
            case R.id.iv_boost_in:
                // Navigation waits until the bounce ends; see showAnimator.
                showAnimator(view);
                break;
            case R.id.cd_depth:
                Firebase.getInstance(getApplicationContext()).logEvent("清理界面","进入深度清理");
                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面","进入深度清理");
                // Stores a clicked flag and the current time through the application before the
                // depth-clean screen opens. The size extra matches the figure in tvDepthMsg.
                PhotoClearApplication.getApplication().saveIsBoolean(IsClick.IS_DEPTH_CLICK,true);
                PhotoClearApplication.getApplication().saveLattime(System.currentTimeMillis());
                Intent dintent=new Intent(CleanActivity.this, DepthcleanupActivityNew.class);
                dintent.putExtra("size",size);
                startActivity(dintent);
                break;
            case R.id.cd_amanager:
                startActivity(new Intent(CleanActivity.this, ManagerActivity.class));
                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入appManager");
                Firebase.getInstance(this).logEvent("清理界面", "进入appManager");
                break;
            case R.id.cd_cl_photo:
                startActivity(new Intent(CleanActivity.this, PhotoCleanActivity.class));
                break;
            case R.id.cd_battery:
                String batteryPackage = "com.antivirus.battery.saver";
                // If the package is installed it is launched. If not, the store's market URL is
                // tried first, and when that call returns false the http store page is opened
                // instead.
                if (AndroidUtils.isInstalled(this,batteryPackage)) {//若安装了电池APP，启动电池APP
                    AndroidUtils.startAPPForPackageName(this, batteryPackage);
                    Firebase.getInstance(this).logEvent("清理界面", "应用_互推","电池_打开");
                    Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "应用_互推", "电池_打开");
                } else {//如果没有安装，启动电池的Google商店页面
                    if (!(AndroidUtils.startGooglePlayByMarketUrl(this, batteryPackage))) {
                        AndroidUtils.startGooglePlayByHttpUrl(this, batteryPackage);
                    }
                    Firebase.getInstance(this).logEvent("清理界面", "应用_互推","电池_google");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "应用_互推", "电池_Googole");
                }

                break;
            case R.id.cd_cl_safe:
                String antivirusPackage = "com.antivirus.secruity";
                if (AndroidUtils.isInstalled(this, antivirusPackage)) {//若安装杀毒APP，启动安全APP
                    AndroidUtils.startAPPForPackageName(this, antivirusPackage);
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "应用_互推","杀毒_打开");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "应用_互推", "杀毒_打开");
                } else {//如果没有安装，启动杀毒的Google商店页面
                    if (!(AndroidUtils.startGooglePlayByMarketUrl(this, antivirusPackage))) {
                        AndroidUtils.startGooglePlayByHttpUrl(this, antivirusPackage);
                    }
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "应用_互推","杀毒_google");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "应用_互推", "杀毒_Googole");
                }
                break;
            // These two ids belong to the exit dialog's buttons, which createDialog points at this
            // listener.
            case R.id.tv_cl_no://点击exit按钮
                exitDialog.dismiss();
                break;
            case R.id.tv_cl_yes:
                exitDialog.dismiss();
                this.finish();
                break;
            case R.id.iv_close_ad_display:
                Firebase.getInstance(getApplicationContext()).logEvent("清理界面","广告展示器关闭");
                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "广告展示器关闭");
                if (!mIsHide) {
                    hideAdDisplay();
                }
                break;
        }
    }

    /**
     * 点击效果上跳动动画
     *
     * @param view
     */
    public void showAnimator(final View view) {
        // Plays a 500 ms rubber-band bounce on the tapped icon and opens the matching screen only
        // after the bounce ends without being stopped. A quick second tap therefore stops the
        // first bounce, and only the last one navigates.
        if (mYoYoString != null) {
            mYoYoString.stop(true);
        }
        mYoYoString = YoYo.with(Techniques.RubberBand)
                .duration(500)
                .withListener(new AnimatorListenerAdapter() {
                    // A bounce stopped by the next tap also ends, but opens nothing.
                    private boolean mCancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mCancelled) {
                            return;
                        }
                        // The view captured by this listener decides the target: the junk icon
                        // opens the junk screen and the boost icon opens the RAM screen.
                        switch (view.getId()) {
                            case R.id.iv_junk_in:
                                gotoJunkClean();
                                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入Junk清理");
                                Firebase.getInstance(CleanActivity.this).logEvent("清理界面", "进入Junk清理");
                                break;
                            case R.id.iv_boost_in:
                                gotoBoost();
                                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入RAM清理");
                                Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入RAM清理");
                                break;
                        }
                    }
                })
                .interpolate(new AccelerateInterpolator())
                .playOn(view);
    }


    /**
     * Reached only from a bounce that ended normally.
     */
    public void gotoJunkClean() {
        Intent intent = new Intent(this, JunkActivityNew.class);
        startActivity(intent);
    }

    public void gotoBoost() {
        Intent intent = new Intent(this, BoostActivityNew.class);
        startActivity(intent);
    }



    /**
     * Marks the panel closed at once, then, if the reveal layout is not already gone, shrinks the
     * circle from full size to zero around mDisplayXY over 500 ms. The layout is hidden only when
     * the shrink ends.
     */
    public void hideAdDisplay() {
        mIsHide = true;
        if(rflAd.getVisibility()!=View.GONE){
        // The radius reaches the corner farthest from the centre. For a 1080x1920 parent and a
        // centre at (900,1700), max(900,180)=900 and max(1700,220)=1700, so hypot gives about
        // 1923.6.
        float finalRadius = (float) Math.hypot(
                Math.max(mDisplayXY[0], (rlAdParent.getWidth() - mDisplayXY[0])),
                Math.max(mDisplayXY[1], (rlAdParent.getHeight() - mDisplayXY[1])));

        Animator hideAnimator = ViewAnimationUtils.createCircularReveal(rlAdParent,
                mDisplayXY[0], mDisplayXY[1], finalRadius, 0);
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.setDuration(500);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Kept visible while the circle shrinks, so the closing is seen.
                rflAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rflAd.setVisibility(View.GONE);
            }
        });
        hideAnimator.start();
        Firebase.getInstance(getApplicationContext()).logEvent("广告展示器","关闭");
        }
    }





    /**
     * Grows the panel from the icon centre to cover the parent over 500 ms. On start it shows the
     * panel and spinner and loads or attaches the gallery ad. On end it installs the listener that
     * handles later load results.
     */
    public void showAdDisplay() {
        float finalRadius = (float) Math.hypot(
                Math.max(mDisplayXY[0], (rlAdParent.getWidth() - mDisplayXY[0])),
                Math.max(mDisplayXY[1], (rlAdParent.getHeight() - mDisplayXY[1])));
        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(rlAdParent,
                mDisplayXY[0], mDisplayXY[1], 0, finalRadius);
        revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        revealAnimator.setDuration(500);
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIsHide = false;
                rflAd.setVisibility(View.VISIBLE);
                pbAd.setVisibility(View.VISIBLE);
                // When no gallery is ready, a load is requested, and the spinner stays until the
                // listener below attaches the view. A result that arrives before the reveal ends
                // comes before that listener is set.
                if (!AdAppHelper.getInstance(getApplicationContext()).isFBGalleryReady()) {
                    AdAppHelper.getInstance(getApplicationContext()).loadNewFBGallery();
                } else if (flAdDisplay.getChildCount() == 0) {
                    // A gallery that is already loaded sends no onAdLoaded, so it is shown here.
                    flAdDisplay.addView(AdAppHelper.getInstance(getApplicationContext()).getFBGalleryView(),
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // The spinner is dropped whenever the panel already holds a view, including one
                // kept from an earlier opening.
                if (flAdDisplay.getChildCount() != 0) {
                    pbAd.setVisibility(View.GONE);
                }
                Firebase.getInstance(getApplicationContext()).logEvent("广告", "show", "广告展示器");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rflAd.setVisibility(View.VISIBLE);
                AdAppHelper.getInstance(getApplication()).setAdStateListener(new AdStateListener() {});
                AdAppHelper.getInstance(getApplicationContext()).setAdStateListener(new AdStateListener() {
                    @Override
                    public void onAdLoaded(AdType adType, int index) {
                        // Only events whose type value is 10 are handled. Before adding the fresh
                        // view, the panel is cleared so that it holds a single ad.
                        if (adType.getType() == 10) {
                            if (AdAppHelper.getInstance(getApplicationContext()).isFBGalleryReady()) {
                                Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "广告展示器");
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                flAdDisplay.removeAllViews();
                                View adView = AdAppHelper.getInstance(getApplicationContext()).getFBGalleryView();
                                flAdDisplay.addView(adView, layoutParams);
                                pbAd.setVisibility(View.GONE);
                            }else{
                                Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "广告展示器");
                            }
                        }
                    }

                    @Override
                    public void onAdLoadFailed(AdType adType, int index, String errorCode) {
                        super.onAdLoadFailed(adType, index, errorCode);
                        if (adType.getType() == 10) {
                            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "广告展示器");
                            // When the load fails and nothing is shown, the panel closes itself
                            // after two seconds. If a view is already present, it stays open.
                            if (flAdDisplay.getChildCount() == 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideAdDisplay();
                                    }
                                }, 2000);
                            }
                        }
                    }

                    @Override
                    public void onAdOpen(AdType adType, int index) {
                        super.onAdOpen(adType, index);
                        if (adType.getType() == 10) {
                            // Opening the panel's ad closes this screen.
                            finish();
                        }
                    }
                });
            }
        });
        revealAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad helper is a singleton, so the panel's listener is dropped with this screen.
        AdAppHelper.getInstance(getApplicationContext()).setAdStateListener(new AdStateListener() {});
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open ad panel. Only when the panel is closed does it show the exit
        // dialog together with a full-screen ad request.
        if (!mIsHide) {
            hideAdDisplay();
        } else {
            exitDialog.show();
            AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        }
    }
    /**
     * Builds the exit dialog once, from a custom layout with no padding around it. Both of its
     * buttons route to onClick, where no closes the dialog and yes also finishes the activity.
     */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        exitDialog = builder.create();
        View exitview = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        mTvYes = (TextView) exitview.findViewById(R.id.tv_cl_yes);
        mTvNo = (TextView) exitview.findViewById(R.id.tv_cl_no);
        exitDialog.setView(exitview, 0, 0, 0, 0);

        mTvNo.setOnClickListener(this);
        mTvYes.setOnClickListener(this);
    }
    private long enterTime = -1;
    /**
     * Shows the notification card only when the application's isVersion flag is set.
     */
    private void isShowNotifi() {
        if(PhotoClearApplication.isVersion){
            cdNotifi.setVisibility(View.VISIBLE);
        }else{
            cdNotifi.setVisibility(View.GONE);
        }
    }

}
