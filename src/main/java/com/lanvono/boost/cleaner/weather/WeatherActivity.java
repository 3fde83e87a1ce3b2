/*
 * Builds the weather screen once in onCreate: it sets the layout and the back toolbar, then fills
 * the screen from the weather preferences. Empty conditions stand for no stored weather, which
 * hides the info block and shows the none message; otherwise the place, temperature and conditions
 * are copied in.
 */
package com.lanvono.boost.cleaner.weather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.controller.BackToolbar;
import com.lanvono.boost.cleaner.weather.utils.SharedPreferencesUtils;

/**
 * Shows the weather stored at start (place, temperature, conditions), or that there is none yet.
 */
public class WeatherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity);
        BackToolbar.setUp(this, R.id.weather_toolbar);
        // Runs after setContentView, since showWeather looks up views in that layout.
        showWeather();
    }

    private void showWeather() {
        String conditions = SharedPreferencesUtils.getWeatherConditions(this);
        // Conditions serve as the test because setWeather writes all three values together, and ""
        // is the getter's default.
        if (TextUtils.isEmpty(conditions)) {
            findViewById(R.id.weather_ll_info).setVisibility(View.GONE);
            findViewById(R.id.weather_tv_none).setVisibility(View.VISIBLE);
            return;
        }
        ((TextView) findViewById(R.id.weather_tv_place)).setText(SharedPreferencesUtils.getWeatherPlace(this));
        ((TextView) findViewById(R.id.weather_tv_temperature)).setText(getString(R.string.weather_temperature,
                String.valueOf(SharedPreferencesUtils.getWeatherTemperature(this))));
        ((TextView) findViewById(R.id.weather_tv_conditions)).setText(conditions);
    }
}
