package com.lanvono.boost.cleaner.weather.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvono.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Fetches the current weather for a location from Open-Meteo's forecast API (no key needed) and
 * stores it in the weather preferences, named by the coordinates it was fetched for.
 */
public class WeatherManager {
    /**
     * The service address is a setting ("weather.url"); runs point it at a stand-in.
     */
    private static final String WEATHER_URL = System.getProperty("weather.url", "https://api.open-meteo.com/v1/forecast");
    /**
     * The first WMO weather code of each group and the group's conditions.
     */
    private static final int[] CODES = {0, 1, 2, 3, 45, 51, 61, 71, 80, 85, 95};
    private static final String[] CONDITIONS = {"clear sky", "mainly clear", "partly cloudy", "overcast", "fog",
            "drizzle", "rain", "snow", "rain showers", "snow showers", "thunderstorm"};

    private static WeatherManager instance;
    private OkHttpClient mClient = new OkHttpClient();

    private WeatherManager() {
    }

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    /**
     * Requests the weather off the main thread. On success the coordinates, the temperature and
     * the conditions are stored; on any failure the stored weather stays as it was.
     */
    public void FirstRequestWeather(final float lat, final float lon, Context context) {
        final Context appContext = context.getApplicationContext();
        String url = WEATHER_URL + "?latitude=" + lat + "&longitude=" + lon + "&current=temperature_2m,weather_code";
        Log.v("weather", "weather:" + url);
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    return;
                }
                try {
                    JsonObject current = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("current");
                    float temperature = current.get("temperature_2m").getAsFloat();
                    String conditions = conditions(current.get("weather_code").getAsInt());
                    SharedPreferencesUtils.setWeather(appContext, lat + ", " + lon, temperature, conditions);
                } catch (RuntimeException e) {
                    // not the forecast's JSON shape: nothing is stored
                }
            }
        });
    }

    /**
     * The conditions of a WMO weather code, e.g. 63 "rain".
     */
    private static String conditions(int code) {
        int group = 0;
        while (group + 1 < CODES.length && CODES[group + 1] <= code) {
            group++;
        }
        return CONDITIONS[group];
    }
}
