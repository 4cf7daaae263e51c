package com.netease.lookabroad.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the API server stand-in: its parameters (query, form body and, for /eapi/ calls,
 * the entries of the "params" payload), its cookies and the session they name.
 */
public final class Req {

    /** The session cookies the login calls set; MIDDLE_U is the one the app's session checks. */
    static final String[] SESSION_COOKIES = {"MIDDLE_U", "MUSIC_U", "MUSIC_A"};

    final Store store;
    final String method;
    final String path;
    final String host;
    final byte[] body;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> cookies = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();
    final List<String> setCookies = new ArrayList<>();
    final Map<String, String> responseHeaders = new LinkedHashMap<>();

    Req(Store store, HttpExchange exchange, String path, byte[] body, String host) {
        this.store = store;
        this.host = host;
        this.body = body;
        this.method = exchange.getRequestMethod();
        this.path = path;
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        String cookie = headers.get("cookie");
        if (cookie != null) {
            for (String item : cookie.split(";")) {
                int eq = item.indexOf('=');
                if (eq > 0) {
                    cookies.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
                }
            }
        }
        parseForm(exchange.getRequestURI().getRawQuery());
        String text = "PUT".equals(method) ? "" : new String(body, StandardCharsets.UTF_8);
        String type = headers.get("content-type");
        if (text.trim().startsWith("{")) {
            putJson(text);
        } else if (!text.isEmpty() && (type == null || type.contains("form") || text.contains("="))) {
            parseForm(text);
        }
        String payload = params.remove("params");
        if (payload != null) {
            putJson(decodePayload(payload));
        }
    }

    /** One api of a batch call: the batch's session, with its own path and parameters (JSON). */
    Req(Req batch, String path, String json) {
        this.store = batch.store;
        this.host = batch.host;
        this.body = new byte[0];
        this.method = batch.method;
        this.path = path;
        headers.putAll(batch.headers);
        cookies.putAll(batch.cookies);
        putJson(json);
    }

    /** The eapi payload: JSON as the pass-through cipher leaves it, or its hex form. */
    private static String decodePayload(String payload) {
        String p = payload.trim();
        if (p.startsWith("{")) {
            return p;
        }
        if (p.length() % 2 == 0 && p.matches("[0-9a-fA-F]+")) {
            byte[] bytes = new byte[p.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
        return "{}";
    }

    private void putJson(String text) {
        try {
            JSONObject o = new JSONObject(text);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!"header".equals(k) && !"e_r".equals(k)) {
                    params.put(k, String.valueOf(o.get(k)));
                }
            }
        } catch (JSONException ignore) {
            // not a payload this server reads
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String path() {
        return path;
    }

    /** host:port of this server, for the URLs its answers carry. */
    public String host() {
        return host;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    /** The parameter, or null when the request has none of that name. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** The parameter; a missing or empty one is the client's error (code 400). */
    public String require(String name) throws ApiException {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiException(400, name + " is empty");
        }
        return v;
    }

    public long longParam(String name, long def) throws ApiException {
        String v = params.get(name);
        if (v == null || v.isEmpty() || "null".equals(v)) {
            return def;
        }
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiException(400, name + " is not a number: " + v);
        }
    }

    public long requireLong(String name) throws ApiException {
        require(name);
        return longParam(name, 0);
    }

    public int intParam(String name, int def) throws ApiException {
        return (int) longParam(name, def);
    }

    public boolean boolParam(String name, boolean def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : Boolean.parseBoolean(v) || "1".equals(v);
    }

    /** A parameter sent as a JSON object (e.g. the paging "page" field), or an empty object. */
    public JSONObject jsonParam(String name) {
        String v = params.get(name);
        if (v != null) {
            try {
                return new JSONObject(v);
            } catch (JSONException ignore) {
                // falls through to the empty object
            }
        }
        return new JSONObject();
    }

    /** A parameter sent as a JSON array, or an empty array. */
    public JSONArray arrayParam(String name) {
        String v = params.get(name);
        if (v != null) {
            try {
                return new JSONArray(v);
            } catch (JSONException ignore) {
                // falls through to the empty array
            }
        }
        return new JSONArray();
    }

    /** The account the request's session cookie names, or null. */
    public Store.Account userOrNull() {
        for (String name : SESSION_COOKIES) {
            String token = cookies.get(name);
            if (token != null) {
                Store.Account a = store.accountForToken(token);
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The signed-in account; without one the answer is code 301, which the app reads as logged out. */
    public Store.Account user() throws ApiException {
        Store.Account a = userOrNull();
        if (a == null) {
            throw new ApiException(301, "not logged in");
        }
        return a;
    }

    public void setCookie(String name, String value) {
        setCookies.add(name + "=" + value + "; Path=/");
    }

    public void expireCookie(String name) {
        setCookies.add(name + "=; Path=/; Max-Age=0");
    }

    public void responseHeader(String name, String value) {
        responseHeaders.put(name, value);
    }
}
