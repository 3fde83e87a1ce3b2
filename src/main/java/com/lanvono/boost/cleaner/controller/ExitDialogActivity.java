/*
 * Shows a dialog-style screen whose go button starts ManagerActivity and then finishes, while its
 * close icon only finishes. Views are found by id after setContentView. The display and each
 * choice are logged through Firebase using the application context, under one event name with
 * different action labels.
 */
package com.lanvono.boost.cleaner.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.manager.activity.ManagerActivity;

public class ExitDialogActivity extends AppCompatActivity implements ShowAdFilter{
    private Button mBtnGo;
    private ImageView mIvShowbg;
    private ImageView mIvClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_dialog);

        mBtnGo = (Button) findViewById(R.id.exit_applock);
        mIvShowbg = (ImageView) findViewById(R.id.iv_exit_show);
        mIvClose = (ImageView) findViewById(R.id.iv_exit_close);


        // This is logged in onCreate, so each recreation of the activity counts as another
        // display.
        Firebase.getInstance(getApplicationContext()).logEvent("退出Applock推荐","显示");



        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("退出Applock推荐","进入Applock");
                Intent intent = new Intent(ExitDialogActivity.this,ManagerActivity.class);
                startActivity(intent);
                finish();
            }
        });


        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("退出Applock推荐","关闭");
                finish();

            }
        });


    }
    /**
     * The empty override swallows the back key, so back does not dismiss this screen; leaving
     * takes the go button or the close icon.
     */
    @Override
    public void onBackPressed(){

    }

    /**
     * Returns false to the ShowAdFilter query for this activity.
     */
    @Override
    public boolean allowShowAd() {
        return false;
    }
}
