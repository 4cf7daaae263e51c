package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What the start path and the common layer fetch: the custom config (full delivery, v1 and v2,
 * and the versioned CDN copy announced in the MConfig-Info header), A/B groups, the gorilla
 * cipher config, and the offline web packages. The config, gorilla config and web packages are
 * the operator's data: {@link Store} methods publish them.
 */
final class ConfigRoutes {

    static final String HEADER_CONFIG_INFO = "MConfig-Info";

    private ConfigRoutes() {
    }

    static void register(StubServer s) {
        s.route("middle/clientcfg/config/full/delivery", req -> fullConfig(req, false));
        s.route("middle/clientcfg/config/v2/full/delivery", req -> fullConfig(req, true));
        s.route("cdn/customconfig", ConfigRoutes::configCopy);
        s.route("experiment/group/batch/get", ConfigRoutes::abGroups);
        s.route("gorilla/algorithm/record", ConfigRoutes::gorilla);
        s.route("webcache/reslist", ConfigRoutes::resList);
        s.route("webcache/resinfo/get", ConfigRoutes::resInfos);
        s.route("cdn/webres", ConfigRoutes::webResFile);
    }

    /**
     * v1: data is the legacy (one app) config. v2: data maps each app key the client names in its
     * MConfig-Info header (all keys when it names none) to that app's config.
     */
    private static Object fullConfig(Req req, boolean v2) throws JSONException {
        Store.Config store = req.store.config;
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        if (!v2) {
            answer.put("data", new JSONObject(store.configOf("").toString()));
            return new StubServer.Raw(answer);
        }
        JSONObject data = new JSONObject();
        JSONObject info = clientConfigInfo(req);
        if (info != null && info.length() > 0) {
            for (Iterator<String> it = info.keys(); it.hasNext(); ) {
                String key = it.next();
                data.put(key, new JSONObject(store.configOf(key).toString()));
            }
        } else {
            for (String key : store.appKeys()) {
                data.put(key, new JSONObject(store.configOf(key).toString()));
            }
        }
        answer.put("data", data);
        return new StubServer.Raw(answer);
    }

