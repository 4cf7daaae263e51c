/*
 * Builds HTTP requests to the stub server by hand with HttpURLConnection. Key-value pairs go out
 * as a form body for POST or as a query string for GET. The cookies the server sets are kept, so
 * later calls on the same Device carry its session. post and get parse the answer as JSON, call
 * returns the raw body text, and signUp chains login and profile init. Each Device has its own
 * cookie jar, so two Devices on one server act as separate sessions.
 */
package com.netease.lookabroad.stubserver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One app install talking to the server as the app's Retrofit services do (form-encoded POSTs,
 * GET queries, the session cookies it was given), until the app's own network stack compiles.
 */
final class Device {
    final StubServer server;
    /**
     * Session cookies by name, in arrival order; call sends them all and updates them from every
     * Set-Cookie.
     */
    final Map<String, String> cookies = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * The headers of the latest answer, keyed without regard to case.
     */
    Map<String, List<String>> lastHeaders;

    Device(StubServer server) {
        this.server = server;
    }

    JSONObject post(String path, Object... form) throws Exception {
        return new JSONObject(call("POST", path, form));
    }

    JSONObject get(String path, Object... query) throws Exception {
        return new JSONObject(call("GET", path, query));
    }

    /**
     * pairs must alternate key and value, and an odd count throws at pairs[i + 1]. Both go through
     * String.valueOf and UTF-8 URL encoding.
     */
    String call(String method, String path, Object... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(String.valueOf(pairs[i]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
        }
        String url = path.startsWith("http") ? path : "http://" + server.host() + (path.startsWith("/") ? "" : "/api/") + path;
        if ("GET".equals(method) && body.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + body;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            cookie.append(e.getKey()).append('=').append(e.getValue()).append("; ");
        }
        if (cookie.length() > 0) {
            c.setRequestProperty("Cookie", cookie.toString());
        }
        for (Map.Entry<String, String> h : headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // The map ignores case, so the Set-Cookie lookup below matches whatever casing the server
        // used. The null key, which HttpURLConnection uses for the status line, is skipped.
        lastHeaders = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if (h.getKey() != null) {
                lastHeaders.put(h.getKey(), h.getValue());
            }
        }
        List<String> set = lastHeaders.get("Set-Cookie");
        if (set != null) {
            for (String s : set) {
                // Only the name=value part before the first ';' counts; an empty value, as in
                // 'NAME=', removes that cookie from the jar.
                String pair = s.split(";")[0];
                int eq = pair.indexOf('=');
                String value = pair.substring(eq + 1);
                if (value.isEmpty()) {
                    cookies.remove(pair.substring(0, eq));
                } else {
                    cookies.put(pair.substring(0, eq), value);
                }
            }
        }
        // Codes of 400 and up put their body on the error stream, so error answers are read and
        // parsed like any other.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Signs in through the cellphone login with the sign-in service's token and sets a profile. */
    JSONObject signUp(String ursToken, String nickname) throws Exception {
        JSONObject user = post("/api/middle/account/cellphone/login", "type", 1, "tokenJsonStr", "{}", "ursToken", ursToken);
        post("/api/middle/user/profile/init", "nickname", nickname, "gender", 1, "language", "en");
        return user.getJSONObject("data");
    }
}
