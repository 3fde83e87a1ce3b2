package com.lanvono.boost.cleaner.cpuload;

import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

/**
 * The CPU load screen. Only the screen itself, with its title and back navigation.
 */
public class MyCpuLoadActivity extends PlainScreenActivity {
}
