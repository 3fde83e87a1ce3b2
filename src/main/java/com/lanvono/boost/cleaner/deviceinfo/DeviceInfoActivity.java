package com.lanvono.boost.cleaner.deviceinfo;

import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

/**
 * The device info screen. Only the screen itself, with its title and back navigation.
 */
public class DeviceInfoActivity extends PlainScreenActivity {
}
