package com.netease.lookabroad.stubserver;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's API server, which cannot be had: one HTTP and HTTPS server on the
 * loopback address, in this process (the JDK's com.sun.net.httpserver; both schemes on one port,
 * {@link SharedPort}). It keeps its state in memory
 * ({@link Store}) and computes every answer from the requests it has had. Paths are the ones the
 * app's Retrofit interfaces name; the prefixes /api/, /eapi/ and /neapi/ (the encrypted forms,
 * whose native cipher is a pass-through stand-in here) lead to the same handler. Answers have the
 * app's {code, message, data} shape.
 */
public final class StubServer {

    /**
     * One endpoint: returns the data of a code 200 answer or throws {@link ApiException}; a
     * JSONException (a server fault) gives code 500.
     */
    public interface Route {
        Object handle(Req req) throws ApiException, JSONException;
    }

    /** The prefs file and key the app's debug domain setting reads (appcommon DomainConfig). */
    public static final String DOMAIN_PREFS = "bae_domain";
    public static final String DOMAIN_KEY = "domain_key";

    private static volatile StubServer current;

    private volatile Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private SharedPort front;
    private ExecutorService executor;

    private StubServer() {
        AccountRoutes.register(this);
        ConfigRoutes.register(this);
        HomeRoutes.register(this);
        RelationRoutes.register(this);
        RoomRoutes.register(this);
        FinanceRoutes.register(this);
        ImRoutes.register(this);
        UploadRoutes.register(this);
        VoiceRoutes.register(this);
        ContentRoutes.register(this);
        MicRoutes.register(this);
        route("batch", this::batch);
    }

    /** Starts a server with an empty state on 127.0.0.1 and a free port, answering http and https. */
    public static synchronized StubServer start() {
        StubServer server = new StubServer();
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            server.https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(SharedPort.context()));
            server.front = new SharedPort(server.http.getAddress(), server.https.getAddress(), server.executor);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stub server: cannot bind the loopback address or load its key", e);
        }
        for (HttpServer s : new HttpServer[]{server.http, server.https}) {
            s.setExecutor(server.executor);
            s.createContext("/", server::serve);
            s.start();
        }
        return server;
    }

    /**
     * Points the app at the server through the app's own debug domain setting: prefs "bae_domain",
     * key "domain_key" (read by the debug build's DomainConfig). Call it before the app first reads
     * its domain, e.g. from the test Application's onCreate before the app's own. The app keeps
     * what it read in static state (DomainConfig, its Retrofit) for the whole process, so one
     * server serves the process: the one running is kept, on its port, with an empty state for
     * the new app; else one is started.
     */
    public static synchronized StubServer startFor(Context context) {
        StubServer server = current;
        if (server == null) {
            server = start();
            current = server;
        } else {
            server.store = new Store();
            synchronized (server.hits) {
                server.hits.clear();
            }
        }
        context.getSharedPreferences(DOMAIN_PREFS, Context.MODE_PRIVATE).edit()
                .putString(DOMAIN_KEY, server.host()).commit();
        return server;
    }

    /** The server the app of this process is pointed at ({@link #startFor}), or null. */
    public static StubServer current() {
        return current;
    }

    public synchronized void stop() {
        if (http != null) {
            try {
                front.close();
            } catch (IOException ignored) {
                // closed already
            }
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            http = null;
        }
        if (current == this) {
            current = null;
        }
    }

    public int port() {
        return front.port();
    }

    /** host:port, the value the app's domain setting takes. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public String baseUrl() {
        return "http://" + host() + "/api/";
    }

    public Store store() {
        return store;
    }

    /** How many requests reached path (normalised, e.g. "mimo/room/get"). */
    public int hits(String path) {
        synchronized (hits) {
            Integer n = hits.get(path);
            return n == null ? 0 : n;
        }
    }

    /** Every path reached so far (normalised) and how often, in path order. */
    public Map<String, Integer> hits() {
        synchronized (hits) {
            return new java.util.TreeMap<>(hits);
        }
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Drops the leading slash and the /api/, /eapi/ or /neapi/ prefix. */
    static String normalise(String rawPath) {
        String p = rawPath;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        for (String prefix : new String[]{"api/", "eapi/", "neapi/"}) {
            if (p.startsWith(prefix)) {
                return p.substring(prefix.length());
            }
        }
        return p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = normalise(exchange.getRequestURI().getPath());
            synchronized (hits) {
                Integer n = hits.get(path);
                hits.put(path, n == null ? 1 : n + 1);
            }
            byte[] body = readAll(exchange.getRequestBody());
            Route route = find(path);
            if (route == null) {
                respond(exchange, 404, error(404, "no such api: " + path).toString());
                return;
            }
            Req req = new Req(store, exchange, path, body, host());
            JSONObject answer;
            try {
                Object data;
                synchronized (req.store) {
                    data = route.handle(req);
                }
                ConfigRoutes.announceConfig(req, host());
                if (data instanceof Bytes) {
                    respondBytes(exchange, ((Bytes) data).bytes);
                    return;
                }
                answer = data instanceof Raw ? ((Raw) data).json : ok(data);
            } catch (ApiException e) {
                answer = error(e.code, e.getMessage());
                if (e.data != null) {
                    answer.put("data", e.data);
                }
            }
            for (String cookie : req.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            for (Map.Entry<String, String> h : req.responseHeaders.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            respond(exchange, 200, answer.toString());
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                respond(exchange, 500, error(500, String.valueOf(t)).toString());
            } catch (JSONException ignore) {
                respond(exchange, 500, "{\"code\":500}");
            }
        } finally {
            exchange.close();
        }
    }

    private Route find(String path) {
        Route route = routes.get(path);
        // a route named "x/y/" takes every path under it
        int slash = path.lastIndexOf('/');
        while (route == null && slash > 0) {
            route = routes.get(path.substring(0, slash + 1));
            slash = path.lastIndexOf('/', slash - 1);
        }
        return route;
    }

    /**
     * The batch call: each parameter named /api/... is one api, its value that api's parameters
     * (a JSON object); each is answered under its own name, beside the batch's code 200.
     */
    private Object batch(Req req) throws JSONException {
        JSONObject answers = ok(null);
        for (Map.Entry<String, String> api : req.params.entrySet()) {
            if (!api.getKey().startsWith("/")) {
                continue;
            }
            String path = normalise(api.getKey());
            Route route = find(path);
            try {
                if (route == null) {
                    throw new ApiException(404, "no such api: " + path);
                }
                answers.put(api.getKey(), ok(route.handle(new Req(req, path, api.getValue()))));
            } catch (ApiException e) {
                answers.put(api.getKey(), error(e.code, e.getMessage()));
            }
        }
        return new Raw(answers);
    }

    private static JSONObject ok(Object data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", 200);
        o.put("message", "");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static JSONObject error(int code, String message) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message == null ? "" : message);
        return o;
    }

    private static void respond(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void respondBytes(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A file answer (a CDN download). */
    static final class Bytes {
        final byte[] bytes;

        Bytes(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /** A whole answer that does not take the {code, message, data} wrapping. */
    static final class Raw {
        final JSONObject json;

        Raw(JSONObject json) {
            this.json = json;
        }
    }
}
