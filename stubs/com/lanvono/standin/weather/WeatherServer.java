package com.lanvono.standin.weather;

import com.lanvono.standin.StandInServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for OpenWeatherMap's current-weather API (GET /data/2.5/weather?lat=&lon=&units=&appid=):
 * answers with the weather of the place in weather.tsv nearest the given coordinates, in that
 * API's JSON shape. Not part of the app.
 */
public class WeatherServer extends StandInServer {

    public WeatherServer() {
        super("/com/lanvono/standin/weather/weather.tsv");
    }

    @Override
    protected void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        if (!"/data/2.5/weather".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
            return;
        }
        if (!params.containsKey("appid")) {
            send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
            return;
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(params.get("lat"));
            lon = Double.parseDouble(params.get("lon"));
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
            return;
        }
        // Columns: name, lat, lon, temperature in degrees Celsius, condition id, main, description
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] row : rows) {
            double distance = distance(lat, lon, Double.parseDouble(row[1]), Double.parseDouble(row[2]));
            if (distance < best) {
                best = distance;
                nearest = row;
            }
        }
        double temperature = temperature(Double.parseDouble(nearest[3]), params.get("units"));
        send(exchange, 200, "{\"coord\":{\"lon\":" + nearest[2] + ",\"lat\":" + nearest[1] + "},"
                + "\"weather\":[{\"id\":" + nearest[4] + ",\"main\":" + quote(nearest[5])
                + ",\"description\":" + quote(nearest[6]) + "}],"
                + "\"main\":{\"temp\":" + Math.round(temperature * 100) / 100.0 + "},"
                + "\"name\":" + quote(nearest[0]) + ",\"cod\":200}");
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

    /**
     * The API's units: "metric" is Celsius, "imperial" Fahrenheit, anything else Kelvin.
     */
    private static double temperature(double celsius, String units) {
        if ("metric".equals(units)) {
            return celsius;
        }
        if ("imperial".equals(units)) {
            return celsius * 9 / 5 + 32;
        }
        return celsius + 273.15;
    }

    public static void main(String[] args) throws IOException {
        main(new WeatherServer(), args, 18433);
    }
}
