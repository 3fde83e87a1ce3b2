package com.lanvono.boost.cleaner.cpucool;

import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

/**
 * The CPU cooler screen. Only the screen itself, with its title and back navigation.
 */
public class CpuCoolActivity extends PlainScreenActivity {
}
