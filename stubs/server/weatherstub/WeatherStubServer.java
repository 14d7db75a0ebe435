// Stand-in for the two servers the app fetches from, which cannot be had here: the daily forecast
// (api.openweathermap.org, /data/2.5/forecast/daily) and the reverse-geocoding lookup
// (query.yahooapis.com, /v1/public/yql with yahoo.maps.findLocation). It answers both from its own
// data file on loopback, port 80 for HTTP and 443 for HTTPS; stubs/hosts points both host names here.
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherStubServer implements HttpHandler {

    /** Settings: the data file, and the keystore holding the certificate for the HTTPS port. */
    static final String DATA_PATH = System.getProperty("stub.data", "stubs/weather-data.json");
    static final String KEYSTORE_PATH = System.getProperty("stub.keystore", "target/stub-keystore.jks");
    static final String KEYSTORE_PASSWORD = System.getProperty("stub.keystore.password", "stubpass");

    private static final Pattern COORDINATES = Pattern.compile("q=\"\\s*(-?[0-9.]+)\\s*,\\s*(-?[0-9.]+)\\s*\"");
    private static final double GEOCODING_RADIUS_KM = 50;
    private static WeatherStubServer running;
    private static final HttpServer[] listening = new HttpServer[2];

    private final JSONArray cities;

    private WeatherStubServer(JSONArray cities) {
        this.cities = cities;
    }

    /** Starts the server once per JVM; later calls find it running. */
    public static synchronized void ensureStarted() throws Exception {
        if (running != null) {
            return;
        }
        String data = new String(Files.readAllBytes(Paths.get(DATA_PATH)), StandardCharsets.UTF_8);
        WeatherStubServer server = new WeatherStubServer(new JSONObject(data).getJSONArray("cities"));
        InetAddress loopback = InetAddress.getLoopbackAddress();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        listening[0] = http;
        listening[1] = https;
        for (HttpServer each : listening) {
            each.createContext("/data/2.5/forecast/daily", server);
            each.createContext("/v1/public/yql", server);
            each.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "weather-stub");
                thread.setDaemon(true);
                return thread;
            }));
            each.start();
        }
        running = server;
    }

    /** Takes both servers down, as when they cannot be reached; ensureStarted brings them back. */
    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer each : listening) {
                each.stop(0);
            }
            running = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE_PATH)) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status;
        JSONObject body;
        try {
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestURI().getPath().startsWith("/v1/public/yql")) {
                status = 200;
                body = reverseGeocode(params.get("q"));
            } else if (!params.containsKey("APPID")) {
                status = 401;
                body = new JSONObject().put("cod", 401).put("message", "Invalid API key.");
            } else {
                JSONObject city = findCity(params);
                if (city == null) {
                    status = 404;
                    body = new JSONObject().put("cod", "404").put("message", "city not found");
                } else {
                    status = 200;
                    body = forecast(city, params);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            body = new JSONObject();
            try {
                body.put("cod", "400").put("message", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
                // put only fails for non-finite numbers
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** By name (case-insensitive, a ",country" suffix ignored), else the nearest to lat and lon. */
    private JSONObject findCity(Map<String, String> params) throws JSONException {
        String name = params.get("q");
        if (name != null) {
            // The country after the comma is dropped, so same-named cities are not told apart,
            // unlike the real service, which uses the country code to choose between them.
            name = name.split(",")[0].trim();
            for (int i = 0; i < cities.length(); i++) {
                if (cities.getJSONObject(i).getString("name").equalsIgnoreCase(name)) {
                    return cities.getJSONObject(i);
                }
            }
            return null;
        }
        if (params.get("lat") == null || params.get("lon") == null) {
            return null;
        }
        return nearest(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lon")),
                Double.MAX_VALUE);
    }

    private JSONObject nearest(double lat, double lon, double withinKm) throws JSONException {
        JSONObject best = null;
        double bestKm = withinKm;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            double km = distanceKm(lat, lon, city.getDouble("lat"), city.getDouble("lon"));
            if (km <= bestKm) {
                best = city;
                bestKm = km;
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject forecast(JSONObject city, Map<String, String> params) throws JSONException {
        JSONArray days = city.getJSONArray("days");
        int count = Math.min(Integer.parseInt(params.getOrDefault("cnt", "7")), days.length());
        String units = params.getOrDefault("units", "standard");
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC) + 12 * 3600;
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject stored = days.getJSONObject(i);
            JSONObject temp = new JSONObject();
            JSONObject storedTemp = stored.getJSONObject("temp");
            for (String part : new String[]{"day", "min", "max", "night", "eve", "morn"}) {
                temp.put(part, temperature(storedTemp.getDouble(part), units));
            }
            double speed = stored.getDouble("speed");
            // Each day carries only dt, temp, pressure, humidity, weather and speed. Fields of the
            // real daily response such as wind direction and clouds are absent.
            list.put(new JSONObject()
                    .put("dt", today + i * 86400L)
                    .put("temp", temp)
                    .put("pressure", stored.get("pressure"))
                    .put("humidity", stored.get("humidity"))
                    .put("weather", stored.getJSONArray("weather"))
                    .put("speed", "imperial".equals(units) ? round(speed * 2.236936) : speed));
        }
        JSONObject cityOut = new JSONObject()
                .put("id", city.get("id"))
                .put("name", city.getString("name"))
                .put("country", city.getString("country"))
                .put("coord", new JSONObject().put("lat", city.get("lat")).put("lon", city.get("lon")));
        return new JSONObject().put("cod", "200").put("city", cityOut).put("cnt", count).put("list", list);
    }

    /** The data is in Celsius; imperial asks for Fahrenheit and no units for Kelvin. */
    private static double temperature(double celsius, String units) {
        if ("metric".equals(units)) {
            return celsius;
        }
        return round("imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private JSONObject reverseGeocode(String statement) throws JSONException {
        JSONObject city = null;
        // Only the first pair of coordinates quoted in q is read, and the rest of the YQL
        // statement is ignored, where the real service ran the whole statement. Only data-file
        // cities within GEOCODING_RADIUS_KM can be found, so any other place gives count 0.
        Matcher matcher = COORDINATES.matcher(statement == null ? "" : statement);
        if (matcher.find()) {
            city = nearest(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)),
                    GEOCODING_RADIUS_KM);
        }
        JSONObject query = new JSONObject().put("count", city == null ? 0 : 1);
        if (city == null) {
            query.put("results", JSONObject.NULL);
        } else {
            JSONObject results = new JSONObject()
                    .put("woeid", city.getString("woeid"))
                    .put("line1", city.getString("line1"))
                    .put("line2", city.getString("line2"))
                    .put("line3", city.getString("line3"));
            query.put("results", new JSONObject().put("json",
                    new JSONObject().put("ResultSet", new JSONObject().put("Results", results))));
        }
        return new JSONObject().put("query", query);
    }
}
