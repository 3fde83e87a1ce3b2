package com.lanvono.boost.cleaner.weather.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lanvono.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Fetches the current weather for a location from OpenWeatherMap's current-weather API and stores
 * it in the weather preferences.
 */
public class WeatherManager {
    /**
     * The service address is a setting ("weather.url"); runs point it at a stand-in.
     */
    private static final String WEATHER_URL = System.getProperty("weather.url", "https://api.openweathermap.org/data/2.5/weather");
    private static final String API_KEY = "YOUR_OPENWEATHERMAP_API_KEY";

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
     * Requests the weather off the main thread. On success the place's name, the temperature and
     * the conditions are stored; on any failure the stored weather stays as it was.
     */
    public void FirstRequestWeather(float lat, float lon, Context context) {
        final Context appContext = context.getApplicationContext();
        String url = WEATHER_URL + "?lat=" + lat + "&lon=" + lon + "&units=metric&appid=" + API_KEY;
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
                    JsonObject weather = new Gson().fromJson(response.body().string(), JsonObject.class);
                    String place = weather.get("name").getAsString();
                    float temperature = weather.getAsJsonObject("main").get("temp").getAsFloat();
                    String conditions = weather.getAsJsonArray("weather").get(0).getAsJsonObject().get("description").getAsString();
                    SharedPreferencesUtils.setWeather(appContext, place, temperature, conditions);
                } catch (IllegalStateException e) {
                } catch (JsonParseException ex) {
                }
            }
        });
    }
}
