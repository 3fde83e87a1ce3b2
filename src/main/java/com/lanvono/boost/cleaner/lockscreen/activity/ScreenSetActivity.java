package com.lanvono.boost.cleaner.lockscreen.activity;

import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

/**
 * The lock screen settings screen. Only the screen itself, with its title and back navigation.
 */
public class ScreenSetActivity extends PlainScreenActivity {
}
