/*
 * Stand-in for the app's backend API (base URL path /boost/) and its event log server
 * (/client_standard_final_log.php), for tests and the start: a small HTTP server on 127.0.0.1
 * that keeps what it receives in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** A user registered for one device (its android-id). */
    public static class User {
        public String uid;
        public String token;
        public String androidId;
    }

    private final Gson gson = new Gson();
    private final int port;
    private HttpServer server;

    /** android-id -> user */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** uid -> number of clean reports */
    private final Map<String, Integer> cleanReports = new ConcurrentHashMap<>();
    /** uid -> last FCM token */
    private final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    /** the logged events, each the parsed form field "json" */
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    /** ad position (11 splash, 12 second feed, 13 feed, 14 interstitial) -> ad unit id */
    private final Map<Integer, String> adUnits = new LinkedHashMap<>();

    /** Listens on the given port of 127.0.0.1; 0 takes any free port. */
    public BackendServer(int port) {
        this.port = port;
        String serial = UUID.randomUUID().toString().substring(0, 8);
        for (int position = 11; position <= 14; position++) {
            adUnits.put(position, "unit-" + serial + "-" + position);
        }
    }

    public BackendServer() {
        this(0);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/boost/", this::handleApi);
        server.createContext("/client_standard_final_log.php", this::handleLog);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** e.g. http://127.0.0.1:41234 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The API base URL, the value for the pref "sp.dev.url". */
    public String getApiUrl() {
        return getBaseUrl() + "/boost/";
    }

    public Map<String, User> getUsers() {
        return users;
    }

    public Map<String, Integer> getCleanReports() {
        return cleanReports;
    }

    public Map<String, String> getFcmTokens() {
        return fcmTokens;
    }

    public List<Map<String, Object>> getEvents() {
        return events;
    }

    public Map<Integer, String> getAdUnits() {
        return adUnits;
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "method not allowed", null);
            return;
        }
        String androidId = exchange.getRequestHeaders().getFirst("android-id");
        String token = exchange.getRequestHeaders().getFirst("tn");
        switch (path) {
            case "/boost/boot/report": {
                if (androidId == null || androidId.isEmpty()) {
                    answer(exchange, 400, "missing android-id", null);
                    return;
                }
                User user = users.computeIfAbsent(androidId, this::register);
                Map<String, Object> userInfo = new LinkedHashMap<>();
                userInfo.put("uid", user.uid);
                userInfo.put("token", user.token);
                List<Map<String, Object>> adSetItemList = new ArrayList<>();
                for (Map.Entry<Integer, String> unit : adUnits.entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("adSetId", unit.getKey());
                    item.put("position", unit.getKey());
                    item.put("advertisingUnitId", unit.getValue());
                    adSetItemList.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("user", userInfo);
                data.put("adSetItemList", adSetItemList);
                data.put("bindDevice", true);
                data.put("bindLogin", false);
                answer(exchange, 0, "success", data);
                return;
            }
            case "/boost/clean/report": {
                User user = find(exchange, androidId, token);
                if (user != null) {
                    cleanReports.merge(user.uid, 1, Integer::sum);
                    answer(exchange, 0, "success", null);
                }
                return;
            }
            case "/boost/fcm/token": {
                User user = find(exchange, androidId, token);
                if (user == null) return;
                Map<?, ?> params;
                try {
                    params = gson.fromJson(body, Map.class);
                } catch (JsonSyntaxException e) {
                    params = null;
                }
                Object fcmToken = params == null ? null : params.get("token");
                if (!(fcmToken instanceof String) || ((String) fcmToken).isEmpty()) {
                    answer(exchange, 400, "missing token", null);
                    return;
                }
                fcmTokens.put(user.uid, (String) fcmToken);
                answer(exchange, 0, "success", null);
                return;
            }
            default:
                answer(exchange, 404, "not found: " + path, null);
        }
    }

    private void handleLog(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String json = null;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "json".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                json = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        if (json == null) {
            answer(exchange, 400, "missing json", null);
            return;
        }
        Map<String, Object> event;
        try {
            event = gson.fromJson(json, Map.class);
        } catch (JsonSyntaxException e) {
            event = null;
        }
        if (event == null) {
            answer(exchange, 400, "bad json", null);
            return;
        }
        events.add(event);
        answer(exchange, 0, "success", null);
    }

    private User register(String androidId) {
        User user = new User();
        user.uid = String.valueOf(100000 + users.size() + 1);
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.androidId = androidId;
        return user;
    }

    /** The caller by its token (header "tn"), else by its device; answers the error if none. */
    private User find(HttpExchange exchange, String androidId, String token) throws IOException {
        if (token != null && !token.isEmpty()) {
            for (User user : users.values()) {
                if (user.token.equals(token)) return user;
            }
            answer(exchange, 401, "unknown token", null);
            return null;
        }
        if (androidId == null || androidId.isEmpty()) {
            answer(exchange, 400, "missing android-id", null);
            return null;
        }
        User user = users.get(androidId);
        if (user == null) answer(exchange, 401, "unknown device", null);
        return user;
    }

    /** HTTP 200 with a BaseEntity-shaped body. */
    private void answer(HttpExchange exchange, int status, String message, Object data) throws IOException {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("status", status);
        entity.put("message", message);
        entity.put("data", data);
        entity.put("timestamp", System.currentTimeMillis());
        entity.put("path", exchange.getRequestURI().getPath());
        byte[] bytes = gson.toJson(entity).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
