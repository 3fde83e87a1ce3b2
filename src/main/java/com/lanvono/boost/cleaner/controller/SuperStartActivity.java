/*
 * Splash screen that waits for a full-screen ad before opening SuperCleanActivity, while it loads
 * the installed-app list and seeds a first weather request from the device position. onCreate
 * starts a background app-list load, preloads ads, schedules a once-a-second ad poll on handler
 * and plays three entry animations; the poll opens the next screen as soon as an interstitial is
 * ready or the configured delay has passed. starLocationServer feeds coordinates into shared
 * preferences from a location service, the fused last location and an IP lookup, and mHandler
 * polls those preferences to make the weather request.
 */
package com.lanvono.boost.cleaner.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvono.boost.cleaner.Analytics;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;
import com.lanvono.boost.cleaner.clean.activity.utils.LoadAppInfo;
import com.lanvono.boost.cleaner.weather.entity.IPBean;
import com.lanvono.boost.cleaner.weather.manager.WeatherManager;
import com.lanvono.boost.cleaner.weather.service.MyLocationService;
import com.lanvono.boost.cleaner.weather.utils.AndroidUtils;
import com.lanvono.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SuperStartActivity extends AppCompatActivity implements ShowAdFilter, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Time of the first ad poll, not of onCreate; -1 means no poll has run yet, so the delay is
     * counted from about one second after start.
     */
    private long enterTime = -1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                try {
                    if (enterTime == -1) {
                        enterTime = System.currentTimeMillis();
                    }

                    if (System.currentTimeMillis() - enterTime >= AdAppHelper.getInstance(SuperStartActivity.this).getConfig().ad_ctrl.home_delay_time) {
                        // Once the delay has passed, the next screen opens whether or not the ad
                        // is ready; a fresh interstitial is requested only on the not-ready path.
                        if (!AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
                            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告没准备好", "全屏全部");
                            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "全屏全部");
                            AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
                        } else {
                            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告准备好", "全屏全部");
                            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "全屏全部");
                        }
                        startSuperActivcity();
                    } else {
                        if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
                            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告准备好", "全屏全部");
                            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "全屏全部");
                            startSuperActivcity();
                        } else {
                            // Neither ready nor timed out, so poll again in a second. With
                            // home_delay_time 3000, polls at about 1, 2, 3 and 4 s see elapsed 0,
                            // 1000, 2000 and 3000 ms, so the fourth opens the next screen unless
                            // an ad loaded sooner.
                            handler.sendEmptyMessageDelayed(1000, 1000);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (msg.what == 1009) {
                // Sent by the app-list thread when loading ends. The ignore list is rebuilt from
                // scratch so a repeated run does not duplicate entries.
                PhotoClearApplication.ingoreList.clear();
                String ingoreAppString = PhotoClearApplication.application.getIgnoreApp();
                if (PhotoClearApplication.appList != null && PhotoClearApplication.appList.size() > 0) {
                    // Walks backwards so removing index i does not shift entries not yet visited,
                    // and inserting at 0 keeps ingoreList in appList's order. A package counts as
                    // ignored when its name occurs anywhere in the stored ignore string.
                    for (int i = PhotoClearApplication.appList.size() - 1; i >= 0; i--) {
                        if (ingoreAppString.contains(PhotoClearApplication.appList.get(i).getPackageName())) {
                            PhotoClearApplication.ingoreList.add(0, PhotoClearApplication.appList.get(i));
                            PhotoClearApplication.appList.remove(i);
                        }
                    }
                }
            }
        }
    };
    LoadAppInfo appInfoLoader;
    /**
     * Loads installed-app info on a new thread, then hands off to handler so the ignore split runs
     * on the main thread. On DeadObjectException appList keeps its earlier value and the split
     * still runs on it.
     */
    public void initApplist() {
        appInfoLoader = new LoadAppInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PhotoClearApplication.appList = appInfoLoader.LoadAppInfo();
                } catch (DeadObjectException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1009);
            }
        }).start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App loading starts before the layout so it overlaps the splash, and both ad types are
        // preloaded before the first poll so the interstitial has the most time to become ready.
        initApplist();
        try{
            setContentView(R.layout.activity_super_start);
        }catch (OutOfMemoryError e){
            Toast.makeText(this,"Pelase Wait .....",Toast.LENGTH_SHORT).show();
        }
        Analytics.getInstance(getApplicationContext())._sendEvent("SupClean启动", "展示");
        Firebase.getInstance(getApplicationContext()).logEvent("SupClean启动", "展示");
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative();
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();

        // First ad poll one second in; each later poll is scheduled by handler itself.
        handler.sendEmptyMessageDelayed(1000, 1000);

        // Must follow setContentView, because initView looks its views up by id in that layout.
        initView();
        starLocationServer();
    }

    @Override
    protected void onDestroy() {
        // Only the ad polling is cancelled here, and the location client is let go.
        handler.removeMessages(1000);
        mClient.disconnect();
        super.onDestroy();
    }

    //all the view
    private ImageView mIvIcon;
    private TextView mTvOne;
    private TextView mTvTwo;

    private void initView() {
        mIvIcon = (ImageView) findViewById(R.id.iv_start_icon);
        mTvOne = (TextView) findViewById(R.id.tv_start_one);
        mTvTwo = (TextView) findViewById(R.id.tv_start_two);

        animationIcon();
        animationTvOne();
        animationTvTwo();
    }


    // the superActivcity
    private void startSuperActivcity() {
        // finish() removes the splash so Back from the clean screen does not return here; neither
        // calling path re-posts the ad poll.
        startActivity(new Intent(this, SuperCleanActivity.class));
        finish();
    }


    private void animationIcon() {
        Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.start_icon_animation);
        // The fixed 1000 ms duration overrides the resource's own timing, and fillAfter leaves the
        // view in the animation's end state.
        hyperspaceJump.setDuration(1000);
        hyperspaceJump.setFillAfter(true);
        mIvIcon.startAnimation(hyperspaceJump);

        hyperspaceJump.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void animationTvOne() {
        Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.start_one_animation);
        // Same timing and end state as the icon animation, applied to the first text line.
        hyperspaceJump.setDuration(1000);
        hyperspaceJump.setFillAfter(true);
        mTvOne.startAnimation(hyperspaceJump);
    }

    private void animationTvTwo() {
        Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.start_two_animation);
        // Same timing and end state again, for the second text line.
        hyperspaceJump.setDuration(1000);
        hyperspaceJump.setFillAfter(true);
        mTvTwo.startAnimation(hyperspaceJump);
    }


    /**
     * 天气
     */
    private GoogleApiClient mClient;
    /**
     * Last position from the fused provider, set only in onConnected.
     */
    private Location mLastLocation;

    /**
     * Starts three position sources at once and schedules the first preferences poll two seconds
     * later, giving them time to write a result.
     */
    public void starLocationServer() {
        mHandler.sendEmptyMessageDelayed(2000, 2000);
        SharedPreferencesUtils.setAutoLocation(this, true);
        Intent mLocIntentService = new Intent(this, MyLocationService.class);
        mLocIntentService.putExtra("request", true);
        startService(mLocIntentService);
        // The client is built once and reused if this method runs again; this activity receives
        // both its connection and failure callbacks.
        if (mClient == null) {
            mClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        mClient.connect();
        IPLocation();
    }

    private void IPLocation() {
        // The lookup address can be overridden with the ipapi.url system property; the same lookup
        // is repeated for the request itself.
        Log.v("ip", "ip:" + System.getProperty("ipapi.url", "http://ip-api.com/json"));
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(System.getProperty("ipapi.url", "http://ip-api.com/json")).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                try {
                    IPBean mBean = gson.fromJson(response.body().string(), IPBean.class);
                    if (mBean != null) {
                        Firebase.getInstance(SuperStartActivity.this).logEvent("新用户", "ip定位成功");
                        // The query field is saved as the user's IP, and its latitude and
                        // longitude become the fallback position that mHandler reads.
                        SharedPreferencesUtils.setUserIP(SuperStartActivity.this, mBean.getQuery());
                        SharedPreferencesUtils.setAutoIPLocationData(SuperStartActivity.this, mBean.getLat(), mBean.getLon());
                    }
                } catch (IllegalStateException e) {
                } catch (JsonSyntaxException ex) {
                }
            }
        });
    }


    /**
     * Failed location polls so far; it drives the IP fallback after 10 and the stop after 18.
     */
    private int count = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    // getNewsJson reads "" when no news is stored, never null, so the poll always runs.
                    if (SharedPreferencesUtils.getNewsJson(SuperStartActivity.this) != null) {
                        String local = SharedPreferencesUtils.getAutoLocationData(SuperStartActivity.this);
                        // Stored as "lat,lon" with latitude first; a first field of "999.0" means
                        // no position is known yet.
                        String[] location = local.split(",");
                        if (!"999.0".equals(location[0])) {
                            Firebase.getInstance(SuperStartActivity.this).logEvent("新用户", "定位成功");
                            // A found position ends polling, because no retry is posted on this
                            // path, so this first weather request is made once.
                            WeatherManager.getInstance().FirstRequestWeather(Float.parseFloat(location[0]), Float.parseFloat(location[1]), SuperStartActivity.this);
                            SharedPreferencesUtils.setIsFirstOpenApp(SuperStartActivity.this, false);
                        } else {
                            count++;
                            // Retries once a second. With no network the IP fallback below does not
                            // run, and retries go on while this screen is open.
                            mHandler.sendEmptyMessageDelayed(2000, 1000);
                            // From the 11th failed poll, about 12 s after start, the IP position
                            // is tried on every poll while a network is available.
                            if (count > 10 && AndroidUtils.isNetworkAvailable(SuperStartActivity.this)) {
                                Firebase.getInstance(SuperStartActivity.this).logEvent("新用户", "IP请求天气");
                                String IPloacl = SharedPreferencesUtils.getAutoIPLoactionData(SuperStartActivity.this);
                                String[] locationIP = IPloacl.split(",");
                                if (!"999.0".equals(locationIP[0])) {
                                    SharedPreferencesUtils.IsIPLocation(SuperStartActivity.this, true);
                                    WeatherManager.getInstance().FirstRequestWeather(Float.parseFloat(locationIP[0]), Float.parseFloat(locationIP[1]), SuperStartActivity.this);
                                    // The retry was posted above before these checks, so all
                                    // pending messages are removed to cancel it.
                                    mHandler.removeCallbacksAndMessages(null);
                                    break;
                                } else {
                                    // No IP position yet either; the flag is set but polling
                                    // continues.
                                    SharedPreferencesUtils.setIsFirstOpenApp(SuperStartActivity.this, false);
                                }

                            }
                            // At the 19th retry, about 20 s after start, polling stops without a
                            // weather request; with no network only once this screen has closed.
                            if (count > 18 && (AndroidUtils.isNetworkAvailable(SuperStartActivity.this) || isFinishing())) {
                                SharedPreferencesUtils.setIsFirstOpenApp(SuperStartActivity.this, false);
                                mHandler.removeCallbacksAndMessages(null);
                            }

                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Reads the last location only if fine or coarse location permission is granted; without
        // either, nothing is stored.
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Can be null when the device has no recent fix; then nothing is written and mHandler
            // keeps polling toward the IP fallback.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mClient);

            if (mLastLocation != null) {
                Firebase.getInstance(this).logEvent("新用户", "fusedlocation定位成功");
                SharedPreferencesUtils.setAutoLocationData(this, mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public boolean allowShowAd() {
        // Reports through the ShowAdFilter interface that ads may not be shown on this screen.
        return false;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logged; the position must then come from the location service or the IP lookup.
        Firebase.getInstance(this).logEvent("新用户", "fusedlocation定位失败");
    }
}
