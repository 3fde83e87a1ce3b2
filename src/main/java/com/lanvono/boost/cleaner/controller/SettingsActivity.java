/*
 * Mirrors two stored flags from PhotoClearApplication into switches and writes each change
 * straight back, logging it to Firebase. onCreate calls initView after setContentView and binding.
 * initView also sets the toolbar as the action bar with an up arrow, and hooks a row that calls
 * ShortcutUtils to add a desktop shortcut. Leaving through back or the toolbar arrow first starts
 * SuperCleanActivity and then finishes normally.
 */
package com.lanvono.boost.cleaner.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;
import com.lanvono.boost.cleaner.shortcut.ShortcutUtils;

/**
 * 设置界面
 *
 */

public class SettingsActivity extends AppCompatActivity {

    @Bind(R.id.toolbar_set)
    Toolbar mToolbar;
    @Bind(R.id.sc_noti)
    SwitchCompat mScNoti;
    @Bind(R.id.sc_report)
    SwitchCompat mScReport;
    @Bind(R.id.rl_create_shortcut)
    RelativeLayout mRlCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Firebase.getInstance(getApplicationContext()).logEvent("设置界面","展示");

        // Binding has to run before initView, because initView dereferences every bound field.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        setSupportActionBar(mToolbar);
        // getSupportActionBar returns a usable bar here only because the toolbar was installed as
        // the action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow goes through onBackPressed, so both ways out share the
                // SuperCleanActivity hand-off defined below.
                onBackPressed();
            }
        });

        // Initial states are set before the listeners are attached, so these setChecked calls
        // neither save nor log anything.
        mScNoti.setChecked(PhotoClearApplication.getApplication().getIsShowNoti());
        mScReport.setChecked(PhotoClearApplication.getApplication().getIsShowDaily());

        // Each toggle is saved to the application at once, with no separate save step, and is then
        // logged as switched on or off.
        mScNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PhotoClearApplication.getApplication().saveIsShowNoti(b);
                if(b){
                    Firebase.getInstance(getApplicationContext()).logEvent("常驻通知栏","开启");
                }else {
                    Firebase.getInstance(getApplicationContext()).logEvent("常驻通知栏","关闭");
                }
            }
        });

        mScReport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PhotoClearApplication.getApplication().saveIsShowDaily(b);
                if(b){
                    Firebase.getInstance(getApplicationContext()).logEvent("每日隐私报告","开启");
                }else {
                    Firebase.getInstance(getApplicationContext()).logEvent("每日隐私报告","关闭");
                }
            }
        });

        // Each tap logs a click and asks ShortcutUtils for a desktop shortcut; repeated taps
        // repeat both calls.
        mRlCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("创建桌面快捷键","点击");
                ShortcutUtils.addShortcutToDesktopIntent(SettingsActivity.this, true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The next screen is started before super.onBackPressed finishes this one, so back opens
        // SuperCleanActivity rather than simply returning.
        Intent intent = new Intent(SettingsActivity.this,SuperCleanActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

}
