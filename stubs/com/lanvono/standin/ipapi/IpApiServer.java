package com.lanvono.standin.ipapi;

import com.lanvono.standin.StandInServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the ip-api.com lookup (GET /json): answers for the asking address with its place
 * from places.tsv, in ip-api.com's JSON shape. Not part of the app.
 */
public class IpApiServer extends StandInServer {

    public IpApiServer() {
        super("/com/lanvono/standin/ipapi/places.tsv");
    }

    @Override
    protected void answer(HttpExchange exchange) throws IOException {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        if (!"/json".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "{\"status\":\"fail\",\"message\":\"invalid query\",\"query\":" + quote(ip) + "}");
            return;
        }
        // Columns: ip, country, countryCode, regionName, city, lat, lon, timezone
        for (String[] row : rows) {
            if (row[0].equals(ip)) {
                send(exchange, 200, "{\"status\":\"success\",\"country\":" + quote(row[1])
                        + ",\"countryCode\":" + quote(row[2]) + ",\"regionName\":" + quote(row[3])
                        + ",\"city\":" + quote(row[4]) + ",\"lat\":" + row[5] + ",\"lon\":" + row[6]
                        + ",\"timezone\":" + quote(row[7]) + ",\"query\":" + quote(ip) + "}");
                return;
            }
        }
        send(exchange, 200, "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":" + quote(ip) + "}");
    }

    public static void main(String[] args) throws IOException {
        main(new IpApiServer(), args, 18432);
    }
}
