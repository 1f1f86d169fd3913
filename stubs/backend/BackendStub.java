package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which is not to be had here: a small HTTP server on this machine
 * that keeps the contract of shared/api.md. The catalogue and the current version come from a data
 * file (catalogue.json beside this file); the PNG images and the APK are the files in files/.
 * Users, sessions and the chapters read live in memory.
 */
public class BackendStub {
    public static final Path DIR = Path.of("stubs", "backend");

    private final HttpServer server;
    private final JsonObject catalogue;
    private final Map<String, JsonObject> usersByCredential = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** Reader (user id or device id) to comic id to chapter number, the last read last. */
    private final Map<String, LinkedHashMap<String, Integer>> reads = new HashMap<>();
    private int nextUser = 1;

    private BackendStub(int port, Path data) throws IOException {
        catalogue = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, e.toString(), null);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts on the port (0 for any free one) with the default catalogue. */
    public static BackendStub start(int port) throws IOException {
        return start(port, DIR.resolve("catalogue.json"));
    }

    public static BackendStub start(int port, Path data) throws IOException {
        return new BackendStub(port, data);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(ex);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        JsonObject user = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("x-token")));
        String reader = user != null ? user.get("id").getAsString() : deviceId(ex);
        switch (path) {
            case "app/version": {
                JsonObject v = catalogue.getAsJsonObject("version").deepCopy();
                v.addProperty("downloadUrl", base + "files/" + v.remove("apk").getAsString());
                reply(ex, 200, "ok", v);
                return;
            }
            case "home/data": {
                JsonObject data = new JsonObject();
                data.add("comicBooks", records(base, ""));
                JsonArray browses = new JsonArray();
                reads.getOrDefault(reader, new LinkedHashMap<>()).forEach((id, no) -> {
                    JsonObject comic = comic(id), b = new JsonObject();
                    b.addProperty("id", id);
                    b.addProperty("name", comic.get("name").getAsString());
                    b.addProperty("no", no);
                    b.addProperty("coverImageUrl", base + "files/" + comic.get("cover").getAsString());
                    browses.add(b);
                });
                Collections.reverse(browses.asList());
                data.add("comicBookBrowses", browses);
                reply(ex, 200, "ok", data);
                return;
            }
            case "comic/search": {
                String keyword = q.getOrDefault("keyword", "").trim();
                if (keyword.isEmpty()) reply(ex, 400, "请输入搜索关键字", null);
                else reply(ex, 200, "ok", records(base, keyword));
                return;
            }
            case "comic/preview": {
                JsonObject comic = comic(q.get("id"));
                if (comic == null) {
                    reply(ex, 404, "漫画不存在", null);
                    return;
                }
                JsonObject p = record(base, comic);
                p.addProperty("description", comic.get("description").getAsString());
                JsonArray chapters = new JsonArray();
                for (JsonElement c : comic.getAsJsonArray("chapters")) {
                    JsonObject ch = c.getAsJsonObject().deepCopy();
                    ch.remove("pages");
                    chapters.add(ch);
                }
                p.add("chapters", chapters);
                reply(ex, 200, "ok", p);
                return;
            }
            case "comic/chapter": {
                String id = q.get("id");
                JsonObject comic = comic(id);
                if (comic == null) {
                    reply(ex, 404, "漫画不存在", null);
                    return;
                }
                LinkedHashMap<String, Integer> mine = reads.computeIfAbsent(reader, k -> new LinkedHashMap<>());
                int no = Integer.parseInt(q.get("no"));
                if (no == -1) no = mine.getOrDefault(id, 1);
                for (JsonElement c : comic.getAsJsonArray("chapters")) {
                    JsonObject ch = c.getAsJsonObject();
                    if (ch.get("no").getAsInt() != no) continue;
                    JsonObject data = new JsonObject();
                    data.addProperty("name", ch.get("name").getAsString());
                    data.addProperty("no", no);
                    JsonArray pages = new JsonArray();
                    ch.getAsJsonArray("pages").forEach(page -> pages.add(base + "files/" + page.getAsString()));
                    data.add("comicFileUrls", pages);
                    mine.remove(id);
                    mine.put(id, no);
                    reply(ex, 200, "ok", data);
                    return;
                }
                reply(ex, 200, "ok", null);
                return;
            }
            case "user/wechat_login": {
                JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                String credential = body.has("credential") ? body.get("credential").getAsString() : "";
                if (credential.isEmpty()) {
                    reply(ex, 400, "登录凭证为空", null);
                    return;
                }
                JsonObject u = usersByCredential.computeIfAbsent(credential, k -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("id", String.valueOf(nextUser));
                    n.addProperty("nickName", "微信用户" + nextUser++);
                    return n;
                });
                String token = UUID.randomUUID().toString();
                sessions.put(token, u);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                reply(ex, 200, "ok", data);
                return;
            }
            case "user/info":
            case "user/quit":
            case "user/logout": {
                if (user == null) {
                    reply(ex, 401, "请先登录", null);
                    return;
                }
                if (path.equals("user/info")) {
                    JsonObject data = user.deepCopy();
                    data.addProperty("portraitFileUrl", base + "files/avatar.png");
                    reply(ex, 200, "ok", data);
                    return;
                }
                sessions.remove(ex.getRequestHeaders().getFirst("x-token"));
                if (path.equals("user/logout")) {
                    usersByCredential.values().remove(user);
                    sessions.values().removeIf(user::equals);
                    reads.remove(user.get("id").getAsString());
                }
                reply(ex, 200, "ok", null);
                return;
            }
            case "agreement/user.html":
            case "agreement/private.html": {
                String title = path.contains("user") ? "用户协议" : "隐私协议";
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            default:
                Path file = DIR.resolve("files").resolve(path.substring(path.lastIndexOf('/') + 1));
                if (path.startsWith("files/") && Files.isRegularFile(file)) {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", Files.readAllBytes(file));
                } else {
                    reply(ex, 404, "接口不存在", null);
                }
        }
    }

    private JsonObject comic(String id) {
        for (JsonElement c : catalogue.getAsJsonArray("comics")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /** {records: [...]}: the comics whose name or author holds the keyword. */
    private JsonObject records(String base, String keyword) {
        JsonArray records = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("comics")) {
            JsonObject comic = c.getAsJsonObject();
            if (comic.get("name").getAsString().contains(keyword) || comic.get("author").getAsString().contains(keyword)) {
                records.add(record(base, comic));
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        return data;
    }

    private static JsonObject record(String base, JsonObject comic) {
        JsonObject r = new JsonObject();
        for (String key : new String[] {"id", "name", "author"}) r.add(key, comic.get(key));
        r.addProperty("coverImageUrl", base + "files/" + comic.get("cover").getAsString());
        r.add("comicBookThemesStr", comic.get("themes"));
        return r;
    }

    private static String deviceId(HttpExchange ex) {
        String ua = ex.getRequestHeaders().getFirst("ua");
        return ua == null ? "" : JsonParser.parseString(ua).getAsJsonObject().get("deviceId").getAsString();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void reply(HttpExchange ex, int status, String message, JsonElement data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("message", message);
        envelope.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().create().toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
