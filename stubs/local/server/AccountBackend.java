/*
 * Stand-in for the account SDK's sign-in server (ul.accounts.example, and ul.sdkvendor.example for
 * the server-side Facebook login). It keeps the accounts it creates: guests, email accounts (the
 * password's MD5 as sent), and the Facebook, Google and Twitter logins bound to them, taking the
 * third party's token as proof of that login. Replies are
 * {"success":bool,"code":int,"message":text,"data":{...}}, refusals with the account codes.
 */
package local.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AccountBackend {
    public static class Account {
        public final String ggid;
        public String atoken = "";
        public String username;
        public String pwdMd5;
        public String email;
        public boolean deleted;
        public int passwordMails;
        public final Map<String, String> thirdIds = new HashMap<>();

        Account(String ggid) {
            this.ggid = ggid;
        }
    }

    /** The accounts by ggid, in the order they were made. */
    public static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static int sNextId = 100001;

    public static void register() throws IOException {
        LocalServer.serve("ul.accounts.example", AccountBackend::handle);
        LocalServer.serve("ul.sdkvendor.example", AccountBackend::handle);
    }

    public static synchronized void reset() {
        accounts.clear();
        sNextId = 100001;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = LocalServer.params(exchange, LocalServer.body(exchange));
        String path = LocalServer.path(exchange).replaceFirst("^/api/v1/", "");
        if (path.equals("gameinfo/document")) {
            String page = "<html><body><h1>" + p.get("doctype") + "</h1><p>product " + p.get("pdtid")
                    + ", language " + p.get("language") + "</p></body></html>";
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            byte[] bytes = page.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            return;
        }
        int status = 200;
        String reply;
        synchronized (AccountBackend.class) {
            try {
                reply = answer(path, p).toString();
            } catch (Refused refused) {
                status = refused.code == 404 ? 404 : 200;
                reply = "{\"success\":false,\"code\":" + refused.code + ",\"message\":" + JSONObject.quote(refused.getMessage()) + "}";
            } catch (Exception e) {
                status = 500;
                reply = "";
            }
        }
        LocalServer.reply(exchange, status, reply);
    }

    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static JSONObject answer(String path, Map<String, String> p) throws Exception {
        String ggid = p.getOrDefault("gameGuestId", "");
        switch (path) {
            case "account/guest/new":
                return login(create());
            case "account/guest/login":
                return login(live(ggid));
            case "account/user/reg": {
                String name = need(p, "username", 20201), pwd = need(p, "pwd", 20302);
                if (byName(name) != null) throw new Refused(20504, "user exists");
                Account account = ggid.isEmpty() ? create() : live(ggid);
                if (account.username != null) throw new Refused(20507, "already has an email account");
                account.username = name;
                account.pwdMd5 = pwd;
                return login(account);
            }
            case "account/user/login":
            case "third/fbUltlogin":
                return path.equals("third/fbUltlogin") ? login(live(ggid)) : login(checkPassword(p, "pwd", 20302));
            case "account/user/modifyPwd": {
                Account account = checkPassword(p, "curPwd", 20203);
                account.pwdMd5 = need(p, "newPwd", 20203);
                return ok(new JSONObject());
            }
            case "account/user/verifiedEmail": {
                Account account = byName(p.get("username"));
                if (account == null) throw new Refused(20201, "no such user");
                return ok(new JSONObject().put("verifyEmail", account.email == null ? "" : account.email)
                        .put("isVerifiedEmail", account.email != null));
            }
            case "verifyuser/verifyemail": {
                Account account = byName(p.get("username"));
                if (account == null || !account.ggid.equals(ggid)) throw new Refused(30001, "log in first");
                account.email = need(p, "email", 20706);
                return ok(new JSONObject());
            }
            case "account/user/retrievepassword": {
                Account account = byName(p.get("username"));
                if (account == null) throw new Refused(20201, "no such user");
                if (account.email == null) throw new Refused(20705, "no verified email");
                if (++account.passwordMails > 3) throw new Refused(20205, "too frequently");
                return ok(new JSONObject());
            }
            case "account/guest/delete":
            case "account/user/delete":
            case "third/fb/delete": {
                Account account = authorized(ggid, p);
                if (path.startsWith("account/user") && !account.pwdMd5.equals(p.get("pwd"))) throw new Refused(20302, "wrong password");
                account.deleted = true;
                return ok(new JSONObject().put("gameGuestId", account.ggid));
            }
        }
        // third/{fb,google,twitter}{login,bind,unbind}
        String[] third = {"fb", "google", "twitter"};
        for (int i = 0; i < third.length; i++) {
            String kind = third[i];
            if (!path.startsWith("third/" + kind)) continue;
            String action = path.substring(("third/" + kind).length());
            if (action.equals("unbind")) {
                Account account = authorized(ggid, p);
                if (account.thirdIds.remove(kind) == null) throw new Refused(new int[]{20105, 20125, 20130}[i], "not bound");
                return ok(new JSONObject());
            }
            String id = thirdId(kind, p);
            Account owner = null;
            for (Account each : accounts.values()) {
                if (!each.deleted && id.equals(each.thirdIds.get(kind))) owner = each;
            }
            if (action.equals("login")) {
                if (owner == null) {
                    owner = create();
                    owner.thirdIds.put(kind, id);
                }
                return login(owner);
            }
            if (action.equals("bind")) {
                Account account = live(ggid);
                if (owner != null && owner != account) throw new Refused(new int[]{20106, 20124, 20129}[i], "bound to another account");
                account.thirdIds.put(kind, id);
                return login(account);
            }
        }
        throw new Refused(404, "unknown " + path);
    }

    /** The third party's user: Facebook's user id, or the account a Google or Twitter token names. */
    private static String thirdId(String kind, Map<String, String> p) throws Refused {
        if (kind.equals("fb")) {
            need(p, "access_token", 2002);
            return need(p, "fb_userid", 2002);
        }
        if (kind.equals("google")) {
            String token = need(p, "id_token", 20123);
            if (!token.startsWith("google.")) throw new Refused(20123, "bad id token");
            return token.substring("google.".length());
        }
        need(p, "consumer_key", 20126);
        String token = need(p, "oauth_access_token", 20127);
        need(p, "oauth_access_token_secret", 20127);
        if (!token.startsWith("twitter.")) throw new Refused(20128, "bad access token");
        return token.substring("twitter.".length());
    }

    private static String need(Map<String, String> p, String key, int code) throws Refused {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw new Refused(code, key + " missing");
        return value;
    }

    private static Account create() {
        Account account = new Account(String.valueOf(sNextId++));
        accounts.put(account.ggid, account);
        return account;
    }

    private static Account live(String ggid) throws Refused {
        Account account = accounts.get(ggid);
        if (account == null) throw new Refused(20201, "no such user");
        if (account.deleted) throw new Refused(10601, "account deleted");
        return account;
    }

    private static Account byName(String name) {
        for (Account account : accounts.values()) {
            if (name != null && name.equalsIgnoreCase(account.username) && !account.deleted) return account;
        }
        return null;
    }

    private static Account checkPassword(Map<String, String> p, String key, int wrongCode) throws Refused {
        Account account = byName(p.get("username"));
        if (account == null) throw new Refused(20201, "no such user");
        if (!account.pwdMd5.equals(p.get(key))) throw new Refused(wrongCode, "wrong password");
        return account;
    }

    private static Account authorized(String ggid, Map<String, String> p) throws Refused {
        Account account = live(ggid);
        String atoken = p.get("atoken");
        if (atoken == null || atoken.isEmpty()) throw new Refused(20120, "atoken missing");
        if (!atoken.equals(account.atoken)) throw new Refused(20121, "atoken wrong");
        return account;
    }

    /** A login: a new server token and a new signed request for the game. */
    private static JSONObject login(Account account) throws Exception {
        account.atoken = UUID.randomUUID().toString();
        String signed = "sr." + account.ggid + "." + UUID.randomUUID();
        return ok(new JSONObject().put("gameGuest", new JSONObject().put("gameGuestId", account.ggid))
                .put("signedRequest", signed).put("atoken", account.atoken)
                .put("verifyEmail", account.email == null ? "" : account.email).put("isVerifiedEmail", account.email != null));
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("success", true).put("code", 0).put("message", "SUCCESS").put("data", data);
    }
}
