package com.lanvono.boost.cleaner.networkcheck;

import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

/**
 * The network check screen. Only the screen itself, with its title and back navigation.
 */
public class NetWorkCheckActivity extends PlainScreenActivity {
}
