package com.lanvono.boost.cleaner.antivirus;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the antivirus screens.
 */
public class UnLockActivity extends AppCompatActivity {
}
