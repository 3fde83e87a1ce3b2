package com.lanvono.boost.cleaner.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.R;

/**
 * The result screen after a clean. Extras: "size", the freed size already formatted, and "flag",
 * which clean it was ("photoclen", "whatsapp", "depth" or "junk").
 */
public class FinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_activity);
        BackToolbar.setUp(this, R.id.finish_toolbar);
        String size = getIntent().getStringExtra("size");
        String flag = getIntent().getStringExtra("flag");
        Firebase.getInstance(getApplicationContext()).logEvent("清理结束页面", "显示");

        TextView tvSize = (TextView) findViewById(R.id.finish_size);
        tvSize.setText(String.format(getString(R.string.finish_freed), size));

        TextView tvFlag = (TextView) findViewById(R.id.finish_flag);
        int flagText = getFlagText(flag);
        if (flagText == 0) {
            tvFlag.setVisibility(View.GONE);
        } else {
            tvFlag.setText(flagText);
        }
    }

    /**
     * The string telling which clean ran, or 0 for an unknown flag.
     */
    private static int getFlagText(String flag) {
        if ("photoclen".equals(flag)) {
            return R.string.finish_flag_photo;
        } else if ("whatsapp".equals(flag)) {
            return R.string.finish_flag_whatsapp;
        } else if ("depth".equals(flag)) {
            return R.string.finish_flag_depth;
        } else if ("junk".equals(flag)) {
            return R.string.finish_flag_junk;
        }
        return 0;
    }
}
