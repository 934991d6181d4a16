/*
 * Small working replacement for the customer-service SDK's server (host cs-api.example, see
 * com.zaldavan.sdk.cservice.request.URLConstant): the product's UI config, FAQ types, lists and
 * details from the data file beside it (cs_faqs.json), FAQ search and ratings, and the user's
 * tickets (questions, pictures, replies, closing and rating), system notices and messages. It keeps
 * what it is sent in memory. reply() is the service staff's side: it answers a ticket.
 */
package local.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CsBackend {
    public static final String HOST = "cs-api.example";
    private static final String DATA = "stubs/local/server/cs_faqs.json";
    /** Query keys the SDK sends with every request; any other key a new ticket carries is kept as an extra. */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList("gameGuestId", "token", "platform", "pdtid",
            "product_version", "product_versionName", "system_version", "sdk_version", "language", "accept_media",
            "type_id", "type", "content", "device_model", "memory", "memory_used", "net_type", "cpu_model", "pics",
            "videos", "cancelPics", "questionId", "scene", "game_account_id", "custom_params"));

    private static JSONObject products;
    public static final Map<Long, JSONObject> tickets = new LinkedHashMap<>();
    public static final Map<String, byte[]> pictures = new LinkedHashMap<>();
    public static final Map<String, int[]> faqRatings = new LinkedHashMap<>();
    private static final Set<String> readMessages = new HashSet<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    public static void register() throws IOException {
        try {
            products = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8))
                    .getJSONObject("products");
        } catch (JSONException e) {
            throw new IOException(DATA + ": " + e.getMessage());
        }
        LocalServer.serve(HOST, CsBackend::handle);
    }

    /** Forgets every ticket, picture, rating and read mark. */
    public static synchronized void reset() {
        tickets.clear();
        pictures.clear();
        faqRatings.clear();
        readMessages.clear();
    }

    /** The service answers the ticket: the user has an unread reply. */
    public static synchronized void reply(long questionId, String text) throws Exception {
        JSONObject ticket = tickets.get(questionId);
        if (ticket == null) throw new IllegalArgumentException("no ticket " + questionId);
        ticket.getJSONArray("chats").put(chat("answer", text, new JSONArray()));
        ticket.put("status", "processed");
    }

    /** The tickets as the server keeps them, one a line. */
    public static synchronized String tickets() {
        StringBuilder all = new StringBuilder(tickets.size() + " tickets");
        for (JSONObject ticket : tickets.values()) all.append('\n').append(ticket);
        return all.toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = LocalServer.path(exchange).replaceFirst("^/api/v1/", "");
        try {
            if (path.startsWith("question/pic/")) {
                byte[] picture = pictures.get(path.substring("question/pic/".length()));
                exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (picture != null) out.write(picture);
                }
                return;
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p;
            List<byte[]> files = new ArrayList<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                p = LocalServer.params(exchange, null);
                multipart(raw, type.substring(type.indexOf("boundary=") + 9), p, files);
            } else {
                p = LocalServer.params(exchange, new String(raw, StandardCharsets.UTF_8));
            }
            JSONObject answer;
            synchronized (CsBackend.class) {
                answer = answer(path, p, files);
            }
            LocalServer.reply(exchange, 200, answer.toString());
        } catch (Exception e) {
            LocalServer.reply(exchange, 500, String.valueOf(e));
        }
    }

    private static JSONObject answer(String path, Map<String, String> p, List<byte[]> files) throws Exception {
        String user = p.get("gameGuestId");
        if (user == null || user.isEmpty()) return fail(20801, "gameGuestId is missing");
        if (path.equals("question/upload")) return upload(files);
        JSONObject product = products.optJSONObject(String.valueOf(p.get("pdtid")));
        if (product == null) return fail(20802, "unknown product " + p.get("pdtid"));
        String lang = p.get("language");
        switch (path) {
            case "product/uiconfig":
                return ok(new JSONObject().put("uiColor", product.getString("uiColor"))
                        .put("submitModel", product.getString("submitModel")).put("showDelayTime", product.getInt("showDelayTime")));
            case "faq/types":
                return ok(new JSONObject().put("types", types(product.getJSONArray("faqTypes"), lang)));
            case "question/types":
                return ok(new JSONObject().put("types", types(product.getJSONArray("submitTypes"), lang)));
            case "faq/list": {
                JSONArray list = new JSONArray();
                for (JSONObject faq : each(product.getJSONArray("faqs"))) {
                    if (faq.getString("typeId").equals(p.get("type_id"))) list.put(faqItem(faq, lang));
                }
                return ok(new JSONObject().put("questions", list));
            }
            case "faq/match":
                return ok(new JSONObject().put("faqs", match(product, p.get("content"), lang)));
            case "faq/detail":
            case "faq/evaluate": {
                JSONObject faq = null;
                for (JSONObject each : each(product.getJSONArray("faqs"))) {
                    if (each.getString("id").equals(p.get("faqId"))) faq = each;
                }
                if (faq == null) return fail(20813, "no FAQ " + p.get("faqId"));
                if (path.equals("faq/detail")) return ok(new JSONObject(faq.toString()).put("title", title(faq, lang)));
                String help = p.get("help");
                if (!"y".equals(help) && !"n".equals(help)) return fail(20814, "help must be y or n");
                faqRatings.computeIfAbsent(faq.getString("id"), k -> new int[2])["y".equals(help) ? 0 : 1]++;
                return ok(new JSONObject());
            }
            case "question/new":
                return feedback(product, user, p, lang);
            case "question/history": {
                boolean closed = "1".equals(p.get("status_type"));
                JSONArray list = new JSONArray();
                for (JSONObject t : mine(p)) {
                    if (t.getString("status").startsWith("closed") == closed) {
                        list.put(new JSONObject().put("id", t.getLong("id")).put("status", t.getString("status"))
                                .put("title", t.getString("title")).put("pdtid", Integer.parseInt(p.get("pdtid"))));
                    }
                }
                return ok(new JSONObject().put("questions", list));
            }
            case "question/existRecord":
                return ok(new JSONObject().put("existRecord", mine(p).isEmpty() ? "N" : "Y"));
            case "question/existNewReply": {
                boolean unread = false;
                for (JSONObject t : mine(p)) unread |= t.getString("status").equals("processed");
                return ok(new JSONObject().put("existNewReply", unread ? "Y" : "N"));
            }
            case "notice/list":
                return ok(new JSONObject().put("notices", product.getJSONArray("notices")));
            case "message/list": {
                JSONArray list = new JSONArray();
                for (JSONObject m : each(product.getJSONArray("messages"))) {
                    list.put(new JSONObject(m.toString()).put("status",
                            readMessages.contains(user + "/" + m.getString("id")) ? "read" : "unread"));
                }
                return ok(new JSONObject().put("messages", list));
            }
            case "message/detail":
                for (JSONObject m : each(product.getJSONArray("messages"))) {
                    if (m.getString("id").equals(p.get("message_id"))) {
                        readMessages.add(user + "/" + m.getString("id"));
                        return ok(new JSONObject().put("message", m));
                    }
                }
                return fail(404, "no message " + p.get("message_id"));
        }
        // the rest act on one of the user's tickets
        JSONObject ticket;
        try {
            ticket = tickets.get(Long.parseLong(p.get("questionId")));
        } catch (NumberFormatException e) {
            return fail(20806, "questionId is missing");
        }
        if (ticket == null) return fail(20807, "no ticket " + p.get("questionId"));
        if (!ticket.getString("user").equals(user)) return fail(20803, "not this user's ticket");
        switch (path) {
            case "question/detail":
                if (ticket.getString("status").equals("processed")) ticket.put("status", "processed_read");
                return ok(ticket);
            case "question/finish":
                if (ticket.getString("status").startsWith("closed")) return fail(20817, "ticket is closed");
                ticket.put("status", "closed");
                return ok(new JSONObject());
            case "question/evaluate": {
                String satisfied = p.get("satisfied");
                if (!"y".equals(satisfied) && !"n".equals(satisfied)) return fail(20808, "satisfied must be y or n");
                ticket.put("status", "closed").put("evaluated", satisfied);
                return ok(new JSONObject());
            }
            case "question/delete":
                tickets.remove(ticket.getLong("id"));
                return ok(new JSONObject());
        }
        return fail(404, "no such call: " + path);
    }

    /** A new ticket, or with questionId a new line of one. */
    private static JSONObject feedback(JSONObject product, String user, Map<String, String> p, String lang) throws Exception {
        String content = p.containsKey("content") ? p.get("content").trim() : "";
        JSONArray pics = new JSONArray();
        for (String name : String.valueOf(p.getOrDefault("pics", "")).split(",")) {
            if (!name.isEmpty()) pics.put(name);
        }
        if (content.isEmpty() && pics.length() == 0) return fail(400, "content is empty");
        JSONArray urls = new JSONArray();
        for (int i = 0; i < pics.length(); i++) urls.put(pictureUrl(pics.getString(i)));
        String questionId = p.get("questionId");
        if (questionId != null && !questionId.isEmpty()) {
            JSONObject ticket = tickets.get(Long.parseLong(questionId));
            if (ticket == null) return fail(20807, "no ticket " + questionId);
            if (!ticket.getString("user").equals(user)) return fail(20803, "not this user's ticket");
            if (ticket.getString("status").startsWith("closed")) return fail(20817, "ticket is closed");
            ticket.getJSONArray("chats").put(chat("ask", content, urls));
            ticket.put("status", "waiting_append");
            return ok(new JSONObject().put("id", ticket.getLong("id")));
        }
        String typeName = p.get("type");
        String typeId = p.get("type_id");
        if (typeId != null && !typeId.isEmpty() && !typeId.equals("0")) {
            typeName = null;
            for (JSONObject t : each(product.getJSONArray("submitTypes"))) {
                if (t.getString("id").equals(typeId)) typeName = t.getString("en");
            }
            if (typeName == null) return fail(20805, "unknown question type " + typeId);
        }
        JSONObject extras = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!COMMON.contains(e.getKey())) extras.put(e.getKey(), e.getValue());
        }
        long id = nextId.getAndIncrement();
        JSONObject ticket = new JSONObject().put("id", id).put("user", user).put("pdtid", p.get("pdtid"))
                .put("title", content.isEmpty() ? "(pictures)" : content.length() > 40 ? content.substring(0, 40) : content)
                .put("type", typeName == null || typeName.isEmpty() ? "Other" : typeName).put("status", "waiting")
                .put("evaluated", "unknown").put("extras", extras).put("scene", p.getOrDefault("scene", ""))
                .put("gameAccountId", p.getOrDefault("game_account_id", ""))
                .put("customParams", p.getOrDefault("custom_params", ""))
                .put("chats", new JSONArray().put(chat("ask", content, urls)));
        tickets.put(id, ticket);
        return ok(new JSONObject().put("id", id).put("matchFaqs", match(product, content, lang)));
    }

    private static JSONObject upload(List<byte[]> files) throws Exception {
        if (files.isEmpty()) return fail(20809, "no picture");
        JSONArray names = new JSONArray();
        JSONArray urls = new JSONArray();
        for (byte[] file : files) {
            if (file.length == 0) return fail(20809, "empty picture");
            String name = "pic" + nextId.getAndIncrement() + ".png";
            pictures.put(name, file);
            names.put(name);
            urls.put(pictureUrl(name));
        }
        return ok(new JSONObject().put("picNames", names).put("picUrls", urls));
    }

    private static String pictureUrl(String name) throws Exception {
        return System.getProperty(LocalServer.SETTING) + "/" + HOST + "/api/v1/question/pic/" + name;
    }

    /** FAQs that share a word of three letters or more (or, in Chinese, two characters) with the text. */
    private static JSONArray match(JSONObject product, String text, String lang) throws Exception {
        JSONArray found = new JSONArray();
        if (text == null) return found;
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("[a-z0-9]{3,}|\\p{IsHan}{2}").matcher(text.toLowerCase(Locale.ROOT));
        while (m.find()) words.add(m.group());
        for (JSONObject faq : each(product.getJSONArray("faqs"))) {
            String all = (faq.getString("questionEn") + faq.getString("answerEn") + faq.getString("questionZh")
                    + faq.getString("questionZhSimple")).toLowerCase(Locale.ROOT);
            for (String word : words) {
                if (all.contains(word)) {
                    found.put(faqItem(faq, lang));
                    break;
                }
            }
        }
        return found;
    }

    private static JSONObject faqItem(JSONObject faq, String lang) throws Exception {
        return new JSONObject().put("id", faq.getString("id")).put("questionEn", faq.getString("questionEn"))
                .put("questionZh", faq.getString("questionZh")).put("questionZhSimple", faq.getString("questionZhSimple"))
                .put("title", title(faq, lang));
    }

    private static String title(JSONObject faq, String lang) throws Exception {
        return faq.getString("zh".equals(lang) ? "questionZhSimple" : "questionEn");
    }

    private static JSONArray types(JSONArray types, String lang) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject t : each(types)) {
            list.put(new JSONObject().put("id", t.getString("id")).put("type", t.getString("zh".equals(lang) ? "zhSimple" : "en")));
        }
        return list;
    }

    private static List<JSONObject> mine(Map<String, String> p) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : tickets.values()) {
            if (t.getString("user").equals(p.get("gameGuestId")) && t.getString("pdtid").equals(p.get("pdtid"))) list.add(t);
        }
        return list;
    }

    private static JSONObject chat(String send, String text, JSONArray pics) throws Exception {
        return new JSONObject().put("send", send).put("original", text).put("translation", "").put("pics", pics);
    }

    private static List<JSONObject> each(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 200).put("success", true).put("message", "SUCCESS").put("data", data);
    }

    private static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("success", false).put("message", message).put("data", new JSONObject());
    }

    /** Text parts into params, file parts into files. */
    private static void multipart(byte[] raw, String boundary, Map<String, String> params, List<byte[]> files) throws Exception {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                files.add(value.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find()) {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
