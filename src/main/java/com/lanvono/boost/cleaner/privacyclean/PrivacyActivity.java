package com.lanvono.boost.cleaner.privacyclean;

import com.lanvono.boost.cleaner.controller.PlainScreenActivity;

/**
 * The privacy clean screen. Only the screen itself, with its title and back navigation.
 */
public class PrivacyActivity extends PlainScreenActivity {
}
