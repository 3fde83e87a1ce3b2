package com.lanvono.boost.cleaner.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Location and weather settings, kept in the "weather" preferences file. Locations are stored as
 * "lat,lon" strings; "999.0,999.0" means not known yet.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "weather";
    private static final String NO_LOCATION = "999.0,999.0";

    private static final String AUTO_LOCATION = "auto_location";
    private static final String AUTO_LOCATION_DATA = "auto_location_data";
    private static final String AUTO_IP_LOCATION_DATA = "auto_ip_location_data";
    private static final String IS_IP_LOCATION = "is_ip_location";
    private static final String USER_IP = "user_ip";
    private static final String IS_FIRST_OPEN_APP = "is_first_open_app";
    private static final String NEWS_JSON = "news_json";
    private static final String WEATHER_PLACE = "weather_place";
    private static final String WEATHER_TEMPERATURE = "weather_temperature";
    private static final String WEATHER_CONDITIONS = "weather_conditions";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    private static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * Whether the location is determined automatically.
     */
    public static void setAutoLocation(Context context, boolean auto) {
        putBoolean(context, AUTO_LOCATION, auto);
    }

    /**
     * The device's own location, from the location service.
     */
    public static void setAutoLocationData(Context context, double lat, double lon) {
        putString(context, AUTO_LOCATION_DATA, lat + "," + lon);
    }

    public static String getAutoLocationData(Context context) {
        return getString(context, AUTO_LOCATION_DATA, NO_LOCATION);
    }

    /**
     * The location found from the device's IP address.
     */
    public static void setAutoIPLocationData(Context context, double lat, double lon) {
        putString(context, AUTO_IP_LOCATION_DATA, lat + "," + lon);
    }

    public static String getAutoIPLoactionData(Context context) {
        return getString(context, AUTO_IP_LOCATION_DATA, NO_LOCATION);
    }

    /**
     * Whether the weather was requested for the IP location rather than the device's own.
     */
    public static void IsIPLocation(Context context, boolean isIPLocation) {
        putBoolean(context, IS_IP_LOCATION, isIPLocation);
    }

    public static void setUserIP(Context context, String ip) {
        putString(context, USER_IP, ip);
    }

    public static void setIsFirstOpenApp(Context context, boolean isFirst) {
        putBoolean(context, IS_FIRST_OPEN_APP, isFirst);
    }

    /**
     * "" while no news is stored.
     */
    public static String getNewsJson(Context context) {
        return getString(context, NEWS_JSON, "");
    }

    /**
     * The current weather of a place, stored in one go: its coordinates, the temperature in degrees
     * Celsius and the conditions ("clear sky").
     */
    public static void setWeather(Context context, String place, float temperature, String conditions) {
        getPreferences(context).edit()
                .putString(WEATHER_PLACE, place)
                .putFloat(WEATHER_TEMPERATURE, temperature)
                .putString(WEATHER_CONDITIONS, conditions)
                .apply();
    }

    public static String getWeatherPlace(Context context) {
        return getString(context, WEATHER_PLACE, "");
    }

    public static float getWeatherTemperature(Context context) {
        return getPreferences(context).getFloat(WEATHER_TEMPERATURE, 0f);
    }

    /**
     * "" while no weather is stored.
     */
    public static String getWeatherConditions(Context context) {
        return getString(context, WEATHER_CONDITIONS, "");
    }
}
