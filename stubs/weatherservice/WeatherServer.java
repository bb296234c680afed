// Stand-in for the AccuWeather-shaped weather web service, used by the start command and the tests instead of the real service.
package weatherservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers, on 127.0.0.1 only, the endpoints the app calls, from the places of a data file:
 * locations/v1/cities/geoposition/search?q=LAT,LON (the nearest place), locations/v1/{key},
 * locations/v1/cities/autocomplete?q=TEXT, currentconditions/v1/{key}, forecasts/v1/hourly/{24|72}hour/{key}
 * and forecasts/v1/daily/10day/{key}. Values are metric, made from each place's "Weather" numbers by a simple
 * formula of the place's local date and hour (season, time of day, a few-day wave); times are counted from now
 * in the place's own UTC offset.
 * An unknown key or an empty query gets status 400 and a {Code, Message, Reference} object; the apikey is
 * not checked.
 */
public class WeatherServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    static final Pattern KEYED = Pattern.compile("/(locations/v1|currentconditions/v1|forecasts/v1/hourly/(\\d+)hour|forecasts/v1/daily/(\\d+)day)/([^/]+)");
    static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    static final Map<Integer, String> PHRASE = new HashMap<>();
    static {
        Object[] p = {1, "Sunny", 2, "Mostly sunny", 3, "Partly sunny", 4, "Intermittent clouds", 6, "Mostly cloudy",
            7, "Cloudy", 14, "Partly sunny w/ showers", 15, "Thunderstorms", 18, "Rain", 21, "Partly sunny w/ flurries",
            22, "Snow", 33, "Clear", 34, "Mostly clear", 35, "Partly cloudy", 36, "Intermittent clouds", 38, "Mostly cloudy",
            39, "Partly cloudy w/ showers", 42, "Mostly cloudy w/ t-storms", 43, "Mostly cloudy w/ flurries", 44, "Mostly cloudy w/ snow"};
        for (int i = 0; i < p.length; i += 2) PHRASE.put((Integer) p[i], (String) p[i + 1]);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port, see getAddress().getPort()). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        List<Place> places = new ArrayList<>();
        try (Reader r = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            for (JsonElement e : GSON.fromJson(r, JsonArray.class)) places.add(new Place(e.getAsJsonObject()));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", ex -> handle(ex, places));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/weatherservice/places.json");
        System.out.println("Weather stand-in server on http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    static final class Place {
        final JsonObject d, w;
        final String key, name, local;
        final double lat, lon, seed;
        final ZoneOffset off;

        Place(JsonObject d) {
            this.d = d;
            w = d.getAsJsonObject("Weather");
            key = d.get("Key").getAsString();
            name = d.get("EnglishName").getAsString();
            local = d.get("LocalizedName").getAsString();
            lat = d.get("Latitude").getAsDouble();
            lon = d.get("Longitude").getAsDouble();
            off = ZoneOffset.of(d.getAsJsonObject("TimeZone").get("UtcOffset").getAsString());
            seed = key.hashCode() % 97;
        }

        double w(String k) { return w.get(k).getAsDouble(); }

        String s(String obj, String k) { return d.getAsJsonObject(obj).get(k).getAsString(); }
    }

    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    static void handle(HttpExchange ex, List<Place> places) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonElement body;
        try {
            body = answer(path, query(ex.getRequestURI().getRawQuery()), places);
        } catch (ApiError e) {
            status = e.status;
            body = o("Code", e.code, "Message", e.getMessage(), "Reference", path);
        } catch (RuntimeException e) {
            status = 500;
            body = o("Code", "ServerError", "Message", String.valueOf(e), "Reference", path);
        }
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonElement answer(String path, Map<String, String> q, List<Place> places) {
        String text = q.getOrDefault("q", "").trim();
        if (path.equals("/locations/v1/cities/geoposition/search")) {
            String[] ll = text.split(",");
            double lat, lon;
            try {
                lat = Math.toRadians(Double.parseDouble(ll[0].trim()));
                lon = Math.toRadians(Double.parseDouble(ll[1].trim()));
            } catch (RuntimeException e) {
                throw new ApiError(400, "400", "Invalid q parameter: '" + text + "'");
            }
            Place best = null;
            double bestAngle = Double.MAX_VALUE;
            for (Place p : places) {
                double pl = Math.toRadians(p.lat), angle = Math.acos(Math.max(-1, Math.min(1, Math.sin(lat) * Math.sin(pl)
                        + Math.cos(lat) * Math.cos(pl) * Math.cos(lon - Math.toRadians(p.lon)))));
                if (angle < bestAngle) { bestAngle = angle; best = p; }
            }
            return location(best);
        }
        if (path.equals("/locations/v1/cities/autocomplete")) {
            if (text.isEmpty()) throw new ApiError(400, "400", "Invalid q parameter: the text to complete is missing");
            List<Place> found = new ArrayList<>();
            for (Place p : places) if (p.local.toLowerCase(Locale.ROOT).startsWith(text.toLowerCase(Locale.ROOT))) found.add(p);
            found.sort(Comparator.comparing((Place p) -> p.local));
            JsonArray a = new JsonArray();
            for (Place p : found.subList(0, Math.min(10, found.size()))) {
                a.add(o("Version", 1, "Key", p.key, "Type", "City", "LocalizedName", p.local,
                        "Country", area(p, "Country", false), "AdministrativeArea", area(p, "AdministrativeArea", false)));
            }
            return a;
        }
        Matcher m = KEYED.matcher(path);
        if (!m.matches()) throw new ApiError(404, "ResourceNotFound", "Api resource not found");
        Place p = null;
        for (Place c : places) if (c.key.equals(m.group(4))) p = c;
        if (p == null) throw new ApiError(400, "400", "LocationKey is invalid: " + m.group(4));
        if (m.group(1).startsWith("locations")) return location(p);
        if (m.group(1).startsWith("currentconditions")) return current(p);
        OffsetDateTime now = OffsetDateTime.now(p.off);
        if (m.group(2) != null && List.of("24", "72").contains(m.group(2))) {
            JsonArray a = new JsonArray();
            OffsetDateTime t = now.truncatedTo(ChronoUnit.HOURS).plusHours(1);
            for (int i = 0; i < Integer.parseInt(m.group(2)); i++) a.add(hour(p, t.plusHours(i)));
            return a;
        }
        if ("10".equals(m.group(3))) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < 10; i++) a.add(daily(p, now.toLocalDate().plusDays(i)));
            return o("DailyForecasts", a);
        }
        throw new ApiError(404, "ResourceNotFound", "Api resource not found");
    }

    static JsonObject area(Place p, String k, boolean english) {
        JsonObject r = o("ID", p.s(k, "ID"), "LocalizedName", p.s(k, "Name"));
        if (english) r.addProperty("EnglishName", p.s(k, "Name"));
        return r;
    }

    static JsonObject location(Place p) {
        return o("Version", 1, "Key", p.key, "Type", "City", "LocalizedName", p.local,
                "EnglishName", p.name, "Country", area(p, "Country", true), "AdministrativeArea", area(p, "AdministrativeArea", true),
                "GeoPosition", o("Latitude", p.lat, "Longitude", p.lon), "Details", o("Key", p.key));
    }

    /** The weather of a place at local hour h (0-24) of a local date. */
    static final class Wx {
        double t, wind, press, mm, dew, feel, chill, vis;
        int hum, cloud, pp, rain, snow, thunder, deg, uv;
        boolean day;
    }

    static Wx wx(Place p, LocalDate date, double h) {
        Wx x = new Wx();
        double tt = date.toEpochDay() + h / 24, base = p.w("Temperature")
                + p.w("SeasonalRange") * Math.signum(p.lat) * Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.0);
        double[] sun = sun(p, date);
        x.day = h >= sun[0] && h < sun[1];
        x.t = r1(base + 1.5 * wave(p, tt, 0) + p.w("DailyRange") / 2 * Math.cos(2 * Math.PI * (h - 15) / 24));
        x.hum = (int) clamp(p.w("Humidity") - 1.5 * (x.t - base) + 5 * wave(p, tt, 1), 5, 100);
        x.cloud = (int) clamp(p.w("CloudCover") + 25 * wave(p, tt, 2) + 10 * Math.sin(2 * Math.PI * h / 24), 0, 100);
        x.pp = (int) clamp(p.w("RainProbability") + 30 * wave(p, tt, 2) + 5 * Math.sin(2 * Math.PI * h / 24), 0, 100);
        x.snow = x.t <= 0 ? x.pp : 0;
        x.rain = x.pp - x.snow;
        x.thunder = x.t >= 20 && x.pp >= 50 ? x.pp / 2 : 0;
        x.mm = x.pp >= 40 ? r1(p.w("Precipitation") * x.pp / 50) : 0;
        x.wind = r1(Math.max(0, p.w("WindSpeed") * (1 + 0.3 * wave(p, tt, 3)) + 3 * Math.sin(2 * Math.PI * (h - 8) / 24)));
        x.deg = (int) (Math.round(p.w("WindDirection") + 40 * wave(p, tt, 4) + 360) % 360);
        x.press = r1(p.w("Pressure") + 6 * wave(p, tt, 5));
        x.uv = x.day ? (int) Math.round(p.w("UVIndex") * Math.sin(Math.PI * (h - sun[0]) / (sun[1] - sun[0])) * (1 - x.cloud / 200.0)) : 0;
        x.dew = r1(x.t - (100 - x.hum) / 5.0);
        x.feel = r1(x.t + (x.hum - 50) * 0.05 - x.wind * 0.05 + (x.day ? (100 - x.cloud) / 50.0 : 0));
        double v = Math.pow(x.wind, 0.16);
        x.chill = x.t <= 10 && x.wind > 4.8 ? r1(13.12 + 0.6215 * x.t - 11.37 * v + 0.3965 * x.t * v) : x.t;
        x.vis = r1(p.w("Visibility") * (1 - x.pp / 200.0));
        return x;
    }

    static double wave(Place p, double tt, int k) { return Math.sin(tt * 0.9 + p.seed + k * 1.7); }

    /** Local sunrise and sunset hours of a date, from the latitude, the longitude and the UTC offset. */
    static double[] sun(Place p, LocalDate date) {
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (date.getDayOfYear() + 10) / 365.0));
        double half = Math.toDegrees(Math.acos(clamp(-Math.tan(Math.toRadians(p.lat)) * Math.tan(decl), -1, 1))) / 15;
        double noon = 12 + (p.off.getTotalSeconds() / 240.0 - p.lon) / 15;
        return new double[] {noon - half, noon + half};
    }

    static int icon(Wx x, boolean day) {
        if (x.pp >= 60) return x.snow > 0 ? (day ? 22 : 44) : x.thunder > 0 ? (day ? 15 : 42) : 18;
        if (x.pp >= 40) return x.snow > 0 ? (day ? 21 : 43) : (day ? 14 : 39);
        int i = x.cloud < 15 ? 0 : x.cloud < 35 ? 1 : x.cloud < 55 ? 2 : x.cloud < 70 ? 3 : x.cloud < 85 ? 4 : 5;
        return day ? new int[] {1, 2, 3, 4, 6, 7}[i] : new int[] {33, 34, 35, 36, 38, 7}[i];
    }

    static JsonArray current(Place p) {
        OffsetDateTime now = OffsetDateTime.now(p.off).truncatedTo(ChronoUnit.MINUTES);
        Wx x = wx(p, now.toLocalDate(), now.getHour() + now.getMinute() / 60.0);
        int icon = icon(x, x.day);
        return arr(o("LocalObservationDateTime", ISO.format(now), "EpochTime", now.toEpochSecond(), "WeatherText", PHRASE.get(icon),
                "WeatherIcon", icon, "IsDayTime", x.day, "Temperature", temp(x.t), "RealFeelTemperature", temp(x.feel), "RelativeHumidity", x.hum,
                "DewPoint", temp(x.dew), "Wind", o("Direction", dir(x.deg), "Speed", mi(x.wind, "km/h", 7, r1(x.wind / 1.609), "mi/h", 9)),
                "UVIndex", x.uv, "UVIndexText", uvText(x.uv), "Visibility", mi(x.vis, "km", 6, r1(x.vis / 1.609), "mi", 2),
                "CloudCover", x.cloud, "Pressure", mi(x.press, "mb", 14, Math.round(x.press * 2.953) / 100.0, "inHg", 12),
                "WindChillTemperature", temp(x.chill), "Precip1hr", mi(x.mm, "mm", 3, Math.round(x.mm / 0.254) / 100.0, "in", 1)));
    }

    static JsonObject hour(Place p, OffsetDateTime t) {
        Wx x = wx(p, t.toLocalDate(), t.getHour());
        int icon = icon(x, x.day);
        return o("DateTime", ISO.format(t), "EpochDateTime", t.toEpochSecond(), "WeatherIcon", icon, "IconPhrase", PHRASE.get(icon),
                "IsDaylight", x.day, "Temperature", mv(x.t, "C", 17), "RealFeelTemperature", mv(x.feel, "C", 17),
                "DewPoint", mv(x.dew, "C", 17), "Wind", o("Speed", mv(x.wind, "km/h", 7), "Direction", dir(x.deg)),
                "RelativeHumidity", x.hum, "Visibility", mv(x.vis, "km", 6),
                "UVIndex", x.uv, "UVIndexText", uvText(x.uv), "PrecipitationProbability", x.pp, "ThunderstormProbability", x.thunder,
                "RainProbability", x.rain, "SnowProbability", x.snow, "IceProbability", 0,
                "Rain", mv(x.snow > 0 ? 0 : x.mm, "mm", 3), "Snow", mv(x.snow > 0 ? x.mm : 0, "cm", 4), "Ice", mv(0, "mm", 3),
                "CloudCover", x.cloud);
    }

    static JsonObject daily(Place p, LocalDate date) {
        Wx d = wx(p, date, 15), n = wx(p, date.plusDays(1), 3);
        double[] sun = sun(p, date);
        double age = ((at(p, date, 12).toEpochSecond() - 947182440L) / 86400.0) % 29.53, moonRise = sun[0] + age * 24 / 29.53;
        String phase = age < 1 ? "New" : age < 6.4 ? "WaxingCrescent" : age < 8.4 ? "First" : age < 13.8 ? "WaxingGibbous"
                : age < 15.8 ? "Full" : age < 21.1 ? "WaningGibbous" : age < 23.1 ? "Last" : age < 28.5 ? "WaningCrescent" : "New";
        double mean = (d.t + n.t) / 2;
        int aq = (int) Math.round(p.w("AirQuality") * (1 + 0.2 * wave(p, date.toEpochDay(), 6)));
        int aqCat = aq <= 50 ? 1 : aq <= 100 ? 2 : aq <= 150 ? 3 : aq <= 200 ? 4 : aq <= 300 ? 5 : 6;
        int uv = (int) Math.round(p.w("UVIndex") * (1 - d.cloud / 200.0));
        OffsetDateTime t = at(p, date, 7), sr = at(p, date, sun[0]), ss = at(p, date, sun[1]);
        OffsetDateTime mr = at(p, date, moonRise), ms = at(p, date, moonRise + 12.4);
        return o("Date", ISO.format(t), "EpochDate", t.toEpochSecond(),
                "Sun", o("Rise", ISO.format(sr), "Set", ISO.format(ss)),
                "Moon", o("Rise", ISO.format(mr), "Set", ISO.format(ms), "Phase", phase, "Age", (int) age),
                "Temperature", o("Minimum", mv(n.t, "C", 17), "Maximum", mv(d.t, "C", 17)),
                "RealFeelTemperature", o("Minimum", mv(n.feel, "C", 17), "Maximum", mv(d.feel, "C", 17)),
                "HoursOfSun", r1((sun[1] - sun[0]) * (1 - d.cloud / 100.0)),
                "DegreeDaySummary", o("Heating", mv(Math.max(0, Math.round(18 - mean)), "C", 17), "Cooling", mv(Math.max(0, Math.round(mean - 18)), "C", 17)),
                "AirAndPollen", arr(o("Name", "AirQuality", "Value", aq, "Category",
                                new String[] {"Good", "Moderate", "Unhealthy (Sensitive)", "Unhealthy", "Very Unhealthy", "Hazardous"}[aqCat - 1],
                                "CategoryValue", aqCat, "Type", "Ozone"),
                        o("Name", "UVIndex", "Value", uv, "Category", uvText(uv), "CategoryValue", uv <= 2 ? 1 : uv <= 5 ? 2 : uv <= 7 ? 3 : uv <= 10 ? 4 : 5)),
                "Day", half(d, true, sun[1] - sun[0]), "Night", half(n, false, 24 - (sun[1] - sun[0])));
    }

    /** The Day or Night part of a daily forecast, hours long. */
    static JsonObject half(Wx x, boolean day, double hours) {
        int icon = icon(x, day);
        double ph = x.pp >= 40 ? r1(hours * x.pp / 100) : 0, sn = x.snow > 0 ? ph : 0, total = r1(x.mm * ph);
        String phrase = PHRASE.get(icon);
        return o("Icon", icon, "IconPhrase", phrase, "ShortPhrase", phrase,
                "LongPhrase", phrase + (day ? "; high " : "; low ") + Math.round(x.t) + "\u00B0C, wind " + COMPASS[compass(x.deg)] + " "
                        + Math.round(x.wind) + " km/h",
                "PrecipitationProbability", x.pp, "ThunderstormProbability", x.thunder, "RainProbability", x.rain,
                "SnowProbability", x.snow, "IceProbability", 0,
                "Wind", o("Speed", mv(x.wind, "km/h", 7), "Direction", dir(x.deg)),
                "Rain", mv(sn > 0 ? 0 : total, "mm", 3), "Snow", mv(sn > 0 ? total : 0, "cm", 4),
                "Ice", mv(0, "mm", 3), "HoursOfPrecipitation", ph, "HoursOfRain", r1(ph - sn), "HoursOfSnow", sn, "HoursOfIce", 0.0,
                "CloudCover", x.cloud);
    }

    static OffsetDateTime at(Place p, LocalDate date, double h) {
        return date.atStartOfDay().plusMinutes(Math.round(h * 60)).atOffset(p.off);
    }

    static int compass(int deg) { return (int) Math.round(deg / 22.5) % 16; }

    static JsonObject dir(int deg) {
        return o("Degrees", deg, "Localized", COMPASS[compass(deg)], "English", COMPASS[compass(deg)]);
    }

    static String uvText(int uv) {
        return uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme";
    }

    static JsonObject temp(double c) { return mi(c, "C", 17, Math.round(c * 9 / 5 + 32), "F", 18); }

    static JsonObject mv(double v, String unit, int type) { return o("Value", r1(v), "Unit", unit, "UnitType", type); }

    static JsonObject mi(double m, String mu, int mt, double i, String iu, int it) {
        return o("Metric", mv(m, mu, mt), "Imperial", o("Value", i, "Unit", iu, "UnitType", it));
    }

    static double r1(double v) { return Math.round(v * 10) / 10.0; }

    static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonArray arr(Object... vs) {
        JsonArray a = new JsonArray();
        for (Object v : vs) a.add(el(v));
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }
}
