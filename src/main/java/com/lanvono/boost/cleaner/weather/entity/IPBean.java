package com.lanvono.boost.cleaner.weather.entity;

/**
 * The answer of the IP lookup (ip-api.com's JSON), read by Gson. Field names follow that JSON.
 */
public class IPBean {
    /**
     * The address the lookup was made for, i.e. the device's public IP.
     */
    private String query;
    private double lat;
    private double lon;

    public String getQuery() {
        return query;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
