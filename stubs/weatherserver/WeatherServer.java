/*
 * Stand-in for the weather API that the app asks (OpenWeatherMap's 2.5 "weather", "forecast",
 * "forecast/daily" and "find"), which can't be reached from here: a small server on this machine.
 * It knows the cities of a small table and computes each answer from the request and its time:
 * temperatures from the latitude, season and local hour in the requested units, a sky from the
 * city and the period, forecast times in 3-hour steps or days.
 *
 * Run on its own: java -cp target/classes weatherserver.WeatherServer [port]
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Unlike the real API, answers are computed, not measured, so the same city, time and units give
 * the same numbers. The API key (appid) and the language setting are ignored. Only the nineteen
 * table cities exist, and their ids are their table index plus one, not the API's city ids.
 */
public class WeatherServer {
    private static final String PREFIX = "/data/2.5/";
    private static final int HOUR = 3600;
    private static final int DAY = 24 * HOUR;

    /** name, country code, country, latitude, longitude */
    private static final String[][] CITIES = {
            {"Beijing", "CN", "China", "39.9075", "116.3972"},
            {"Shanghai", "CN", "China", "31.2222", "121.4581"},
            {"Tokyo", "JP", "Japan", "35.6895", "139.6917"},
            {"Mumbai", "IN", "India", "19.0144", "72.8479"},
            {"Singapore", "SG", "Singapore", "1.2897", "103.8501"},
            {"Sydney", "AU", "Australia", "-33.8679", "151.2073"},
            {"Moscow", "RU", "Russia", "55.7522", "37.6156"},
            {"Berlin", "DE", "Germany", "52.5244", "13.4105"},
            {"Paris", "FR", "France", "48.8534", "2.3488"},
            {"London", "GB", "United Kingdom", "51.5085", "-0.1257"},
            {"Madrid", "ES", "Spain", "40.4165", "-3.7026"},
            {"Cairo", "EG", "Egypt", "30.0626", "31.2497"},
            {"Cape Town", "ZA", "South Africa", "-33.9258", "18.4232"},
            {"New York", "US", "United States", "40.7143", "-74.006"},
            {"Newark", "US", "United States", "40.7357", "-74.1724"},
            {"Los Angeles", "US", "United States", "34.0522", "-118.2437"},
            {"Toronto", "CA", "Canada", "43.7001", "-79.4163"},
            {"Mexico City", "MX", "Mexico", "19.4285", "-99.1277"},
            {"Rio de Janeiro", "BR", "Brazil", "-22.9028", "-43.2075"},
    };

    /** icon code, condition id, main, description */
    private static final String[][] SKIES = {
            {"01", "800", "Clear", "clear sky"},
            {"02", "801", "Clouds", "few clouds"},
            {"03", "802", "Clouds", "scattered clouds"},
            {"04", "804", "Clouds", "overcast clouds"},
            {"09", "521", "Rain", "shower rain"},
            {"10", "500", "Rain", "light rain"},
            {"11", "211", "Thunderstorm", "thunderstorm"},
            {"50", "701", "Mist", "mist"},
    };
    private static final String[] SNOW = {"13", "601", "Snow", "snow"};

    private final HttpServer mServer;

