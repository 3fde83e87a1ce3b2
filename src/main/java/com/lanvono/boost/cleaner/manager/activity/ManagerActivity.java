package com.lanvono.boost.cleaner.manager.activity;

import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

/**
 * The app manager and app lock screen. Only the screen itself, with its title and back navigation.
 */
public class ManagerActivity extends PlainScreenActivity {
}
