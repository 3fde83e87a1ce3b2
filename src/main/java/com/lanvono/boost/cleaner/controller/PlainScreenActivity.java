package com.lanvono.boost.cleaner.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvono.boost.cleaner.R;

/**
 * A screen with a toolbar titled with the activity's label and an up arrow that closes it.
 * Subclasses may give their own layout, which must hold a Toolbar with id home_toolbar.
 */
public class PlainScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        BackToolbar.setUp(this, R.id.home_toolbar);
    }

    protected int getLayoutId() {
        return R.layout.home_plain_screen;
    }
}
