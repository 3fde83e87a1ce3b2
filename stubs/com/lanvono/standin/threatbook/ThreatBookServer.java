package com.lanvono.standin.threatbook;

import com.lanvono.standin.StandInServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for ThreatBook's file API, in its VirusTotal-style JSON shape. Not part of the app.
 * <ul>
 * <li>POST /api/v1/file/report (apikey, resource = one or more comma-separated MD5s) answers with
 * an array of reports, one per hash: response_code 1 with positives, total and per-engine scans for
 * a hash in known_bad.tsv or one uploaded before, otherwise response_code 0.</li>
 * <li>POST /api/v1/file/scan (apikey, multipart part "file") hashes the upload, remembers it and
 * answers with its md5, sha1 and sha256 and response_code 1.</li>
 * </ul>
 * A missing apikey gets 403, a scan without a file 400.
 */
public class ThreatBookServer extends StandInServer {
    public static final String REPORT_PATH = "/api/v1/file/report";
    public static final String SCAN_PATH = "/api/v1/file/scan";
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    /**
     * Engine name to {version, update}, in table order.
     */
    private final Map<String, String[]> engines = new LinkedHashMap<String, String[]>();
    /**
     * MD5 to (engine name to detection name).
     */
    private final Map<String, Map<String, String>> knownBad = new HashMap<String, Map<String, String>>();
    /**
     * MD5 of each uploaded file to {sha1, sha256, scan date}.
     */
    private final Map<String, String[]> uploads = new ConcurrentHashMap<String, String[]>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private final String tableDate = date();

    public ThreatBookServer() {
        super("/com/lanvono/standin/threatbook/known_bad.tsv");
        for (String[] row : rows) {
            if ("engine".equals(row[0])) {
                engines.put(row[1], new String[]{row[2], row[3]});
            }
        }
        for (String[] row : rows) {
            if ("bad".equals(row[0])) {
                if (!engines.containsKey(row[2])) {
                    throw new IllegalStateException("known_bad.tsv: no engine row for " + row[2]);
                }
                Map<String, String> detections = knownBad.get(row[1]);
                if (detections == null) {
                    detections = new HashMap<String, String>();
                    knownBad.put(row[1], detections);
                }
                detections.put(row[2], row[3]);
            }
        }
    }

    /**
     * How many requests this server has answered, of either kind.
     */
    public int getRequestCount() {
        return requestCount.get();
    }

    @Override
    protected void answer(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        if (!REPORT_PATH.equals(path) && !SCAN_PATH.equals(path)) {
            send(exchange, 404, "{\"response_code\":-1,\"verbose_msg\":\"Not found\"}");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"response_code\":-1,\"verbose_msg\":\"Method not allowed\"}");
            return;
        }
        Map<String, byte[]> fields = form(exchange);
        if (!fields.containsKey("apikey") || fields.get("apikey").length == 0) {
            send(exchange, 403, "");
            return;
        }
        if (REPORT_PATH.equals(path)) {
            String resource = fields.containsKey("resource") ? new String(fields.get("resource"), "UTF-8") : "";
            StringBuilder json = new StringBuilder("[");
            for (String md5 : resource.split(",")) {
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append(report(md5.trim().toLowerCase(Locale.US)));
            }
            send(exchange, 200, json.append(']').toString());
        } else if (!fields.containsKey("file")) {
            send(exchange, 400, "{\"response_code\":-1,\"verbose_msg\":\"No file\"}");
        } else {
            byte[] file = fields.get("file");
            String md5 = hex("MD5", file);
            String sha1 = hex("SHA-1", file);
            String sha256 = hex("SHA-256", file);
            uploads.put(md5, new String[]{sha1, sha256, date()});
            send(exchange, 200, "{\"response_code\":1,"
                    + "\"verbose_msg\":\"Scan request successfully queued, come back later for the report\","
                    + "\"resource\":" + quote(sha256) + ",\"scan_id\":" + quote(sha256 + "-" + System.currentTimeMillis() / 1000)
                    + ",\"md5\":" + quote(md5) + ",\"sha1\":" + quote(sha1) + ",\"sha256\":" + quote(sha256) + "}");
        }
    }

    /**
     * The report object for one MD5.
     */
    private String report(String md5) {
        if (md5.isEmpty()) {
            return "{\"response_code\":-1,\"resource\":\"\",\"verbose_msg\":\"Invalid resource, check what you are submitting\"}";
        }
        Map<String, String> detections = knownBad.get(md5);
        String[] upload = uploads.get(md5);
        if (detections == null && upload == null) {
            return "{\"response_code\":0,\"resource\":" + quote(md5)
                    + ",\"verbose_msg\":\"The requested resource is not among the finished, queued or pending scans\"}";
        }
        if (detections == null) {
            detections = new HashMap<String, String>();
        }
        StringBuilder json = new StringBuilder("{\"response_code\":1,\"verbose_msg\":\"Scan finished, information embedded\"");
        json.append(",\"resource\":").append(quote(md5)).append(",\"md5\":").append(quote(md5));
        if (upload != null) {
            json.append(",\"sha1\":").append(quote(upload[0])).append(",\"sha256\":").append(quote(upload[1]));
        }
        json.append(",\"scan_date\":").append(quote(upload != null ? upload[2] : tableDate));
        json.append(",\"positives\":").append(detections.size()).append(",\"total\":").append(engines.size());
        json.append(",\"scans\":{");
        boolean first = true;
        for (Map.Entry<String, String[]> engine : engines.entrySet()) {
            String result = detections.get(engine.getKey());
            json.append(first ? "" : ",").append(quote(engine.getKey()))
                    .append(":{\"detected\":").append(result != null)
                    .append(",\"version\":").append(quote(engine.getValue()[0]))
                    .append(",\"result\":").append(result != null ? quote(result) : "null")
                    .append(",\"update\":").append(quote(engine.getValue()[1])).append('}');
            first = false;
        }
        return json.append("}}").toString();
    }

    /**
     * The form fields of the request body, url-encoded or multipart (file parts by their field
     * name, as raw bytes).
     */
    private static Map<String, byte[]> form(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            // Each part follows "\r\n--boundary"; the CRLF put in front lets the first one be
            // found like the others. "--" after a delimiter closes the body.
            byte[] delimiter = ("\r\n--" + boundary).getBytes("ISO-8859-1");
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int pos = indexOf(data, delimiter, 0);
            while (pos >= 0 && pos + delimiter.length + 2 <= data.length && data[pos + delimiter.length] != '-') {
                int headersStart = pos + delimiter.length + 2;
                int headersEnd = indexOf(data, "\r\n\r\n".getBytes("ISO-8859-1"), headersStart);
                int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
                if (next < 0) {
                    break;
                }
                Matcher name = PART_NAME.matcher(new String(data, headersStart, headersEnd - headersStart, "ISO-8859-1"));
                if (name.find()) {
                    fields.put(name.group(1), Arrays.copyOfRange(data, headersEnd + 4, next));
                }
                pos = next;
            }
        } else {
            for (String pair : new String(body, "UTF-8").split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    fields.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8").getBytes("UTF-8"));
                }
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The digest of data as lower-case hex.
     */
    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String date() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static void main(String[] args) throws IOException {
        main(new ThreatBookServer(), args, 18431);
    }
}