    private WeatherServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on the port; 0 takes a free one. */
    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Weather server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        long now = System.currentTimeMillis() / 1000;
        String units = query.get("units");
        int status = 200;
        String body;
        if (path.equals(PREFIX + "find")) {
            StringBuilder list = new StringBuilder();
            int count = 0;
            for (int i : find(query.get("q"), "like".equals(query.get("type")))) {
                list.append(count++ == 0 ? "" : ",").append(current(i, now, units));
            }
            body = "{\"message\":\"like\",\"cod\":\"200\",\"count\":" + count + ",\"list\":[" + list + "]}";
        } else if (path.equals(PREFIX + "weather") || path.equals(PREFIX + "forecast")
                || path.equals(PREFIX + "forecast/daily")) {
            int city = locate(query);
            if (city < 0) {
                status = 404;
                body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
            } else if (path.equals(PREFIX + "weather")) {
                body = current(city, now, units);
            } else {
                body = forecast(city, now, units, query.get("cnt"), path.endsWith("daily"));
            }
        } else {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"Internal error\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The city that "q" names, or the one nearest to "lat" and "lon"; -1 when there is none. */
    private static int locate(Map<String, String> query) {
        // Only q, or lat with lon, locates a city. An id or zip query, which the real API accepts,
        // finds no city here and gets 404. A lat and lon anywhere give the nearest table city,
        // however far away it is.
        if (query.containsKey("q")) {
            List<Integer> found = find(query.get("q"), false);
            return found.isEmpty() ? -1 : found.get(0);
        }
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            int nearest = -1;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < CITIES.length; i++) {
                double distance = distance(lat, lon, latitude(i), longitude(i));
                if (distance < best) {
                    best = distance;
                    nearest = i;
                }
            }
            return nearest;
        } catch (NullPointerException | NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Cities whose name is q's name part ("name" or "name,country"), or starts with it when like
     * is set; the country part matches the code or the country's name. Case is ignored.
     */
    private static List<Integer> find(String q, boolean like) {
        List<Integer> found = new ArrayList<Integer>();
        if (q == null || normalize(q).isEmpty()) {
            return found;
        }
        String[] parts = q.split(",", 2);
        String name = normalize(parts[0]);
        String country = parts.length > 1 ? normalize(parts[1]) : "";
        for (int i = 0; i < CITIES.length; i++) {
            String cityName = normalize(CITIES[i][0]);
            boolean nameMatches = like ? cityName.startsWith(name) : cityName.equals(name);
            boolean countryMatches = country.isEmpty() || country.equals(normalize(CITIES[i][1]))
                    || country.equals(normalize(CITIES[i][2]));
            if (nameMatches && countryMatches) {
                found.add(i);
            }
        }
        return found;
    }

    private static String current(int city, long now, String units) {
        double temp = celsius(city, now);
        // The answer has fewer fields than the real one: it has no humidity, pressure, wind or
        // sunrise and sunset.
        return "{\"coord\":{\"lon\":" + CITIES[city][4] + ",\"lat\":" + CITIES[city][3] + "},"
                + "\"weather\":[" + sky(city, now, temp, false) + "],"
                + "\"main\":{\"temp\":" + degrees(temp, units) + ",\"temp_min\":" + degrees(temp - 2, units)
                + ",\"temp_max\":" + degrees(temp + 2, units) + "},"
                + "\"dt\":" + now + ",\"sys\":{\"country\":\"" + CITIES[city][1] + "\"},"
                + "\"id\":" + (city + 1) + ",\"name\":\"" + CITIES[city][0] + "\",\"cod\":200}";
    }

    /** 3-hour steps from the next step on, or days from today; cnt entries. */
    private static String forecast(int city, long now, String units, String cnt, boolean daily) {
        int count = daily ? 7 : 40;
        if (cnt != null) {
            try {
                count = Integer.parseInt(cnt);
            } catch (NumberFormatException ignored) {
            }
        }
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",");
            if (daily) {
                long dt = now - now % DAY + 12 * HOUR + (long) i * DAY;
                double mean = meanCelsius(city, dt);
                list.append("{\"dt\":").append(dt)
                        .append(",\"temp\":{\"day\":").append(degrees(mean + 3, units))
                        .append(",\"min\":").append(degrees(mean - 5, units))
                        .append(",\"max\":").append(degrees(mean + 5, units))
                        .append("},\"weather\":[").append(sky(city, dt, mean, true)).append("]}");
            } else {
                long dt = now - now % (3 * HOUR) + (long) (i + 1) * 3 * HOUR;
                double temp = celsius(city, dt);
                list.append("{\"dt\":").append(dt)
                        .append(",\"main\":{\"temp\":").append(degrees(temp, units))
                        .append(",\"temp_min\":").append(degrees(temp - 2, units))
                        .append(",\"temp_max\":").append(degrees(temp + 2, units))
                        .append("},\"weather\":[").append(sky(city, dt, temp, false)).append("]}");
            }
        }
        // Entries have fewer fields than the real ones: 3-hour entries have no dt_txt, humidity or
        // wind, and daily temperatures have no night, evening or morning values.
        return "{\"cod\":\"200\",\"cnt\":" + count + ",\"list\":[" + list + "],"
                + "\"city\":{\"id\":" + (city + 1) + ",\"name\":\"" + CITIES[city][0] + "\",\"country\":\""
                + CITIES[city][1] + "\",\"coord\":{\"lat\":" + CITIES[city][3] + ",\"lon\":" + CITIES[city][4] + "}}}";
    }

    /** The day's mean: warmer nearer the equator, with summer in July north and January south. */
    private static double meanCelsius(int city, long time) {
        double latitude = latitude(city);
        double yearPhase = 2 * Math.PI * ((time / (double) DAY) % 365.2425 - 196) / 365.2425;
        // Worked example: at the equator the mean is 28 °C all year. At Moscow's latitude of 55.75
        // it is 28 − 22.3 + 16.7·cos(phase), which is about 22 °C around mid-July and about −11 °C
        // around mid-January.
        return 28 - 0.4 * Math.abs(latitude) + 0.3 * latitude * Math.cos(yearPhase);
    }

    /** The mean with the day's swing: warmest at 15:00 local solar time. */
    private static double celsius(int city, long time) {
        return meanCelsius(city, time) + 4 * Math.cos(2 * Math.PI * (localHour(city, time) - 15) / 24);
    }

    private static double localHour(int city, long time) {
        return ((time / (double) HOUR + longitude(city) / 15) % 24 + 24) % 24;
    }

    /** A sky for the city and its 6-hour period (its day for daily ones); snow instead of rain in frost. */
    private static String sky(int city, long time, double celsius, boolean daily) {
        long period = daily ? time / DAY : time / (6 * HOUR);
        // The sky comes from a hash of the city and the period, so it stays fixed within a 6-hour
        // period, or within a day for daily entries. Temperature only matters in that rain becomes
        // snow below 1 °C.
        String[] sky = SKIES[Math.floorMod(Objects.hash(city, period), SKIES.length)];
        if (celsius < 1 && sky[2].equals("Rain")) {
            sky = SNOW;
        }
        double hour = localHour(city, time);
        String icon = sky[0] + (daily || hour >= 6 && hour < 18 ? "d" : "n");
        return "{\"id\":" + sky[1] + ",\"main\":\"" + sky[2] + "\",\"description\":\"" + sky[3]
                + "\",\"icon\":\"" + icon + "\"}";
    }

    /** "metric" gives °C, "imperial" °F and anything else Kelvin, as the API does. */
    private static String degrees(double celsius, String units) {
        double value = "metric".equals(units) ? celsius
                : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double latitude(int city) {
        return Double.parseDouble(CITIES[city][3]);
    }

    private static double longitude(int city) {
        return Double.parseDouble(CITIES[city][4]);
    }

    private static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }
}
