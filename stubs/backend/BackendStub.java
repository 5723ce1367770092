// Stand-in for the app's backend servers (the hosts Api.java names: IP lookup, attribution, weather, regeo, event logs, app config).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One loopback server for every request the app makes once the system property backend.url points
 * at it. It dispatches on the path alone and answers from what it is given and what was registered.
 */
public final class BackendStub {
    public static final String EVENTS_LOG = "/com.cytavex.app";
    public static final String EVENTS_REPORT = "/api/report";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final ExecutorService executor;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, Map<String, Object>> channels = new ConcurrentHashMap<>();
    private final Map<String, Long> firstSeen = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> adInfos = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> versions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> events = new ConcurrentHashMap<>();

    private BackendStub(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        events.put(EVENTS_LOG, new CopyOnWriteArrayList<>());
        events.put(EVENTS_REPORT, new CopyOnWriteArrayList<>());
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public static BackendStub start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        BackendStub stub = new BackendStub(server, executor);
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The attribution channel answered to a device link naming this package or android_id. */
    public void registerChannel(String pkgOrAndroidId, String channel) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("attr_chan_id", channel);
        link.put("attr_link_id", String.valueOf(ids.incrementAndGet()));
        link.put("attr_ts", System.currentTimeMillis() / 1000);
        channels.put(pkgOrAndroidId, link);
    }

