/*
 * Stand-in for the analytics collector's user-data endpoints (beside CollectorBackend): keeps the
 * AF and Firebase ids, install reports, log reports and login traces it is sent, and answers A/B
 * groups and layer values (pay-user, ad-user, DL, conversion) that a test or run sets on it. Layer
 * requests must carry a valid sign; a value it does not hold is left out of the answer.
 */
package local.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.strings.StringTable;

public class CollectorDataBackend {
    /** What each endpoint was sent: "afId", "firebaseId", "install", "report", "trace", "features". */
    public static final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private static final Map<String, String> groups = new ConcurrentHashMap<>();
    private static final Map<String, String> layers = new ConcurrentHashMap<>();
    private static final Map<String, Integer> failing = new ConcurrentHashMap<>();

    public static void register() throws IOException {
        // a context is a path prefix ending in "/": each serves the endpoints named after it
        LocalServer.serve("a-sta.collector.example/user", e -> keep(e, LocalServer.path(e).substring(6)));
        LocalServer.serve("stat.analytics.example", e -> keep(e, "install"));
        LocalServer.serve("ssl08.analytics.example/p", e -> keep(e, "report"));
        LocalServer.serve("login.example/v1.0/account", e -> keep(e, "trace"));
        LocalServer.serve("ab-test.collector.example", CollectorDataBackend::abTest);
        LocalServer.serve("feature-data.collector.example/pub", CollectorDataBackend::features);
    }

    public static void reset() {
        received.clear();
        groups.clear();
        layers.clear();
        failing.clear();
    }

    /** The next n requests to the endpoint ("trace", "report"...) are answered HTTP 503. */
    public static void failNext(String endpoint, int n) {
        failing.put(endpoint, n);
    }

    /** The A/B group for an A/B id (a player id), or for "" (the user's default test). */
    public static void setAbGroup(String abId, String group) {
        groups.put(abId, group);
    }

    /** A layer's value, by its feature name (PAY_USER_LAYER_OUT_V1, DL_PARAMS...). */
    public static void setLayer(String feature, String value) {
        layers.put(feature, value);
    }

    /** What the endpoint was sent, one request a line. */
    public static String received(String endpoint) {
        List<Map<String, String>> list = received.getOrDefault(endpoint, Collections.emptyList());
        StringBuilder out = new StringBuilder(list.size() + " " + endpoint);
        synchronized (list) {
            for (Map<String, String> each : list) out.append('\n').append(each);
        }
        return out.toString();
    }

    private static Map<String, String> record(HttpExchange exchange, String endpoint) throws IOException {
        String body = LocalServer.body(exchange);
        Map<String, String> params = LocalServer.params(exchange, body);
        if (!body.isEmpty() && !body.contains("=")) params.put("body", body);
        received.computeIfAbsent(endpoint, k -> Collections.synchronizedList(new ArrayList<>())).add(params);
        return params;
    }

    private static void keep(HttpExchange exchange, String endpoint) throws IOException {
        Map<String, String> params = record(exchange, endpoint);
        if (failing.merge(endpoint, -1, Integer::sum) >= 0) {
            LocalServer.reply(exchange, 503, "");
        } else if (params.isEmpty()) {
            LocalServer.reply(exchange, 400, "");
        } else if (endpoint.equals("report")) {
            LocalServer.reply(exchange, 200, "{\"message\":\"ok\"}");
        } else if (endpoint.equals("trace")) {
            boolean known = !isEmpty(params.get(StringTable.KEY_TYPE)) && !isEmpty(params.get(StringTable.KEY_APP_ID));
            LocalServer.reply(exchange, 200, known ? "{\"code\":200,\"message\":\"" + StringTable.MESSAGE_SUCCESS + "\"}"
                    : "{\"code\":400,\"message\":\"no type or user\"}");
        } else {
            LocalServer.reply(exchange, 200, "{\"status\":200}");
        }
    }

    private static void abTest(HttpExchange exchange) throws IOException {
        Map<String, String> params = record(exchange, "abTest");
        String group = groups.get(params.getOrDefault("uid", ""));
        if (group == null || isEmpty(params.get("token"))) {
            LocalServer.reply(exchange, 200, "{\"status\":404}");
            return;
        }
        try {
            JSONObject data = new JSONObject().put("ab", group).put("uid", params.get("uid"));
            LocalServer.reply(exchange, 200, new JSONObject().put("status", 200).put("data", data.toString()).toString());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** fetchUbtFeatures (signed) and secureFetchFeatures: the held values, each as {"val":...}. */
    private static void features(HttpExchange exchange) throws IOException {
        Map<String, String> params = record(exchange, "features");
        if (isEmpty(params.get("token"))) {
            LocalServer.reply(exchange, 200, "{\"status\":401}");
            return;
        }
        if (LocalServer.path(exchange).endsWith("/fetchUbtFeatures") && !signed(params)) {
            LocalServer.reply(exchange, 200, "{\"status\":403}");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            for (Map.Entry<String, String> layer : layers.entrySet()) {
                String wanted = params.get("ubt_keys");
                if (wanted == null || wanted.equals(layer.getKey())) {
                    data.put(layer.getKey(), new JSONObject().put("val", layer.getValue()).toString());
                }
            }
            LocalServer.reply(exchange, 200, new JSONObject().put("status", 200).put("data", data.toString()).toString());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The md5 (upper case) of the sorted params, the secret key last; the device id is not signed. */
    private static boolean signed(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        Map<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        sorted.remove(StringTable.DEVICE_ID_KEY);
        sorted.put("secret_key", StringTable.SECRET_KEY);
        sorted.forEach((key, value) -> {
            if (!key.equals("secret_key")) text.append(encode(key)).append('=').append(encode(value)).append('&');
        });
        text.append("secret_key=").append(encode(StringTable.SECRET_KEY));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5)).equals(params.get("sign"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty() || text.equals("null");
    }
}
