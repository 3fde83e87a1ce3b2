package com.lanvono.standin.weather;

import com.lanvono.standin.StandInServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for Open-Meteo's forecast API (GET /v1/forecast?latitude=&longitude=&current=...):
 * answers with the current weather of the place in weather.tsv nearest the given coordinates, in
 * that API's JSON shape, for the current variables temperature_2m and weather_code. Not part of
 * the app.
 */
public class WeatherServer extends StandInServer {

    public WeatherServer() {
        super("/com/lanvono/standin/weather/weather.tsv");
    }

    @Override
    protected void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        if (!"/v1/forecast".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "{\"error\":true,\"reason\":\"Not Found\"}");
            return;
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(params.get("latitude"));
            lon = Double.parseDouble(params.get("longitude"));
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":true,\"reason\":\"Parameter 'latitude' and 'longitude' must be set\"}");
            return;
        }
        String range = Math.abs(lat) > 90 ? "Latitude must be in range of -90 to 90°. Given: " + lat
                : Math.abs(lon) > 180 ? "Longitude must be in range of -180 to 180°. Given: " + lon : null;
        if (range != null) {
            send(exchange, 400, "{\"error\":true,\"reason\":" + quote(range + ".") + "}");
            return;
        }
        // Columns: name, lat, lon, temperature in degrees Celsius, WMO weather code
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] row : rows) {
            double distance = distance(lat, lon, Double.parseDouble(row[1]), Double.parseDouble(row[2]));
            if (distance < best) {
                best = distance;
                nearest = row;
            }
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder current = new StringBuilder("\"time\":\"" + time.format(new Date()) + "\",\"interval\":900");
        String variables = params.get("current");
        for (String variable : variables == null ? new String[0] : variables.split(",")) {
            if ("temperature_2m".equals(variable)) {
                current.append(",\"temperature_2m\":").append(nearest[3]);
            } else if ("weather_code".equals(variable)) {
                current.append(",\"weather_code\":").append(nearest[4]);
            } else {
                send(exchange, 400, "{\"error\":true,\"reason\":\"Cannot initialize CurrentVariable from invalid String value "
                        + variable + "\"}");
                return;
            }
        }
        send(exchange, 200, "{\"latitude\":" + nearest[1] + ",\"longitude\":" + nearest[2]
                + ",\"timezone\":\"GMT\",\"current\":{" + current + "}}");
    }

    /**
     * Great-circle distance in radians (haversine).
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static void main(String[] args) throws IOException {
        main(new WeatherServer(), args, 18433);
    }
}
