/*
 * Builds requests for the app's API endpoints on top of EapiRequest. setUrl turns a relative or
 * absolute address into a full URL according to the https and eapi switches. getParams merges the
 * query parameters and the URL's own query string into one JSON object, which carries a header of
 * cookies and a request id. When the eapi switch is on, addEncryptedParams replaces every
 * parameter with a single "params" entry holding the JSON as produced by encryptParams.
 * shouldEncrypt, read from the current uri, chooses both the routine encryptParams uses and the
 * result key, and error bodies are read for a "msg" or "message" text.
 */
package com.netease.cloudmusic.network.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.cookie.CookieStore;
import com.netease.cloudmusic.network.exception.ResponseException;
import com.netease.cloudmusic.network.params.ParamsHolder;
import com.netease.cloudmusic.network.domain.DomainConfig;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.network.utils.HttpLogger;
import com.netease.cloudmusic.service.callback.EventListener2;
import com.netease.cloudmusic.utils.AppUrls;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.json.JSONObject;

public class ApiRequest extends EapiRequest {

    /**
     * Prefers the "msg" field and falls back to "message" when msg is absent, empty or the literal
     * text "null"; returns null when neither field is present.
     */
    public static String getErrorMessage2(JSONObject msgObj) {
        String message = msgObj.optString("msg", null);
        if (TextUtils.isEmpty(message) || message.equals("null")) {
            message = msgObj.optString("message", null);
        }
        return message;
    }

    /**
     * When set, getParams calls its onFailure with the URL and the live parameter map just before
     * JSON conversion, so anything it puts in the map is serialized too.
     */
    private EventListener2 encryptor;
    /**
     * Source of the cookies copied into the JSON header in release builds, and the jar returned by
     * getCookieJar.
     */
    private CookieStore cookieStore;

