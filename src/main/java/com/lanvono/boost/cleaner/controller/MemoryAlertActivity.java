/*
 * Shows an alert prompt after binding its views with ButterKnife. Confirm opens BoostActivityNew
 * and then finishes; close only finishes. Every event, including showing the screen, is reported
 * twice, once to Firebase.logEvent and once to Analytics.sendEvent, with the same event name and
 * action label in both.
 */
package com.lanvono.boost.cleaner.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.lanvono.boost.cleaner.Analytics;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.BoostActivityNew;

public class MemoryAlertActivity extends Activity implements ShowAdFilter {

    @Bind(R.id.bt_clean)
    Button mBtClean;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.activity_delete_app)
    LinearLayout mActivityDeleteApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_memory);
        // This must follow setContentView so the bound ids exist in the inflated layout; the click
        // listeners below rely on these fields being non-null.
        ButterKnife.bind(this);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(MemoryAlertActivity.this).logEvent("内存不足弹窗", "取消");
                Analytics.getInstance(MemoryAlertActivity.this).sendEvent("内存不足弹窗", "取消");

                finish();
            }
        });
        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemoryAlertActivity.this, BoostActivityNew.class);
                startActivity(intent);
                Firebase.getInstance(MemoryAlertActivity.this).logEvent("内存不足弹窗", "确定");
                Analytics.getInstance(MemoryAlertActivity.this).sendEvent("内存不足弹窗", "确定");

                finish();
            }
        });
        // These calls run in onCreate, so a rotation that recreates the activity reports a second
        // display to both trackers.
        Firebase.getInstance(this).logEvent("内存不足弹窗", "显示");
        Analytics.getInstance(this).sendEvent("内存不足弹窗", "显示");

    }

    /**
     * Always returns false to the ShowAdFilter query for this activity.
     */
    @Override
    public boolean allowShowAd() {
        return false;
    }
}
