/*
 * Stand-in for the game's server, which is not rebuilt here: a small in-process HTTP server on
 * port 80 of the loopback address (stubs/hosts points every host the app names there), for the
 * tests and the start only. It answers the /pet2/api/*.php calls from what it was sent and what
 * it holds (users, gifts, purchases), the notice text, the ending-ad and more-games pages, and
 * serves GET /pet2/media/<name> from stubs/media/<name>.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

public final class GameServer {
    public static final int PORT = 80;
    private static final File MEDIA = new File("stubs/media");
    private static GameServer running;

    private static final class User {
        int idx, lv = 1, exp, gold, heart;
        String androidId, imei, email, appVer, gcmRegid, recvPush;
    }

    private static final class Gift {
        int idx, userIdx, gold, heart;
        String msg;
        boolean used;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> calls = new HashMap<>();
    private final Set<String> boughtAllMovies = new HashSet<>();
    private final Set<String> rewardedEvents = new HashSet<>();
    private final Map<String, String> games = new LinkedHashMap<>();
    private static final String FIRST_NOTICE = "There are no new notices.";
    private String notice = FIRST_NOTICE;

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gameserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server unless it runs; returns the running one. */
    public static synchronized GameServer start() throws IOException {
        if (running == null) {
            running = new GameServer();
        }
        return running;
    }

    public static synchronized GameServer running() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** A fresh server for each test (or class, as a @ClassRule), stopped after it. */
    public static TestRule rule() {
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                stop();
                start();
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    public synchronized void reset() {
        users.clear();
        gifts.clear();
        calls.clear();
        boughtAllMovies.clear();
        rewardedEvents.clear();
        games.clear();
        notice = FIRST_NOTICE;
    }

    /** Holds a gift for a user; user_gift.php hands it out until user_gift_check.php marks it used. */
    public synchronized int putGift(int userIdx, String msg, int gold, int heart) {
        Gift g = new Gift();
        g.idx = gifts.size() + 1;
        g.userIdx = userIdx;
        g.msg = msg;
        g.gold = gold;
        g.heart = heart;
        gifts.add(g);
        return g.idx;
    }

    public synchronized void setNotice(String text) {
        notice = text;
    }

    /** A game the ending-ad and more-games pages link to. */
    public synchronized void putGame(String packageName, String title) {
        games.put(packageName, title);
    }

    /** The parameters of each call of /pet2/api/<api>.php so far, in order. */
    public synchronized List<Map<String, String>> calls(String api) {
        return new ArrayList<>(calls.getOrDefault(api, Collections.emptyList()));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/pet2/media/")) {
                media(ex, path.substring("/pet2/media/".length()));
            } else if (path.startsWith("/pet2/notice/")) {
                String text;
                synchronized (this) {
                    text = notice;
                }
                send(ex, 200, "text/html", text);
            } else if (path.equals("/pet2/api/ending_ad/index.php") || path.equals("/pet2/api/more_games/index.php")) {
                send(ex, 200, "text/html", page(path.contains("ending_ad"), p));
            } else if (path.startsWith("/pet2/api/") && path.endsWith(".php") && path.indexOf('/', 10) < 0) {
                String body = api(path.substring(10, path.length() - 4), p);
                if (body == null) {
                    send(ex, 404, "text/plain", "no such api");
                } else {
                    send(ex, 200, "application/json", body);
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } finally {
            ex.close();
        }
    }

    private synchronized String api(String name, Map<String, String> p) {
        calls.computeIfAbsent(name, k -> new ArrayList<>()).add(p);
        User u = users.get(num(p.get("user_idx")));
        switch (name) {
            case "register":
                if (u == null) {
                    u = new User();
                    u.idx = users.size() + 1;
                    users.put(u.idx, u);
                }
                u.androidId = p.get("android_id");
                u.imei = p.get("imei");
                u.email = p.get("email");
                u.appVer = p.get("app_ver");
                return json("user_idx", u.idx, "gcm_regid_yn", u.gcmRegid != null ? "y" : "n");
            case "user_gift": {
                StringBuilder list = new StringBuilder("[");
                for (Gift g : gifts) {
                    if (!g.used && u != null && g.userIdx == u.idx) {
                        list.append(list.length() > 1 ? "," : "")
                                .append(json("idx", g.idx, "msg", g.msg, "gold", g.gold, "heart", g.heart));
                    }
                }
                return list.append("]").toString();
            }
            case "user_gift_check":
                for (Gift g : gifts) {
                    if (!g.used && u != null && g.userIdx == u.idx && g.idx == num(p.get("user_gift_idx"))) {
                        g.used = true;
                        return code(200, "used");
                    }
                }
                return code(404, "no such gift");
            case "invoice":
            case "invoice_pre":
            case "launch":
                return code(200, "recorded");
            case "gcm_register":
                if (u == null) {
                    return code(404, "unknown user");
                }
                u.gcmRegid = p.get("gcm_regid");
                u.recvPush = p.get("recv_push");
                return code(200, "registered");
            case "gcm_recv_push":
                if (u == null) {
                    return code(404, "unknown user");
                }
                u.recvPush = p.get("recv_push");
                return code(200, "saved");
            case "status":
                if (u == null) {
                    return code(404, "unknown user");
                }
                u.lv = num(p.get("user_lv"));
                u.exp = num(p.get("user_exp"));
                u.gold = num(p.get("user_gold"));
                u.heart = num(p.get("user_heart"));
                u.appVer = p.get("app_ver");
                return code(200, "saved");
            case "account":
                if (u == null) {
                    return code(404, "unknown user");
                }
                return json("rank", ranking().indexOf(u) + 1, "idx", u.idx);
            case "ranking": {
                List<User> all = ranking();
                int pos = Math.max(0, num(p.get("pos")));
                int end = Math.min(all.size(), pos + Math.max(0, num(p.get("limit"))));
                StringBuilder list = new StringBuilder("[");
                for (int i = pos; i < end; i++) {
                    list.append(i > pos ? "," : "")
                            .append(json("ranking", i + 1, "idx", all.get(i).idx, "lv", all.get(i).lv));
                }
                return "{\"users\":" + list.append("]") + "}";
            }
            case "marketing_event":
                if (rewardedEvents.add(p.get("user_idx") + "/" + p.get("event_code"))) {
                    return code(200, "rewarded");
                }
                return code(200, "already rewarded");
            case "buy_all_movie":
                boughtAllMovies.add(p.get("user_idx") + "/" + p.get("android_id"));
                return code(200, "saved");
            case "buy_all_movie_verify":
                return json("buy_all_movie", boughtAllMovies.contains(p.get("user_idx") + "/" + p.get("android_id")) ? "1" : "0");
            default:
                return null;
        }
    }

    /** Highest level first, then most exp, then the earlier user. */
    private List<User> ranking() {
        List<User> all = new ArrayList<>(users.values());
        all.sort((a, b) -> a.lv != b.lv ? b.lv - a.lv : a.exp != b.exp ? b.exp - a.exp : a.idx - b.idx);
        return all;
    }

    private synchronized String page(boolean ending, Map<String, String> p) {
        String pack = p.get("pack_name");
        StringBuilder html = new StringBuilder("<html><body><h3>")
                .append(ending ? "Thanks for playing" : "More games").append("</h3><ul>");
        for (Map.Entry<String, String> game : games.entrySet()) {
            if (!game.getKey().equals(pack)) {
                html.append("<li><a href=\"#\" onclick=\"android.alert('market://details?id=")
                        .append(esc(game.getKey())).append("')\">").append(esc(game.getValue())).append("</a></li>");
            }
        }
        html.append("</ul><p>").append(esc(pack)).append(" / ").append(esc(p.get("country"))).append("</p>");
        return html.append("<button onclick=\"android.close('')\">Close</button></body></html>").toString();
    }

    private static void media(HttpExchange ex, String name) throws IOException {
        File file = new File(MEDIA, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        parse(body.toString("UTF-8"), p);
        return p;
    }

    private static void parse(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String code(int code, String message) {
        return json("code", String.valueOf(code), "message", message);
    }

    /** A flat JSON object: numbers as numbers, anything else as text. */
    private static String json(Object... kv) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            s.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":");
            if (kv[i + 1] instanceof Number) {
                s.append(kv[i + 1]);
            } else {
                s.append('"').append(String.valueOf(kv[i + 1]).replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r")).append('"');
            }
        }
        return s.append("}").toString();
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