    @Override
    protected ParamsHolder getParams() {
        // With no uri the parameters go out unchanged; otherwise the work below is done on
        // realParams, obtained from ParamsHolder.copy(queryParams), and realParams is what is
        // returned.
        if (uri != null) {
            String path = uri.getPath();
            ParamsHolder realParams = ParamsHolder.copy(queryParams);
            // The query string is read before cache_key is appended below, so cache_key ends up
            // only in the URL and not in the JSON.
            String queryKV = uri.getQuery();

            Map<String, Object> kvMap = realParams.getParams();
            // cache_key is moved from the parameters into the URL query, e.g. a parameter
            // cache_key=7 becomes "?cache_key=7" on the uri.
            Object cache_key = kvMap.remove("cache_key");

            if (cache_key != null) {
                uri = uri.buildUpon().appendQueryParameter("cache_key", cache_key.toString()).build();
            }
            try {
                List<Cookie> cookies = null;
                if (queryKV != null) {
                    // Each URL query pair is put into the map and overrides a parameter of the
                    // same name; "a=1&b" yields a→"1" and b→null.
                    String[] kvs0 = queryKV.split("&");
                    for (String p : kvs0) {
                        String[] kv = p.split("=");
                        kvMap.put(kv[0], kv.length > 1 ? kv[1] : null);
                    }
                }

                if (encryptor != null) {
                    encryptor.onFailure(uri.toString(), kvMap);
                }

                com.alibaba.fastjson.JSONObject objectParams = (com.alibaba.fastjson.JSONObject) JSON.toJSON(kvMap);
                if (AppUtils.isDebuggable()) {
                    CloudLogger.logDebug(uri.toString() + " ----> jsonParams: \n" + objectParams.toString());
                }

                // Debug builds send the literal string "{}" as the header; release builds send an
                // object of cookie name→value pairs plus requestId, e.g. "123_7" from the current
                // millisecond time and the thread id.
                if (AppUtils.isDebuggable()) {
                    objectParams.put("header", "{}");
                } else {
                    com.alibaba.fastjson.JSONObject header = new com.alibaba.fastjson.JSONObject();
                    if (cookieStore != null && HttpUrl.parse(uri.toString()) != null) {
                        // When there is no cookie store or the URL does not parse as an HttpUrl,
                        // cookies stays null and the header carries only requestId.
                        cookies = cookieStore.loadForRequest(HttpUrl.parse(uri.toString()));
                    }

                    if (cookies != null) {
                        for (Cookie cookie : cookies) {
                            header.put(cookie.name(), cookie.value());
                        }
                    }

                    header.put("requestId", System.currentTimeMillis() + "_" + Thread.currentThread().getId());
                    objectParams.put("header", header);
                }

                // A JSON error is only printed; realParams is still returned, unencrypted if the
                // failure came before this call.
                addEncryptedParams(objectParams, path, realParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return realParams;
        } else {
            return queryParams;
        }
    }

    @Override
    public String encryptParams(String url, String params) {
        String s;
        // shouldEncrypt picks between the serialdatanew routine and the inherited one; the result
        // is logged only when HttpLogger is enabled and the result is non-empty.
        if (shouldEncrypt()) {
            s = NeteaseMusicUtils.serialdatanew(0, url, params);
        } else {
            s = super.encryptParams(url, params);
        }

        if (HttpLogger.Companion.isEnabled()) {
            if (!TextUtils.isEmpty(s)) HttpLogger.Companion.logParamsEncrypt(url, params, s);
        }
        return s;
    }

    @Override
    protected String getEncryptResultKey() {
        // Key under which addEncryptedParams records the encryption choice: "e_r" for requests
        // that shouldEncrypt, otherwise the inherited key.
        return shouldEncrypt() ? "e_r" : super.getEncryptResultKey();
    }

    @Override
    protected String getErrorMessage(JSONObject jsonObject) {
        if (jsonObject != null) {
            return getErrorMessage2(jsonObject);
        }
        return null;
    }

    @Override
    public Uri setUrl(String url) {
        Uri uri = Uri.parse(url);
        boolean secure = false;

        // https is forced only in non-debug builds, and only when the request is marked secure or
        // https is switched on app-wide.
        if (!AppUtils.isDebuggable() && (isSecure() || AppUrls.isHttpsEnabled())) {
            secure = true;
        }

        boolean emulatorWithHttps = AppUrls.isEapiEnabled();


        if (uri.isAbsolute()) {
            if (secure) {
                url = url.replace("http://", "https://");
            }
            if (emulatorWithHttps) {
                url = url.replace("/api/", "/eapi/");
            }
        } else {
            DomainConfig cloudMusicDomainConfig = NetworkFacade.getInstance().getDomainConfig();
            if (secure) {
                if (emulatorWithHttps) {
                    url = cloudMusicDomainConfig.buildUrl(true, true, url);
                } else {
                    url = cloudMusicDomainConfig.buildUrl(true, false, url);
                }
            } else {
                if (emulatorWithHttps) {
                    url = cloudMusicDomainConfig.buildUrl(false, true, url);
                } else {
                    url = cloudMusicDomainConfig.buildUrl(false, false, url);
                }
            }
        }

        return Uri.parse(url);
    }

    public boolean useNewDeserialize() {
        return shouldEncrypt();
    }

    public boolean shouldEncrypt() {

        // False only when the URL contains "mlivestream" and not AppUrls.mainDomain; a null uri
        // counts as encrypted.
        return uri == null || uri.toString().contains(AppUrls.mainDomain) || !uri.toString().contains("mlivestream");
    }

    protected ApiRequest() {
        super(null);
    }

    @Override
    protected void throwByPath(int code, String message) {
        // Status 400 and 500 both become a ResponseException with code 12; all other codes go to
        // the inherited handling.
        if (code == 400) {
            throw new ResponseException(12, message);
        } else if (code == 500) {
            throw new ResponseException(12, message);
        }
        super.throwByPath(code, message);
    }

    @Override
    public CookieJar getCookieJar() {
        return this.cookieStore;
    }

    protected void addEncryptedParams(com.alibaba.fastjson.JSONObject objectParams, String path, ParamsHolder realParams) {
        boolean encryptedParams;
        // If the JSON has no result key yet, the eapi switch decides both encryption and
        // compression and is written as "true" or "false". If the key is already there, its
        // boolean value only sets compression and no encryption happens.
        if (!objectParams.containsKey(getEncryptResultKey())) {
            encryptedParams = AppUrls.isEapiEnabled();
            setNoCompress(encryptedParams);
            objectParams.put(getEncryptResultKey(), "" + encryptedParams);
        } else {
            encryptedParams = false;
            setNoCompress(objectParams.getBoolean(getEncryptResultKey()));
        }
        if (encryptedParams) {
            // Encryption replaces all parameters with one "params" entry. The path is passed with
            // its first "/eapi/" turned into "/api/", e.g. "/eapi/song/x" becomes "/api/song/x".
            // With a null path the parameters stay as they are.
            if (path != null) {
                realParams.clear();
                realParams.put("params", encryptParams(path.replaceFirst("/eapi/", "/api/"), objectParams.toString()));
            }
        }
    }
}