    /** The ad slot ids answered to get-app-ad-info for this package. */
    public void registerAdInfo(String pkg, String banner, String encourage, String interstitial,
            List<String> protogenesis, String openScreen) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ad_banner", banner);
        data.put("ad_encourage", encourage);
        data.put("ad_interstitial", interstitial);
        data.put("ad_protogenesis", new ArrayList<>(protogenesis));
        data.put("ad_system_open_screen", openScreen);
        adInfos.put(pkg, data);
    }

    /** The version answered to get-version for this package. */
    public void registerVersion(String pkg, String versionName, int versionCode) {
        String now = LocalDateTime.now().format(TIME);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("app_code", pkg);
        data.put("brand", "");
        data.put("create_time", now);
        data.put("id", ids.incrementAndGet());
        data.put("status", 1);
        data.put("update_time", now);
        data.put("version_code", versionCode);
        data.put("version_name", versionName);
        versions.put(pkg, data);
    }

    /** The bodies received so far at an event endpoint (EVENTS_LOG or EVENTS_REPORT), oldest first. */
    public List<String> events(String endpoint) {
        return new ArrayList<>(events.get(endpoint));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Object answer;
        int status = 200;
        if (path.equals("/")) {
            Map<String, Object> ip = new LinkedHashMap<>();
            ip.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            ip.put("country", "");
            ip.put("region", "");
            ip.put("city", "");
            answer = ip;
        } else if (path.equals("/api/attr_data")) {
            answer = deviceLink(parse(body));
        } else if (path.startsWith("/api/weather/city/")) {
            answer = weather(path.substring("/api/weather/city/".length()));
        } else if (path.equals("/v3/geocode/regeo")) {
            answer = regeo(query(exchange.getRequestURI().getRawQuery()).get("location"));
        } else if (events.containsKey(path)) {
            events.get(path).add(body);
            answer = result(200, "ok");
        } else if (path.equals("/api/app/get-app-ad-info")) {
            answer = registered(adInfos, parse(body), "ad info");
        } else if (path.equals("/api/app/get-version")) {
            answer = registered(versions, parse(body), "version");
        } else {
            status = 404;
            answer = result(404, "no such path: " + path);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GetLinkResultData: the channel registered for the device's android_id, else for its package. */
    private Map<String, Object> deviceLink(JsonObject request) {
        String androidId = text(request, "android_id");
        String pkg = text(request, "pkg");
        Map<String, Object> link = channels.get(androidId);
        if (link == null) {
            link = channels.get(pkg);
        }
        Map<String, Object> answer = result(200, "success");
        if (link == null) {
            answer.put("data", null);
            return answer;
        }
        // The device id is the same for every request of one device.
        String device = androidId.isEmpty() ? text(request, "oaid") : androidId;
        String did = UUID.nameUUIDFromBytes(("did:" + device).getBytes(StandardCharsets.UTF_8)).toString();
        Map<String, Object> data = new LinkedHashMap<>(link);
        data.put("active_ts", firstSeen.computeIfAbsent(did, k -> System.currentTimeMillis() / 1000));
        data.put("did", did);
        data.put("pkg", pkg);
        data.put("typ", text(request, "typ"));
        answer.put("data", data);
        return answer;
    }

    /** TianQiData for the code; an unknown code gets status 403 and no city or data. */
    private Map<String, Object> weather(String code) {
        LocalDateTime now = LocalDateTime.now();
        Cities.City city = Cities.byCode(code);
        if (city != null) {
            return Cities.forecast(city, now);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("date", now.format(DateTimeFormatter.BASIC_ISO_DATE));
        answer.put("message", "no city for code " + code);
        answer.put("status", 403);
        answer.put("time", now.format(TIME));
        return answer;
    }

    /** DizhiData: the city of the table nearest to "longitude,latitude"; status "0" if unreadable. */
    private Map<String, Object> regeo(String location) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String[] parts = location == null ? new String[0] : location.split(",");
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            answer.put("info", "INVALID_PARAMS");
            answer.put("infocode", "20000");
            answer.put("status", "0");
            return answer;
        }
        // Unlike a real reverse-geocoding service, which resolves the point to its own address,
        // this always answers with the nearest of the table's cities, even for a point far outside
        // China. It also leaves the adcode, district, township and street fields empty.
        Cities.City city = Cities.nearest(lon, lat);
        Map<String, Object> street = new LinkedHashMap<>();
        street.put("direction", "");
        street.put("distance", String.valueOf(Math.round(Cities.distanceMetres(city, lon, lat))));
        street.put("location", city.lon + "," + city.lat);
        street.put("number", "");
        street.put("street", "");
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("adcode", "");
        component.put("city", city.name + "市");
        component.put("citycode", "");
        component.put("country", "中国");
        component.put("district", "");
        component.put("province", city.province);
        component.put("streetNumber", street);
        component.put("towncode", "");
        component.put("township", "");
        Map<String, Object> regeocode = new LinkedHashMap<>();
        regeocode.put("addressComponent", component);
        regeocode.put("formatted_address", city.province.equals(city.name) ? city.name + "市" : city.province + city.name + "市");
        answer.put("info", "OK");
        answer.put("infocode", "10000");
        answer.put("regeocode", regeocode);
        answer.put("status", "1");
        return answer;
    }

    /** AdInfoData / VersionData: what was registered for the package the body names (pkg, app_code or package_name). */
    private Map<String, Object> registered(Map<String, Map<String, Object>> store, JsonObject request, String what) {
        String pkg = text(request, "pkg");
        if (pkg.isEmpty()) {
            pkg = text(request, "app_code");
        }
        if (pkg.isEmpty()) {
            pkg = text(request, "package_name");
        }
        Map<String, Object> data = store.get(pkg);
        Map<String, Object> answer = data == null ? result(404, "no " + what + " for package " + pkg) : result(200, "success");
        answer.put("data", data);
        answer.put("request_id", UUID.randomUUID().toString());
        answer.put("success", data != null);
        return answer;
    }

    private static Map<String, Object> result(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static JsonObject parse(String body) {
        try {
            JsonObject object = GSON.fromJson(body, JsonObject.class);
            return object == null ? new JsonObject() : object;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Start command: --port N (default 0: any free port), --channel C (registered for com.cytavex.app). */
    public static void main(String[] args) throws Exception {
        int port = 0;
        String channel = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--channel")) {
                channel = args[i + 1];
            }
        }
        BackendStub stub = start(port);
        if (channel != null) {
            stub.registerChannel("com.cytavex.app", channel);
        }
        System.out.println(stub.url());
        Thread.currentThread().join();
    }
}
