/*
 * Stand-in for the analytics collector (the hosts that UrlProvider names): issues user ids, hands
 * out the session's event switches it is given, and accepts and keeps event batches.
 * A test may make it refuse batches (refuse) and read what it kept (events, registrations).
 */
package local.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.strings.StringTable;

public class CollectorBackend {
    /** Each event kept: its record fields and the batch's query parameters. */
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /** The parameters of each user id request. */
    public static final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> userIds = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> switches = new ConcurrentHashMap<>();
    private static volatile boolean refusing;
    private static volatile int sessions;

    public static void register() throws IOException {
        LocalServer.serve("a-sta.collector.example", CollectorBackend::users);
        LocalServer.serve("c-sta.collector.example", CollectorBackend::log);
        LocalServer.serve("i.collector.example", CollectorBackend::session);
    }

    public static void reset() {
        events.clear();
        registrations.clear();
        userIds.clear();
        switches.clear();
        refusing = false;
    }

    /** While "true", event batches are refused (HTTP 503) and the SDK keeps their rows. */
    public static void refuse(String yes) {
        refusing = Boolean.parseBoolean(yes);
    }

    /** Sets an event's switch ("1" on, "0" off) for the sessions handed out from now on. */
    public static void setSwitch(String eventKey, String enabled) throws Exception {
        switches.put(eventKey, new JSONObject().put(StringTable.FIELD_ENABLED, enabled));
    }

    /** The events kept, one a line: key, value, type and the batch's query parameters. */
    public static String events() {
        StringBuilder out = new StringBuilder();
        synchronized (events) {
            for (Map<String, String> e : events) out.append('\n').append(e);
        }
        return events.size() + " events" + out;
    }

    private static void users(HttpExchange exchange) throws IOException {
        Map<String, String> params = LocalServer.params(exchange, LocalServer.body(exchange));
        registrations.add(params);
        String device = params.get(StringTable.KEY_DEVICE_ID) == null || params.get(StringTable.KEY_DEVICE_ID).isEmpty()
                ? params.get(StringTable.KEY_OPEN_ID) : params.get(StringTable.KEY_DEVICE_ID);
        if (device == null) {
            LocalServer.reply(exchange, 200, "{\"" + StringTable.SUCCESS_KEY + "\":false,\"" + StringTable.CODE_KEY + "\":400}");
            return;
        }
        String userId = userIds.computeIfAbsent(device,
                k -> "u" + (100001 + userIds.size()));
        LocalServer.reply(exchange, 200, "{\"" + StringTable.SUCCESS_KEY + "\":true,\"" + StringTable.TOKEN_KEY + "\":\"" + userId
                + "\",\"" + StringTable.CODE_KEY + "\":200}");
    }

    private static void session(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            reply.put(StringTable.FIELD_SESSION_ID, "s" + (++sessions));
            reply.put(StringTable.FIELD_SWITCHES, new JSONObject(new LinkedHashMap<String, Object>(switches)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        LocalServer.reply(exchange, 200, reply.toString());
    }

    /** A batch: records ending in ';', fields split by \u0001 (net, type, time, key, value, attr, open id). */
    private static void log(HttpExchange exchange) throws IOException {
        String body = LocalServer.body(exchange);
        Map<String, String> query = LocalServer.params(exchange, null);
        if (refusing || body.isEmpty()) {
            LocalServer.reply(exchange, 503, "{\"content\":\"refused\"}");
            return;
        }
        for (String record : body.split(";")) {
            String[] f = record.split("\u0001", -1);
            if (f.length < 5) continue;
            Map<String, String> event = new LinkedHashMap<>();
            event.put("key", f[3]);
            event.put("value", URLDecoder.decode(f[4], StandardCharsets.UTF_8));
            event.put("type", f[1]);
            event.putAll(query);
            events.add(event);
        }
        LocalServer.reply(exchange, 200, "{\"content\":\"ok\"}");
    }
}
