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
        Object[] pairs = {1, "Sunny", 2, "Mostly sunny", 3, "Partly sunny", 4, "Intermittent clouds", 6, "Mostly cloudy",
            7, "Cloudy", 14, "Partly sunny w/ showers", 15, "Thunderstorms", 18, "Rain", 21, "Partly sunny w/ flurries",
            22, "Snow", 33, "Clear", 34, "Mostly clear", 35, "Partly cloudy", 36, "Intermittent clouds", 38, "Mostly cloudy",
            39, "Partly cloudy w/ showers", 42, "Mostly cloudy w/ t-storms", 43, "Mostly cloudy w/ flurries", 44, "Mostly cloudy w/ snow"};
        for (int i = 0; i < pairs.length; i += 2) PHRASE.put((Integer) pairs[i], (String) pairs[i + 1]);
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
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/weatherservice/places.json");
        System.out.println("Weather stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static final class Place {
        final JsonObject data, weather;
        final String key, englishName, localizedName;
        final double lat, lon, seed;
        final ZoneOffset offset;

        Place(JsonObject data) {
            this.data = data;
            weather = data.getAsJsonObject("Weather");
            key = data.get("Key").getAsString();
            englishName = data.get("EnglishName").getAsString();
            localizedName = data.get("LocalizedName").getAsString();
            lat = data.get("Latitude").getAsDouble();
            lon = data.get("Longitude").getAsDouble();
            offset = ZoneOffset.of(data.getAsJsonObject("TimeZone").get("UtcOffset").getAsString());
            seed = key.hashCode() % 97;
        }

        double weatherValue(String k) { return weather.get(k).getAsDouble(); }

        String text(String obj, String k) { return data.getAsJsonObject(obj).get(k).getAsString(); }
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
            body = obj("Code", e.code, "Message", e.getMessage(), "Reference", path);
        } catch (RuntimeException e) {
            status = 500;
            body = obj("Code", "ServerError", "Message", String.valueOf(e), "Reference", path);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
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
            String[] latLon = text.split(",");
            double lat, lon;
            try {
                lat = Math.toRadians(Double.parseDouble(latLon[0].trim()));
                lon = Math.toRadians(Double.parseDouble(latLon[1].trim()));
            } catch (RuntimeException e) {
                throw new ApiError(400, "400", "Invalid q parameter: '" + text + "'");
            }
            Place best = null;
            double bestAngle = Double.MAX_VALUE;
            for (Place p : places) {
                double placeLat = Math.toRadians(p.lat), angle = Math.acos(Math.max(-1, Math.min(1, Math.sin(lat) * Math.sin(placeLat)
                        + Math.cos(lat) * Math.cos(placeLat) * Math.cos(lon - Math.toRadians(p.lon)))));
                if (angle < bestAngle) { bestAngle = angle; best = p; }
            }
            return location(best);
        }
        if (path.equals("/locations/v1/cities/autocomplete")) {
            if (text.isEmpty()) throw new ApiError(400, "400", "Invalid q parameter: the text to complete is missing");
            List<Place> found = new ArrayList<>();
            for (Place p : places) if (p.localizedName.toLowerCase(Locale.ROOT).startsWith(text.toLowerCase(Locale.ROOT))) found.add(p);
            found.sort(Comparator.comparing((Place p) -> p.localizedName));
            JsonArray a = new JsonArray();
            for (Place p : found.subList(0, Math.min(10, found.size()))) {
                a.add(obj("Version", 1, "Key", p.key, "Type", "City", "LocalizedName", p.localizedName,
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
        OffsetDateTime now = OffsetDateTime.now(p.offset);
        // Only the 24- and 72-hour and the 10-day lengths are answered; any other count in a
        // matching path falls through to the 404 at the end, while the real service also offers
        // other lengths.
        if (m.group(2) != null && List.of("24", "72").contains(m.group(2))) {
            JsonArray a = new JsonArray();
            OffsetDateTime t = now.truncatedTo(ChronoUnit.HOURS).plusHours(1);
            for (int i = 0; i < Integer.parseInt(m.group(2)); i++) a.add(hour(p, t.plusHours(i)));
            return a;
        }
        if ("10".equals(m.group(3))) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < 10; i++) a.add(daily(p, now.toLocalDate().plusDays(i)));
            return obj("DailyForecasts", a);
        }
        throw new ApiError(404, "ResourceNotFound", "Api resource not found");
    }

    static JsonObject area(Place p, String k, boolean english) {
        JsonObject r = obj("ID", p.text(k, "ID"), "LocalizedName", p.text(k, "Name"));
        if (english) r.addProperty("EnglishName", p.text(k, "Name"));
        return r;
    }

    static JsonObject location(Place p) {
        return obj("Version", 1, "Key", p.key, "Type", "City", "LocalizedName", p.localizedName,
                "EnglishName", p.englishName, "Country", area(p, "Country", true), "AdministrativeArea", area(p, "AdministrativeArea", true),
                "GeoPosition", obj("Latitude", p.lat, "Longitude", p.lon), "Details", obj("Key", p.key));
    }

    /** The weather of a place at local hour h (0-24) of a local date. */
    static final class Conditions {
        double temp, wind, pressure, precip, dew, realFeel, windChill, visibility;
        int humidity, cloud, precipProb, rainProb, snowProb, thunderProb, windDeg, uv;
        boolean day;
    }

    static Conditions conditions(Place p, LocalDate date, double h) {
        Conditions x = new Conditions();
        double days = date.toEpochDay() + h / 24, base = p.weatherValue("Temperature")
                + p.weatherValue("SeasonalRange") * Math.signum(p.lat) * Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.0);
        double[] sun = sun(p, date);
        x.day = h >= sun[0] && h < sun[1];
        x.temp = roundTenth(base + 1.5 * wave(p, days, 0) + p.weatherValue("DailyRange") / 2 * Math.cos(2 * Math.PI * (h - 15) / 24));
        x.humidity = (int) clamp(p.weatherValue("Humidity") - 1.5 * (x.temp - base) + 5 * wave(p, days, 1), 5, 100);
        x.cloud = (int) clamp(p.weatherValue("CloudCover") + 25 * wave(p, days, 2) + 10 * Math.sin(2 * Math.PI * h / 24), 0, 100);
        x.precipProb = (int) clamp(p.weatherValue("RainProbability") + 30 * wave(p, days, 2) + 5 * Math.sin(2 * Math.PI * h / 24), 0, 100);
        x.snowProb = x.temp <= 0 ? x.precipProb : 0;
        x.rainProb = x.precipProb - x.snowProb;
        x.thunderProb = x.temp >= 20 && x.precipProb >= 50 ? x.precipProb / 2 : 0;
        x.precip = x.precipProb >= 40 ? roundTenth(p.weatherValue("Precipitation") * x.precipProb / 50) : 0;
        x.wind = roundTenth(Math.max(0, p.weatherValue("WindSpeed") * (1 + 0.3 * wave(p, days, 3)) + 3 * Math.sin(2 * Math.PI * (h - 8) / 24)));
        x.windDeg = (int) (Math.round(p.weatherValue("WindDirection") + 40 * wave(p, days, 4) + 360) % 360);
        x.pressure = roundTenth(p.weatherValue("Pressure") + 6 * wave(p, days, 5));
        x.uv = x.day ? (int) Math.round(p.weatherValue("UVIndex") * Math.sin(Math.PI * (h - sun[0]) / (sun[1] - sun[0])) * (1 - x.cloud / 200.0)) : 0;
        x.dew = roundTenth(x.temp - (100 - x.humidity) / 5.0);
        x.realFeel = roundTenth(x.temp + (x.humidity - 50) * 0.05 - x.wind * 0.05 + (x.day ? (100 - x.cloud) / 50.0 : 0));
        double v = Math.pow(x.wind, 0.16);
        x.windChill = x.temp <= 10 && x.wind > 4.8 ? roundTenth(13.12 + 0.6215 * x.temp - 11.37 * v + 0.3965 * x.temp * v) : x.temp;
        x.visibility = roundTenth(p.weatherValue("Visibility") * (1 - x.precipProb / 200.0));
        return x;
    }

    static double wave(Place p, double days, int k) { return Math.sin(days * 0.9 + p.seed + k * 1.7); }

    /** Local sunrise and sunset hours of a date, from the latitude, the longitude and the UTC offset. */
    static double[] sun(Place p, LocalDate date) {
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (date.getDayOfYear() + 10) / 365.0));
        double half = Math.toDegrees(Math.acos(clamp(-Math.tan(Math.toRadians(p.lat)) * Math.tan(decl), -1, 1))) / 15;
        double noon = 12 + (p.offset.getTotalSeconds() / 240.0 - p.lon) / 15;
        return new double[] {noon - half, noon + half};
    }

    static int icon(Conditions x, boolean day) {
        if (x.precipProb >= 60) return x.snowProb > 0 ? (day ? 22 : 44) : x.thunderProb > 0 ? (day ? 15 : 42) : 18;
        if (x.precipProb >= 40) return x.snowProb > 0 ? (day ? 21 : 43) : (day ? 14 : 39);
        int i = x.cloud < 15 ? 0 : x.cloud < 35 ? 1 : x.cloud < 55 ? 2 : x.cloud < 70 ? 3 : x.cloud < 85 ? 4 : 5;
        return day ? new int[] {1, 2, 3, 4, 6, 7}[i] : new int[] {33, 34, 35, 36, 38, 7}[i];
    }

    static JsonArray current(Place p) {
        OffsetDateTime now = OffsetDateTime.now(p.offset).truncatedTo(ChronoUnit.MINUTES);
        Conditions x = conditions(p, now.toLocalDate(), now.getHour() + now.getMinute() / 60.0);
        int icon = icon(x, x.day);
        return arr(obj("LocalObservationDateTime", ISO.format(now), "EpochTime", now.toEpochSecond(), "WeatherText", PHRASE.get(icon),
                "WeatherIcon", icon, "IsDayTime", x.day, "Temperature", temp(x.temp), "RealFeelTemperature", temp(x.realFeel), "RelativeHumidity", x.humidity,
                "DewPoint", temp(x.dew), "Wind", obj("Direction", dir(x.windDeg), "Speed", metricImperial(x.wind, "km/h", 7, roundTenth(x.wind / 1.609), "mi/h", 9)),
                "UVIndex", x.uv, "UVIndexText", uvText(x.uv), "Visibility", metricImperial(x.visibility, "km", 6, roundTenth(x.visibility / 1.609), "mi", 2),
                "CloudCover", x.cloud, "Pressure", metricImperial(x.pressure, "mb", 14, Math.round(x.pressure * 2.953) / 100.0, "inHg", 12),
                "WindChillTemperature", temp(x.windChill), "Precip1hr", metricImperial(x.precip, "mm", 3, Math.round(x.precip / 0.254) / 100.0, "in", 1)));
    }

    static JsonObject hour(Place p, OffsetDateTime t) {
        Conditions x = conditions(p, t.toLocalDate(), t.getHour());
        int icon = icon(x, x.day);
        // IceProbability and Ice are fixed at zero here, while the real service forecasts them.
        return obj("DateTime", ISO.format(t), "EpochDateTime", t.toEpochSecond(), "WeatherIcon", icon, "IconPhrase", PHRASE.get(icon),
                "IsDaylight", x.day, "Temperature", measure(x.temp, "C", 17), "RealFeelTemperature", measure(x.realFeel, "C", 17),
                "DewPoint", measure(x.dew, "C", 17), "Wind", obj("Speed", measure(x.wind, "km/h", 7), "Direction", dir(x.windDeg)),
                "RelativeHumidity", x.humidity, "Visibility", measure(x.visibility, "km", 6),
                "UVIndex", x.uv, "UVIndexText", uvText(x.uv), "PrecipitationProbability", x.precipProb, "ThunderstormProbability", x.thunderProb,
                "RainProbability", x.rainProb, "SnowProbability", x.snowProb, "IceProbability", 0,
                "Rain", measure(x.snowProb > 0 ? 0 : x.precip, "mm", 3), "Snow", measure(x.snowProb > 0 ? x.precip : 0, "cm", 4), "Ice", measure(0, "mm", 3),
                "CloudCover", x.cloud);
    }

    static JsonObject daily(Place p, LocalDate date) {
        Conditions day = conditions(p, date, 15), night = conditions(p, date.plusDays(1), 3);
        double[] sun = sun(p, date);
        double age = ((localTime(p, date, 12).toEpochSecond() - 947182440L) / 86400.0) % 29.53, moonRiseHour = sun[0] + age * 24 / 29.53;
        String phase = age < 1 ? "New" : age < 6.4 ? "WaxingCrescent" : age < 8.4 ? "First" : age < 13.8 ? "WaxingGibbous"
                : age < 15.8 ? "Full" : age < 21.1 ? "WaningGibbous" : age < 23.1 ? "Last" : age < 28.5 ? "WaningCrescent" : "New";
        double mean = (day.temp + night.temp) / 2;
        int aq = (int) Math.round(p.weatherValue("AirQuality") * (1 + 0.2 * wave(p, date.toEpochDay(), 6)));
        int aqCat = aq <= 50 ? 1 : aq <= 100 ? 2 : aq <= 150 ? 3 : aq <= 200 ? 4 : aq <= 300 ? 5 : 6;
        int uv = (int) Math.round(p.weatherValue("UVIndex") * (1 - day.cloud / 200.0));
        OffsetDateTime t = localTime(p, date, 7), sunrise = localTime(p, date, sun[0]), sunset = localTime(p, date, sun[1]);
        OffsetDateTime moonrise = localTime(p, date, moonRiseHour), moonset = localTime(p, date, moonRiseHour + 12.4);
        return obj("Date", ISO.format(t), "EpochDate", t.toEpochSecond(),
                "Sun", obj("Rise", ISO.format(sunrise), "Set", ISO.format(sunset)),
                "Moon", obj("Rise", ISO.format(moonrise), "Set", ISO.format(moonset), "Phase", phase, "Age", (int) age),
                "Temperature", obj("Minimum", measure(night.temp, "C", 17), "Maximum", measure(day.temp, "C", 17)),
                "RealFeelTemperature", obj("Minimum", measure(night.realFeel, "C", 17), "Maximum", measure(day.realFeel, "C", 17)),
                "HoursOfSun", roundTenth((sun[1] - sun[0]) * (1 - day.cloud / 100.0)),
                "DegreeDaySummary", obj("Heating", measure(Math.max(0, Math.round(18 - mean)), "C", 17), "Cooling", measure(Math.max(0, Math.round(mean - 18)), "C", 17)),
                "AirAndPollen", arr(obj("Name", "AirQuality", "Value", aq, "Category",
                                new String[] {"Good", "Moderate", "Unhealthy (Sensitive)", "Unhealthy", "Very Unhealthy", "Hazardous"}[aqCat - 1],
                                "CategoryValue", aqCat, "Type", "Ozone"),
                        obj("Name", "UVIndex", "Value", uv, "Category", uvText(uv), "CategoryValue", uv <= 2 ? 1 : uv <= 5 ? 2 : uv <= 7 ? 3 : uv <= 10 ? 4 : 5)),
                "Day", half(day, true, sun[1] - sun[0]), "Night", half(night, false, 24 - (sun[1] - sun[0])));
    }

    /** The Day or Night part of a daily forecast, hours long. */
    static JsonObject half(Conditions x, boolean day, double hours) {
        int icon = icon(x, day);
        double precipHours = x.precipProb >= 40 ? roundTenth(hours * x.precipProb / 100) : 0, snowHours = x.snowProb > 0 ? precipHours : 0, total = roundTenth(x.precip * precipHours);
        String phrase = PHRASE.get(icon);
        // As in the hourly answer, IceProbability and HoursOfIce are fixed at zero and Ice at 0
        // mm, where the real service gives forecast values.
        return obj("Icon", icon, "IconPhrase", phrase, "ShortPhrase", phrase,
                "LongPhrase", phrase + (day ? "; high " : "; low ") + Math.round(x.temp) + "\u00B0C, wind " + COMPASS[compass(x.windDeg)] + " "
                        + Math.round(x.wind) + " km/h",
                "PrecipitationProbability", x.precipProb, "ThunderstormProbability", x.thunderProb, "RainProbability", x.rainProb,
                "SnowProbability", x.snowProb, "IceProbability", 0,
                "Wind", obj("Speed", measure(x.wind, "km/h", 7), "Direction", dir(x.windDeg)),
                "Rain", measure(snowHours > 0 ? 0 : total, "mm", 3), "Snow", measure(snowHours > 0 ? total : 0, "cm", 4),
                "Ice", measure(0, "mm", 3), "HoursOfPrecipitation", precipHours, "HoursOfRain", roundTenth(precipHours - snowHours), "HoursOfSnow", snowHours, "HoursOfIce", 0.0,
                "CloudCover", x.cloud);
    }

    static OffsetDateTime localTime(Place p, LocalDate date, double h) {
        return date.atStartOfDay().plusMinutes(Math.round(h * 60)).atOffset(p.offset);
    }

    static int compass(int deg) { return (int) Math.round(deg / 22.5) % 16; }

    static JsonObject dir(int deg) {
        return obj("Degrees", deg, "Localized", COMPASS[compass(deg)], "English", COMPASS[compass(deg)]);
    }

    static String uvText(int uv) {
        return uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme";
    }

    static JsonObject temp(double c) { return metricImperial(c, "C", 17, Math.round(c * 9 / 5 + 32), "F", 18); }

    static JsonObject measure(double v, String unit, int type) { return obj("Value", roundTenth(v), "Unit", unit, "UnitType", type); }

    static JsonObject metricImperial(double metric, String metricUnit, int metricType, double imperial, String imperialUnit, int imperialType) {
        return obj("Metric", measure(metric, metricUnit, metricType), "Imperial", obj("Value", imperial, "Unit", imperialUnit, "UnitType", imperialType));
    }

    static double roundTenth(double v) { return Math.round(v * 10) / 10.0; }

    static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }

    static JsonObject obj(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], element(kv[i + 1]));
        return j;
    }

    static JsonArray arr(Object... vs) {
        JsonArray a = new JsonArray();
        for (Object v : vs) a.add(element(v));
        return a;
    }

    static JsonElement element(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }
}