    private static JSONObject clientConfigInfo(Req req) {
        String header = req.header(HEADER_CONFIG_INFO);
        if (header == null) {
            return null;
        }
        try {
            return new JSONObject(header);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Every request may carry MConfig-Info ({appKey: {version}}); for each app whose published
     * config is newer the answer's MConfig-Info names the version, the CDN copy and its checksum
     * (MD5, lower-case hex, of the copy's bytes).
     */
    static void announceConfig(Req req, String host) throws JSONException {
        JSONObject info = clientConfigInfo(req);
        if (info == null) {
            return;
        }
        Store.Config store = req.store.config;
        JSONObject out = new JSONObject();
        for (Iterator<String> it = info.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject app = info.optJSONObject(key);
            int clientVersion = app == null ? 0 : parseInt(app.optString("version"));
            int version = store.versionOf(key);
            if (version > clientVersion) {
                JSONObject o = new JSONObject();
                o.put("version", String.valueOf(version));
                o.put("fullUrl", "http://" + host + "/cdn/customconfig?appKey="
                        + java.net.URLEncoder.encode(key, StandardCharsets.UTF_8) + "&version=" + version);
                o.put("fullChecksum", md5(store.configOf(key).toString().getBytes(StandardCharsets.UTF_8)));
                out.put(key, o);
            }
        }
        if (out.length() > 0) {
            req.responseHeader(HEADER_CONFIG_INFO, out.toString());
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The CDN copy of one app's config: the bare config object. */
    private static Object configCopy(Req req) throws ApiException, JSONException {
        String key = req.param("appKey", "");
        if (req.store.config.versionOf(key) != req.intParam("version", -1)) {
            throw new ApiException(404, "no such config version");
        }
        return new StubServer.Raw(new JSONObject(req.store.config.configOf(key).toString()));
    }

    /**
     * Groups for the named experiments: the operator's choice where set, else a lasting draw per
     * user (or per guest) between "t" and "c".
     */
    private static Object abGroups(Req req) throws ApiException, JSONException {
        String codeNames = req.require("codeNames");
        Store.Account a = req.userOrNull();
        String subject = a == null ? "guest" : a.userId();
        Map<String, String> assigned = req.store.abAssigned.computeIfAbsent(subject, k -> new HashMap<>());
        JSONArray list = new JSONArray();
        for (String raw : codeNames.split(",")) {
            String name = raw.trim();
            if (name.isEmpty()) {
                continue;
            }
            String group = req.store.abForced.get(name);
            if (group == null) {
                group = assigned.get(name);
            }
            if (group == null) {
                group = ((subject + "#" + name).hashCode() & 1) == 0 ? "t" : "c";
            }
            assigned.put(name, group);
            JSONObject o = new JSONObject();
            o.put("abtestname", name);
            o.put("abtestgroup", group);
            o.put("status", 1);
            o.put("clientConfig", new JSONObject());
            list.put(o);
        }
        JSONObject data = new JSONObject();
        data.put("data", list);
        return data;
    }

    /** Gorilla: a client behind the published version gets it; a current one gets an empty file. */
    private static Object gorilla(Req req) throws ApiException, JSONException {
        int clientVersion = req.intParam("version", 0);
        String behavior = req.require("behavior");
        req.store.gorillaBehaviors.add(behavior);
        JSONObject o = new JSONObject();
        o.put("circleTime", req.store.gorillaCircleTime);
        o.put("version", req.store.gorillaVersion);
        o.put("file", clientVersion < req.store.gorillaVersion ? req.store.gorillaFile : "");
        return o;
    }

    /**
     * The published web packages for the platform, each with state 0 when the client already
     * holds that version, 1 when it must load it, 2 when withdrawn. Code 402 when none is
     * published (interception stays off).
     */
    private static Object resList(Req req) throws ApiException, JSONException {
        String platform = req.require("platform");
        Map<String, String> held = new HashMap<>();
        JSONArray local = req.arrayParam("resInfos");
        for (int i = 0; i < local.length(); i++) {
            JSONObject o = local.optJSONObject(i);
            if (o != null) {
                held.put(o.optString("resID"), o.optString("resVersion"));
            }
        }
        JSONArray list = new JSONArray();
        for (Store.WebRes res : req.store.webRes.values()) {
            JSONObject o = res.info(req.host());
            o.put("state", res.withdrawn ? 2 : res.version.equals(held.get(res.id)) ? 0 : 1);
            if (res.patch != null && res.diffFrom.equals(held.get(res.id))) {
                o.put("diffUrl", "http://" + req.host() + "/cdn/webres?resID=" + res.id + "&version=" + res.version + "&diff=1");
                o.put("diffMd5", md5(res.patch));
            }
            list.put(o);
        }
        if (list.length() == 0) {
            throw new ApiException(402, "no web package published");
        }
        JSONObject data = new JSONObject();
        data.put("resInfos", list);
        data.put("platform", platform);
        return data;
    }

    private static Object resInfos(Req req) throws JSONException {
        JSONArray asked = req.arrayParam("resInfos");
        JSONArray list = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject o = asked.optJSONObject(i);
            String id = o != null ? o.optString("resID") : asked.optString(i);
            Store.WebRes res = req.store.webRes.get(id);
            if (res != null && !res.withdrawn) {
                list.put(res.info(req.host()));
            }
        }
        return list;
    }

    private static Object webResFile(Req req) throws ApiException {
        Store.WebRes res = req.store.webRes.get(req.param("resID", ""));
        if (res == null || !res.version.equals(req.param("version"))) {
            throw new ApiException(404, "no such package");
        }
        return new StubServer.Bytes(req.param("diff", "").isEmpty() ? res.bytes : res.patch);
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
