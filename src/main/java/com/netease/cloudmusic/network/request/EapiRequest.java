/*
 * Builds and runs POST calls whose parameters are sent as one encrypted "params" field. setUrl
 * rewrites an /api/ path into its /eapi/ form and may upgrade http to https. getParams then merges
 * the query string and the stored params into a JSON object, adds a header and the
 * result-encryption flag, and encrypts the JSON text under the /api/ form of the path. parseJson
 * may first hand a cached body to the tag request's parser, then executes the call and turns
 * non-success codes into exceptions through ErrorCodeDispatcher and checkResponse. buildClient
 * puts throttling, caching and error interceptors at the head of the client's chain.
 */
package com.netease.cloudmusic.network.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.cloudmusic.abtest2.IABTestManager;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.cache.CacheHelper;
import com.netease.cloudmusic.network.callback.JsonConverter2;
import com.netease.cloudmusic.network.callback.ResultConsumer;
import com.netease.cloudmusic.network.dns.HostDns;
import com.netease.cloudmusic.network.domain.DomainConfig;
import com.netease.cloudmusic.network.exception.CacheIgnoreException;
import com.netease.cloudmusic.network.exception.ClientException;
import com.netease.cloudmusic.network.exception.CodeException;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.exception.ParseException;
import com.netease.cloudmusic.network.exception.ResponseException;
import com.netease.cloudmusic.network.exception.ResultException;
import com.netease.cloudmusic.network.exception.ServiceException;
import com.netease.cloudmusic.network.interceptor.CacheInterceptor;
import com.netease.cloudmusic.network.interceptor.ErrorInterceptor;
import com.netease.cloudmusic.network.interceptor.HostChecker;
import com.netease.cloudmusic.network.interceptor.ThrottleInterceptor;
import com.netease.cloudmusic.network.listener.ErrorCodeDispatcher;
import com.netease.cloudmusic.network.params.ParamsHolder;
import com.netease.cloudmusic.network.utils.CharsetUtils;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.service.callback.EventListener2;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.StringUtils2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class EapiRequest extends PostRequest2<EapiRequest> {

    private String cacheKey;
    private boolean cacheEnabled;

    /**
     * When non-null, buildClient installs this as the client's DNS resolver.
     */
    private HostDns dnsResolver;
    /**
     * Read once in the constructor from the "noCookieInForm" A/B group; when true, getParams sends
     * an empty header instead of the stored cookies.
     */
    private final boolean cookieInFormDisabled;
    /**
     * Named service looked up once in the constructor; getParams calls it with the URL and the
     * merged map before the map is converted to JSON, so the map it sees is the one that gets
     * serialised.
     */
    private EventListener2 antiSpamService;

    public EapiRequest(String url) {
        this(url, null);
    }

    /**
     * Runs the same checks as checkResponse with a null path, so the cache-config test there is
     * made without a path.
     */
    public static void throwIfError(int code, String errorMsg) {
        checkResponse(code, errorMsg, null);
    }

    /**
     * Returns normally only for code 200; every other code throws. Fixed codes are matched first.
     * Any other non-200 code becomes ResponseException kind 14 when the path has cache config, the
     * code is silent, or ErrorCodeDispatcher has a handler for it. Otherwise it becomes
     * ClientException or ResponseException kind 1. Example: code 500 gives ResponseException(14,
     * "code: 500, errorMsg: ...").
     */
    public static void checkResponse(int code, String errorMsg, String path) {
        if (code == 300 || code == 301 || code == 302 || code == 303 || code == 304) {
            throw new CodeException(2, buildErrorMessage(code, errorMsg));
        }

        if (code == 308) {
            throw new CodeException(4, buildErrorMessage(code, errorMsg));
        } else if (code == 405 || code == 406 || code == 408 || code == 415 || code == 416) {
            // These codes carry only the raw message, without the "code:" prefix.
            throw new ResultException(errorMsg);
        } else if (code == 407) {
            throw new ResponseException(4, buildErrorMessage(code, errorMsg));
        } else if (code == 404) {
            throw new ResponseException(3, buildErrorMessage(code, errorMsg));
        } else if (code == 400) {
            throw new ClientException(errorMsg);
        } else if (code == 315) {
            throw new ResponseException(5, buildErrorMessage(code, errorMsg));
        } else if (code == 250) {
            throw new ResponseException(11, buildErrorMessage(code, errorMsg));
        } else if (code == 10444 || code == 500 || code == 15999) {
            throw new ResponseException(14, buildErrorMessage(code, errorMsg));
        } else if (code != 200 && (CacheHelper.hasCacheConfig(path) || isSilentErrorCode(code) || ErrorCodeDispatcher.INSTANCE.hasHandler(code))) {
            throw new ResponseException(14, buildErrorMessage(code, errorMsg));
        } else if (code != 200) {
            // Example: code 502 with message "busy" gives ClientException "busy(502)"; with a null
            // message it gives ResponseException(1, "code: 502").
            if (errorMsg != null) {
                throw new ClientException(formatErrorMessage(code, errorMsg));
            } else {
                throw new ResponseException(1, buildErrorMessage(code, errorMsg));
            }
        }
    }

    /**
     * True for -601, -472, -470, -461, -460, -457 and -455, and for every code from -449 through
     * -442. checkResponse then reports these as kind 14 instead of as a client error.
     */
    private static boolean isSilentErrorCode(int code) {
        if (code == -601 || code == -472 || code == -470 || code == -457 || code == -455 || code == -461 || code == -460) {
            return true;
        }

        switch (code) {
            case -449:
                return true;

            case -448:
                return true;

            case -447:
                return true;

            case -446:
                return true;

            case -445:
                return true;

            case -444:
                return true;

            case -443:
                return true;

            case -442:
                return true;

            default:
                return false;
        }
    }

    /**
     * A null converter yields null, so parseJson returns null for callers that pass no converter.
     */
    private <T> T parseResult(JSONObject object, JsonConverter2<T> converter) throws JSONException {
        return converter != null ? converter.convert(object) : null;
    }

    /** Whether the server should encrypt this call's result (the "e_r" param). */
    private boolean encrypt;

    /**
     * Subclasses may override this to ask for plain results. getParams consults it only when the
     * params do not already hold the e_r key.
     */
    protected boolean isEncryptByDefault() {
        return true;
    }

    protected void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /** A batch call: its params are api paths, each answered under its own key. */
    public boolean isBatch() {
        String path = uri == null ? null : uri.getPath();
        return path != null && path.endsWith("/batch");
    }

    /**
     * getParams writes the chosen flag under this key as the string "true" or "false", or reads an
     * existing value with getBoolean.
     */
    protected String getEncryptResultKey() {
        return "e_r";
    }

    /**
     * A null or empty message is left out: (404, null) gives "code: 404", and (404, "x") gives
     * "code: 404, errorMsg: x".
     */
    public static String buildErrorMessage(int code, String errorMsg) {
        return "code: " + code + (!TextUtils.isEmpty(errorMsg) ? ", errorMsg: " + errorMsg : "");
    }

    /**
     * Message first, then the code in parentheses; a null or empty message gives just "(code)".
     */
    private static String formatErrorMessage(int code, String errorMsg) {
        return (TextUtils.isEmpty(errorMsg) ? "" : errorMsg) + "(" + code + ")";
    }

    public static String buildScodeMessage(int code) {
        return "scode: " + code;
    }

    /**
     * Both the A/B group and the anti-spam service are looked up here, once, so they stay fixed
     * for the life of the request.
     */
    public EapiRequest(String url, Map<String, ?> params) {
        super(url, params);
        cookieInFormDisabled = ServiceLocator2.get(IABTestManager.class).checkBelongGroupT("noCookieInForm");
        antiSpamService = ServiceLocator2.getNamed("antiSpam", EventListener2.class);
        markClientDirty();
    }

    /**
     * Adds bit 4 to the parent's flags; BatchEapiRequest adds 0x10 on top of this.
     */
    @Override
    protected int defaultServerFlags() {
        return super.defaultServerFlags() | 4;
    }

    /**
     * Works on a copy, so queryParams keeps its plain entries for the cache lookups and batch
     * handling in parseJson. Without a uri, the stored params are returned as they are,
     * unencrypted.
     */
    @Override
    protected ParamsHolder getParams() {
        if (uri == null) {
            return queryParams;
        }
        ParamsHolder copyParams = ParamsHolder.copy(queryParams);
        String query = uri.getQuery();
        String path = uri.getPath();
        Map<String, Object> finalParams = copyParams.getParams();
        // cache_key is moved out of the encrypted body and onto the URL as a plain query
        // parameter. The uri field itself is replaced, but query and path were read before, so the
        // key is not merged back into the body on this call.
        Object key = finalParams.remove("cache_key");
        if (key != null) {
            uri = uri.buildUpon().appendQueryParameter("cache_key", key.toString()).build();
        }
        try {
            if (query != null) {
                // Query parameters are merged into the body and override params with the same
                // name. A pair without '=' maps to null, and only the text up to a second '=' is
                // kept: "a=b=c" gives a -> "b".
                String[] keyValuePairs = query.split("&");
                for (String keyValuePair : keyValuePairs) {
                    String[] map = keyValuePair.split("=");
                    finalParams.put(map[0], map.length > 1 ? map[1] : null);
                }
            }
            if (antiSpamService != null) {
                antiSpamService.onSuccess(uri.toString(), finalParams);
            }
            com.alibaba.fastjson.JSONObject jsonParams = (com.alibaba.fastjson.JSONObject) JSON.toJSON(finalParams);
            if (AppUtils.isDebuggable()) {
                CloudLogger.logDebug(uri.toString() + " ----> jsonParams: \n" + jsonParams.toString());
            }
            // Cookies go into the header only in non-debuggable builds outside the noCookieInForm
            // group. Otherwise "header" is the string "{}", not an empty object.
            boolean cookieInForm = !AppUtils.isDebuggable() && !cookieInFormDisabled;
            if (cookieInForm) {
                com.alibaba.fastjson.JSONObject header = new com.alibaba.fastjson.JSONObject();
                List<Cookie> loaded = NetworkFacade.getInstance().getCookieStore().loadCookie(HttpUrl.parse(uri.toString()));
                if (loaded != null) {
                    for (Cookie cookie : loaded) {
                        header.put(cookie.name(), cookie.value());
                    }
                }
                // requestId is the current time in milliseconds, an underscore, and the calling
                // thread's id.
                header.put("requestId", System.currentTimeMillis() + "_" + Thread.currentThread().getId());
                jsonParams.put("header", header);
            } else {
                jsonParams.put("header", "{}");
            }
            // An explicit e_r param wins. Otherwise the class default applies, and in debuggable
            // builds a default of true can be switched off by CharsetUtils.shouldEncryptParams().
            if (!jsonParams.containsKey(getEncryptResultKey())) {
                boolean encrypt = isEncryptByDefault();
                if (AppUtils.isDebuggable() && encrypt) {
                    encrypt = CharsetUtils.shouldEncryptParams();
                }
                setEncrypt(encrypt);
                jsonParams.put(getEncryptResultKey(), encrypt + "");
            } else {
                setEncrypt(jsonParams.getBoolean(getEncryptResultKey()));
            }
            // The copy is cleared before it gets its "params" entry below.
            copyParams.clear();
            String dataString = jsonParams.toString();
            // Encryption is keyed on the /api/ form of the path, undoing the rewrite done in
            // setUrl: /eapi/song/detail becomes /api/song/detail. Only the first occurrence is
            // replaced.
            String apiUrl = path.replaceFirst("/eapi/", "/api/");
            String encryptParams = encryptParams(apiUrl, dataString);
            if (AppUtils.isDebuggable()) {
                CloudLogger.logDebug(uri.toString() + " ----> encryptParams: \n" + encryptParams);
            }
            // An empty encryption result throws in debuggable builds. In other builds it is only
            // reported to statistics, and the empty value is still put under "params".
            if (TextUtils.isEmpty(encryptParams)) {
                if (AppUtils.isDebuggable()) {
                    CloudLogger.logDebug("data" + dataString + ", url" + apiUrl + ", params" + encryptParams);
                    throw new RuntimeException("PARAMS EXCEPTION");
                }
                ServiceLocator2.get(IStatistic.class)
                        .logDevBI("PARAMS_FAIL", "data", dataString, "url", apiUrl, "params", encryptParams, "cookieInForm", cookieInFormDisabled);
            }
            copyParams.put("params", encryptParams);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        return copyParams;
    }

    /**
     * Hook for subclasses; the default passes the /api/ path and the JSON text to
     * NeteaseMusicUtils.serialdata.
     */
    protected String encryptParams(String url, String param) {
        return NeteaseMusicUtils.serialdata(url, param);
    }

    /**
     * 请求并在异常时抛出异常
     *
     * @param responseConverter 结果转换器
     * @param trace             是否开启追踪
     * @param codes             成功码
     */
    public <T> T parseJson(JsonConverter2<T> responseConverter, boolean trace, int... codes) {
        try {
            // When tag is a BaseRequest with a responseParser, a cached body is converted and
            // handed to that parser before the network call, which still follows. For batch calls
            // the body is rebuilt from the per-api entries. A cached body that fails to parse is
            // removed from the cache.
            if (tag instanceof BaseRequest) {
                ResultConsumer serialize = ((BaseRequest) tag).responseParser;
                if (serialize != null && responseConverter != null) {
                    String body = isBatch() ? CacheHelper.buildCachedJson(this, queryParams) : CacheHelper.getCachedBody(uri, queryParams);
                    if (StringUtils2.isNotBlank(body)) {
                        try {
                            JSONObject object = new JSONObject(body);
                            T result = responseConverter.convert(object);
                            serialize.accept(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (isBatch()) {
                                CacheHelper.removeCachedEntries(this, queryParams);
                            } else {
                                CacheHelper.removeCachedByRequest(uri, queryParams);
                            }
                        }
                    }
                }
            }
            // trace picks the traced execution path; a null result from either path becomes
            // ResponseException kind 1.
            JSONObject object = trace ? super.executeForJsonWithTrace() : super.executeForJson();
            if (object == null) {
                throw new ResponseException(1, "empty data");
            } else {
                int code = object.optInt("code");
                if (AppUtils.isDebuggable() && isBatch()) {
                    logBatchResults(object);
                }
                // Codes listed in codes count as success and are converted like 200; example:
                // codes {404} with code 404 returns the converted object. Any other non-200 code
                // first goes to ErrorCodeDispatcher, with the batch params for batch calls, and is
                // then thrown by throwByPath.
                if (code != 200) {
                    for (int expected : codes) {
                        if (code == expected) {
                            return parseResult(object, responseConverter);
                        }
                    }
                    ErrorCodeDispatcher.INSTANCE.handleJsonObject(code, object, isBatch() ? queryParams : null);
                    throwByPath(code, getErrorMessage(object));
                }
                return parseResult(object, responseConverter);
            }
        } catch (JSONException e) {
            throw new ResponseException(1, e);
        } catch (IOException e) {
            throw new ResponseException(2, e);
        } catch (NetworkException e) {
            handleRequestError(e);
        }
        return null;
    }

    public <T> T parseResponse(JsonConverter2<T> responseConverter, int... codes) {
        return parseJson(responseConverter, false, codes);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Parse failures become ResponseException kind 1 and cache-ignore failures kind 14. Any other
     * NetworkException is wrapped in ServiceException.
     */
    protected void handleRequestError(NetworkException exception) {
        if (exception instanceof ParseException) {
            throw new ResponseException(1, exception);
        } else if (exception instanceof CacheIgnoreException) {
            throw new ResponseException(14, exception);
        } else {
            throw new ServiceException(exception);
        }
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * The raw text is given to ErrorCodeDispatcher but not run through checkResponse, so a body
     * with a non-200 code is returned as it is.
     */
    @Override
    @Deprecated
    public String executeForString() {
        try {
            String s = super.executeForString();
            if (s == null) {
                throw new ResponseException(1, "server result empty");
            }
            ErrorCodeDispatcher.INSTANCE.handleRawResult(s, isBatch() ? this.queryParams : null);
            return s;
        } catch (IOException e) {
            throw new ResponseException(2, e);
        } catch (NetworkException exception) {
            handleRequestError(exception);
        }
        return null;
    }

    /**
     * Expects the response to hold one JSON object under each batch param key. A missing key
     * throws from getJSONObject, and the catch only prints it, so the log stops at that key. A
     * key's own code defaults to -1, and any non-200 code goes to the warning log.
     */
    protected void logBatchResults(JSONObject object) {
        if (!AppUtils.isDebuggable()) {
            return;
        }
        try {
            if (this.queryParams != null) {
                Map<String, Object> map = this.queryParams.getParams();
                CloudLogger.logDebugTagged("BatchRequest", "------------------- begin ------------------>");

                for (String key : map.keySet()) {
                    int code = object.getJSONObject(key).optInt("code", -1);
                    if (code != 200) {
                        CloudLogger.logWarningTagged("BatchRequest", "api: " + key + ", code:" + code);
                    } else {
                        CloudLogger.logDebugTagged("BatchRequest", "api: " + key + ", code:" + code);
                    }
                }

                CloudLogger.logDebugTagged("BatchRequest", "<------------------- end ------------------");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected OkHttpClient.Builder buildClient() {
        // After the three inserts, the head of the chain is Throttle, then Cache, then Error, all
        // ahead of the interceptors added by super.
        OkHttpClient.Builder builder = super.buildClient();
        if (dnsResolver != null) {
            builder.dns(dnsResolver);
        }
        // each is inserted at the head, so the last added runs first
        builder.interceptors().add(0, new ErrorInterceptor());
        builder.interceptors().add(0, new CacheInterceptor());
        builder.interceptors().add(0, new ThrottleInterceptor());
        return builder;
    }

    /**
     * Returns null when the object or its "message" field is absent; the result is used as the
     * error text for checkResponse.
     */
    protected String getErrorMessage(JSONObject object) {
        return object != null ? object.optString("message", null) : null;
    }

    @Override
    public Uri setUrl(String url) {
        Uri uri = Uri.parse(url);
        String fixedUrl;
        DomainConfig domainConfig = NetworkFacade.getInstance().getDomainConfig();
        if (uri.isAbsolute()) {
            String httpPrefix = "http";
            boolean addPrefix = httpPrefix.equals(uri.getScheme()) && (isSecure() || HostChecker.matchesHost(uri.getHost()));
            List<String> segments = uri.getPathSegments();
            String store_api = "/store/api/";
            // Only the first two path segments are compared: /store/api/x matches, but
            // /x/store/api/ does not.
            boolean isStoreApi = segments.size() > 1 && ("/" + segments.get(0) + "/" + segments.get(1) + "/").equals(store_api);
            String live_api = "/live/api/";
            boolean isLiveApi = segments.size() > 1 && ("/" + segments.get(0) + "/" + segments.get(1) + "/").equals(live_api);
            boolean servicePath = uri.getHost() != null && uri.getHost().endsWith(domainConfig.getDomainSuffix());
            // In debuggable builds, a host that is neither the api host nor under the domain
            // suffix throws here, unless the path is a store or live api.
            if (AppUtils.isDebuggable() && !domainConfig.getApiHost().equals(uri.getHost())
                    && !isStoreApi && !isLiveApi
                    && !servicePath) {
                throw new RuntimeException("host must be " + domainConfig.getApiHost());
            }
            String rawUrl = isStoreApi ? url.replaceFirst("/store/api/", "/store/eapi/") : isLiveApi ? url.replaceFirst("/live/api/", "/live/eapi/") : url.replaceFirst("/api/", "/eapi/");
            // replaceFirst on "http" changes only the scheme, because addPrefix already requires
            // the scheme to be exactly "http".
            fixedUrl = addPrefix ? rawUrl.replaceFirst(httpPrefix, "https") : rawUrl;
        } else {
            boolean https = isSecure() || HostChecker.matchesHost(domainConfig.getDomainSuffix());
            fixedUrl = domainConfig.buildUrl(https, true, url);
        }
        return Uri.parse(fixedUrl);
    }

    /**
     * Passes the request path so checkResponse can look up cache config for it; uri must be set
     * before this is called.
     */
    protected void throwByPath(int code, String errorMsg) {
        checkResponse(code, errorMsg, uri.getPath());
    }
}
