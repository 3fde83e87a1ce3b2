/*
 * Shows a prompt with two exits: the confirm button opens JunkActivityNew and the close icon only
 * dismisses the prompt. The activity finishes itself in both cases. The display and each choice
 * are logged through Firebase.getInstance(...).logEvent, all under one event name with a different
 * action label each.
 */
package com.lanvono.boost.cleaner.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.activity.ShowAdFilter;
import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.JunkActivityNew;

public class DeleteAppActivity extends Activity implements ShowAdFilter {

    private String labelString = "unKnow";
    @Bind(R.id.tv_message)
    TextView mTvMessage;
    @Bind(R.id.bt_clean)
    Button mBtClean;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    @Bind(R.id.activity_delete_app)
    LinearLayout mActivityDeleteApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_app);
        // Binding must come after setContentView because the ids are looked up in the inflated
        // layout; otherwise the listener setup below would dereference null fields.
        ButterKnife.bind(this);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(DeleteAppActivity.this).logEvent("垃圾清理弹窗","取消");
                finish();
            }
        });
        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeleteAppActivity.this,JunkActivityNew.class);
                startActivity(intent);
                Firebase.getInstance(DeleteAppActivity.this).logEvent("垃圾清理弹窗","确定");
                finish();
            }
        });

        // This is logged in onCreate, so an activity recreated after a configuration change
        // reports the display again.
        Firebase.getInstance(this).logEvent("垃圾清理弹窗","显示");

    }

    /**
     * Always answers false to the ShowAdFilter query for this activity.
     */
    @Override
    public boolean allowShowAd() {
        return false;
    }
}
