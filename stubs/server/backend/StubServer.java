// Stand-in for the app's backend (not the real service): a small loopback HTTP server for tests and manual runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's /lyapp/custom/{Distribute,Client}/X.do calls from in-memory state seeded from seed.json,
 * and serves generated images (/img/*.png, *.gif), small pages (/page/*.html) and the update file (/files/*).
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Api api = new Api(store);

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- accessors for tests ----
    /** The verify code last issued to this mobile by getRegistVerifycode (null when none is pending). */
    public String lastVerifyCode(String mobile) { synchronized (store) { return store.verifyCodes.get(mobile); } }

    /** Raises (or lowers) the version updateClient.do reports. */
    public void setLatestVersion(String version) { synchronized (store) { store.latestVersion = version; } }

    public String latestVersion() { synchronized (store) { return store.latestVersion; } }

    /** The push binding stored by updateBDUserData.do for a custId (null when none): baiduUserid, baiduChanid, ... */
    public Map<String, String> pushBinding(long custId) {
        synchronized (store) {
            Map<String, String> b = store.pushBindings.get(String.valueOf(custId));
            return b == null ? null : new LinkedHashMap<>(b);
        }
    }

    /** Feedback received by feedback.do, oldest first. */
    public List<Map<String, String>> feedbacks() { synchronized (store) { return new ArrayList<>(store.feedbacks); } }

    /** Shares reported by notifyShareLine.do, oldest first. */
    public List<Map<String, String>> shares() { synchronized (store) { return new ArrayList<>(store.shares); } }

    /** The fileData of each topic or reply image uploaded, oldest first. */
    public List<String> uploads() { synchronized (store) { return new ArrayList<>(store.uploads); } }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9655);
        System.out.println("Stand-in backend listening on " + s.baseUrl());
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            params.remove("requestSign");
            if (path.matches("/lyapp/custom/(Distribute|Client)/\\w+\\.do")) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
                JsonObject resp = api.call(name, params);
                if (resp == null) {
                    send(ex, 404, "application/json; charset=UTF-8", json(Api.status(1001, "unknown call " + name)));
                } else {
                    send(ex, 200, "application/json; charset=UTF-8", json(absolute(resp)));
                }
            } else if (path.equals("/lyapp/pay/notify.do")) {
                boolean paid = api.payNotify(params.getOrDefault("payTradeno", ""));
                send(ex, paid ? 200 : 404, "text/plain; charset=UTF-8", (paid ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/img/[\\w.-]+\\.(png|gif)")) {
                String fmt = path.substring(path.length() - 3);
                send(ex, 200, "image/" + fmt, image(path, fmt));
            } else if (path.matches("/page/[\\w.-]+\\.html")) {
                send(ex, 200, "text/html; charset=UTF-8", page(path.substring(6, path.length() - 5), params));
            } else if (path.matches("/files/[\\w.-]+")) {
                String body = "Stand-in update package " + path.substring(7) + " (not a real APK).\n";
                send(ex, 200, "application/octet-stream", body.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=UTF-8", json(Api.status(1001, "server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] json(JsonElement e) { return Store.OUT.toJson(e).getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** Stored URLs are relative ("/img/x.png"); every *Url / *Icon / signCode field and imageList entry gets this server's base. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                String k = en.getKey().toLowerCase(Locale.ROOT);
                boolean urlKey = k.endsWith("url") || k.endsWith("icon") || k.equals("imagelist") || k.equals("signcode");
                if (urlKey && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    en.setValue(new JsonPrimitive(baseUrl() + v.getAsString()));
                } else if (urlKey && v.isJsonArray()) {
                    JsonArray a = v.getAsJsonArray();
                    for (int i = 0; i < a.size(); i++)
                        if (a.get(i).isJsonPrimitive() && a.get(i).getAsString().startsWith("/")) a.set(i, new JsonPrimitive(baseUrl() + a.get(i).getAsString()));
                } else {
                    absolute(v);
                }
            }
        }
        return e;
    }

    /** A small solid-colour image whose colour comes from its name. */
    static byte[] image(String name, String format) throws IOException {
        int h = name.hashCode();
        Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(64, 48, format.equals("gif") ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, format, out)) throw new IOException("no ImageIO writer for " + format);
        return out.toByteArray();
    }

    /** A small HTML page; line-N / act-N pages show that line's or activity's text. */
    private byte[] page(String name, Map<String, String> params) {
        String title = name, body = "";
        synchronized (store) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:share-)?(line|act)-(\\d+)(?:-intro)?").matcher(name);
            try {
                if (m.matches() && m.group(1).equals("line")) {
                    Store.Line l = store.line(Integer.parseInt(m.group(2)));
                    title = l.name;
                    body = "<p>" + esc(l.remark) + "</p><p>" + esc(l.travelTo) + ", " + l.days + " days, from " + l.martPrice + "</p>"
                            + "<img src=\"" + baseUrl() + l.imageUrl + "\">";
                } else if (m.matches()) {
                    Store.Rob r = store.rob(Integer.parseInt(m.group(2)));
                    title = r.name;
                    body = "<p>" + esc(r.actContent) + "</p><p>" + r.laveCount + " of " + r.showCount + " left</p>";
                } else if (name.equals("duobao")) {
                    body = "<ul>";
                    for (Store.Rob r : store.robs) body += "<li>" + esc(r.name) + ": " + r.laveCount + " left</li>";
                    body += "</ul>";
                }
            } catch (Api.ApiError e) {
                title = "Not found";
                body = "<p>" + esc(e.getMessage()) + "</p>";
            }
        }
        if (!params.isEmpty()) body += "<p>" + esc(params.toString()) + "</p>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "<p><small>Stand-in backend page</small></p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
