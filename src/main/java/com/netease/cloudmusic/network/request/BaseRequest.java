/*
 * Base for HTTP requests built on OkHttp: a subclass supplies the body and the Request, and
 * buildCall runs buildBody, wrapBody, buildRequest and createCall in that order, keeping the
 * request and call so cancel can reach them. Settings are fluent setters returning R. Boolean
 * options live in two bit sets, serverFlags and clientFlags, and a change that needs its own
 * client marks clientDirty, so createCall builds a client from the shared one instead of reusing
 * it. execute3 runs the call synchronously and wraps the response in an ApiResponse decoded with
 * cachePolicy, which the executeFor methods set before running.
 */
package com.netease.cloudmusic.network.request;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.AbsNetworkConfig;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.exception.CacheIgnoreException;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.call.RequestCall;
import com.netease.cloudmusic.network.callback.GenericCallback;
import com.netease.cloudmusic.network.callback.ResponseCallback;
import com.netease.cloudmusic.network.callback.ResultConsumer;
import com.netease.cloudmusic.network.headers.HttpHeaders;
import com.netease.cloudmusic.network.params.ParamsHolder;
import com.netease.cloudmusic.network.response.ApiResponse;
import com.netease.cloudmusic.network.unzip.JsonParser;
import com.netease.cloudmusic.network.unzip.ResponseParser;
import com.netease.cloudmusic.network.unzip.StringParser;
import com.netease.cloudmusic.network.utils.CharsetUtils;

/**
 * R is the concrete subclass, so setters can be chained without casts.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    /**
     * Set to the request itself in the constructor and attached to each built OkHttp Request.
     */
    protected final Object tag;
    protected String method;
    /**
     * Per-request interceptors, kept in insertion order without duplicates; they are added only to
     * a client built by buildClient.
     */
    private LinkedHashSet<Interceptor> interceptors;
    /**
     * Interceptor classes stripped from the client in buildClient, matched by exact class.
     */
    private LinkedHashSet<Class<Interceptor>> excludedInterceptors;
    protected ResponseCallback listener;
    protected ResultConsumer responseParser;
    protected Request request;
    private Call call;
    /**
     * Decoder reached through getCachePolicy; the executeFor methods and the download paths
     * overwrite it before running.
     */
    protected ResponseParser cachePolicy;
    protected ParamsHolder queryParams = new ParamsHolder();
    protected HttpHeaders headers = new HttpHeaders();
    /**
     * In milliseconds; 0 or less leaves the shared client's timeout in place.
     */
    protected int connectTimeout;
    protected int writeTimeout;
    protected int readTimeout;
    /**
     * Replaced by setUrl in the constructor; Uri.EMPTY only until then.
     */
    protected Uri uri = Uri.EMPTY;
    private SocketFactory socketFactory;
    /**
     * Bits read by the accessors below: 1 secure, 4 no compression, 16 retry allowed, 32 ignore
     * SSL. Changing these does not mark the client dirty.
     */
    private int serverFlags = defaultServerFlags();
    /**
     * Bits: 1 cookies, 2 follow redirects, 4 proxy disabled. The default 2 means redirects are
     * followed, cookies are off and the proxy is used.
     */
    private int clientFlags = defaultClientFlags();
    private int retryCount = 0;
    /**
     * When true, createCall builds a dedicated client through buildClient instead of using the
     * shared one.
     */
    protected boolean clientDirty = false;
    /**
     * 内部使用，提前获取缓存的标志
     */
    protected boolean cacheFetchedInAdvance = false;

    protected int defaultServerFlags() {
        return 2;

    }

    protected int defaultClientFlags() {
        return 2;
    }

    /**
     * After this call, execute3 closes the network response and throws CacheIgnoreException
     * instead of parsing it.
     */
    public R markCacheFetched() {
        this.cacheFetchedInAdvance = true;
        return (R) this;
    }

    private boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    private void setFlag(int flag, boolean on) {
        if (on) {
            serverFlags |= flag;
        } else {
            serverFlags &= ~flag;
        }
    }

    /**
     * The client is marked dirty whenever the result differs from the default, and is never
     * unmarked: turning bit 1 on gives 3 and marks it, and turning it off again leaves it marked.
     */
    private void setClientFlag(int flag, boolean on) {
        if (on) {
            clientFlags |= flag;
        } else {
            clientFlags &= ~flag;
        }
        if (clientFlags != defaultClientFlags()) {
            clientDirty = true;
        }
    }

    public boolean hasHandler() {
        return responseParser != null;
    }

    public R markClientDirty() {
        this.clientDirty = true;
        return (R) this;
    }

    public R setHeaders(HttpHeaders headers) {
        this.headers.addAll(headers);
        return (R) this;
    }

    public R addHeader(String key, String value) {
        this.headers.addHeader(key, value);
        return (R) this;
    }

    public BaseRequest(String url) {
        this(url, null);
    }

    /**
     * setUrl is overridable and runs before any subclass constructor body. The global config's
     * common headers and parameters are added next, and the caller's params are put after them.
     */
    public BaseRequest(String url, Map<String, ?> params) {
        uri = setUrl(url);
        //统一加入公共参数和头信息
        if (NetworkFacade.getInstance() != null) {
            AbsNetworkConfig networkConfig = NetworkFacade.getInstance().getConfig();
            if (networkConfig != null && networkConfig.getCommonHeaders() != null) {
                headers.addAll(networkConfig.getCommonHeaders());
            }
            if (networkConfig != null && networkConfig.getCommonParams() != null) {
                queryParams.addAll(networkConfig.getCommonParams());
            }
        }
        addQueryParams(params);
        tag = this;
    }

    protected ApiResponse parseResponse(Response response) {
        return ApiResponse.create(response, this);
    }

    public boolean isAllowRetry() {
        return hasFlag(serverFlags, 16);
    }

    public boolean isIgnoreSsl() {
        return hasFlag(serverFlags, 32);
    }

    public boolean isFollowRedirects() {
        return hasFlag(clientFlags, 2);
    }

    public boolean isSecure() {
        return hasFlag(serverFlags, 1);
    }

    public boolean isProxyDisabled() {
        return hasFlag(clientFlags, 4);
    }

    public boolean isNoCompress() {
        return hasFlag(serverFlags, 4);
    }

    public boolean isClientDirty() {
        return clientDirty;
    }

    public boolean isCookieEnabled() {
        return hasFlag(clientFlags, 1);
    }

    public boolean hasInterceptors() {
        return interceptors != null && interceptors.size() > 0;
    }

    /**
     * Adding any interceptor forces a dedicated client.
     */
    public R addInterceptor(Interceptor interceptor) {
        if (interceptors == null) {
            interceptors = new LinkedHashSet<>(2);
        }
        this.interceptors.add(interceptor);
        markClientDirty();
        return (R) this;
    }

    public boolean hasExcludedInterceptors() {
        return excludedInterceptors != null && excludedInterceptors.size() > 0;

    }

    @Deprecated
    public R addQueryParam(String key, String value) {
        queryParams.put(key, value);
        return (R) this;
    }

    /**
     * When the map is null, the outcome depends on ParamsHolder.putAll. The one-argument
     * constructor passes null here.
     */
    public R addQueryParams(Map<String, ?> params) {
        queryParams.putAll(params);
        return (R) this;
    }

    /**
     * Sets all three timeouts, in milliseconds, and forces a dedicated client.
     */
    public R setTimeout(int timeout) {
        this.readTimeout = this.connectTimeout = this.writeTimeout = timeout;
        markClientDirty();
        return (R) this;
    }

    public R setAllowRetry(boolean allowRetry) {
        setFlag(16, allowRetry);
        return (R) this;
    }

    /**
     * Does nothing before buildCall, since no call exists yet.
     */
    public void cancel() {
        Call call = getCall();
        if (call != null) {
            call.cancel();
        }
    }

    public R setCachePolicy(ResponseParser responseParser) {
        this.cachePolicy = responseParser;
        return (R) this;
    }

    public RequestBody wrapBody(RequestBody requestBody) {
        return requestBody;
    }

    public abstract Request buildRequest(RequestBody requestBody);

    public abstract RequestBody buildBody();

    /**
     * Order matters: wrapBody sees the built body, and createCall stores the request and call so
     * cancel and getCall can reach them.
     */
    public final Call buildCall() {
        RequestBody body = buildBody();
        body = wrapBody(body);
        request = buildRequest(body);
        call = createCall(request);
        return call;
    }

    public R setNoCompress(boolean disable) {
        setFlag(4, disable);
        return (R) this;
    }

    /**
     * Runs the call on the calling thread. An IOException whose cause is a NetworkException is
     * unwrapped, so callers see the NetworkException.
     */
    public ApiResponse execute3() throws IOException, NetworkException {
        ApiResponse apiResponse = null;
        try {
            Call call = buildCall();
            Response okResponse = call.execute();
            // The response is closed before throwing so that its connection is released.
            if (cacheFetchedInAdvance) {
                okResponse.close();
                throw new CacheIgnoreException("Cache is fetched in advance, ignore the cache response");
            }
            apiResponse = parseResponse(okResponse);
        } catch (IOException e) {
            if (e.getCause() instanceof NetworkException) {
                throw (NetworkException) e.getCause();
            } else {
                throw e;
            }
        }
        return apiResponse;
    }

    public void setListener(ResponseCallback listener) {
        // A null listener is replaced by a GenericCallback before a RequestCall is built around
        // this request and enqueued.
        this.listener = listener == null ? new GenericCallback<>() : listener;
        RequestCall requestCall = new RequestCall<>(this);
        requestCall.enqueue(listener);
    }

    public JSONObject executeForJson() throws IOException, NetworkException {
        // cachePolicy is set before execute3 because the returned ApiResponse is decoded with it.
        cachePolicy = JsonParser.getInstance();
        return (JSONObject) execute3().parse();
    }

    /**
     * add XHeaderTraceId to response if needed
     * @return JSONObject
     */
    public JSONObject executeForJsonWithTrace() throws IOException, NetworkException {
        cachePolicy = JsonParser.getInstance();
        ApiResponse apiResponse = execute3();
        String traceId = apiResponse.traceId();
        JSONObject result = (JSONObject) apiResponse.parse();
        // The trace id is added only when it is non-empty, the body parsed to an object, and that
        // object lacks xHeaderTraceId or holds it as JSON null.
        if (!TextUtils.isEmpty(traceId) && result != null && result.isNull("xHeaderTraceId")) {
            try {
                result.put("xHeaderTraceId", traceId);
                Logger2.e("xHeaderTraceId", traceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String executeForString() throws IOException, NetworkException {
        cachePolicy = StringParser.getInstance();
        return (String) execute3().parse();
    }

    public R setFollowRedirects(boolean followRedirects) {
        setClientFlag(2, followRedirects);
        return (R) this;
    }

    protected OkHttpClient.Builder buildClient() {
        // Starts from the shared client's builder, so every setting not changed here is inherited
        // from it.
        OkHttpClient.Builder builder = NetworkFacade.getInstance().getOkHttpClient().newBuilder();
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (hasInterceptors()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (socketFactory != null) {
            builder.socketFactory(socketFactory);
        }
        // Exclusion runs after the per-request interceptors are added, so a per-request
        // interceptor of an excluded class is removed as well.
        if (hasExcludedInterceptors()) {
            Iterator<Interceptor> iterator = builder.interceptors().iterator();
            while (iterator.hasNext()) {
                Interceptor interceptor = iterator.next();
                if (excludedInterceptors.contains(interceptor.getClass())) {
                    iterator.remove();
                }
            }
        }
        if (isProxyDisabled()) {
            builder.proxy(Proxy.NO_PROXY);
        }
        // The cookie jar comes from getCookieJar and is installed only when flag 1 is set;
        // subclasses choose the jar.
        if (isCookieEnabled()) {
            builder.cookieJar(getCookieJar());
        }
        if (!isFollowRedirects()) {
            builder.followRedirects(false);
        }
        return builder;
    }

    public Call createCall(Request request) {
        this.request = request;
        // The shared client is reused unless a per-request setting has changed.
        if (!isClientDirty()) {
            return NetworkFacade.getInstance().getOkHttpClient().newCall(request);
        }
        return buildClient().build().newCall(request);
    }

    /**
     * Subclasses may rewrite the URL; the returned value becomes uri in the constructor.
     */
    public Uri setUrl(String url) {
        this.uri = Uri.parse(url);
        return this.uri;
    }

    /**
     * Every request builder starts with this request's headers.
     */
    public final Request.Builder newRequestBuilder() {
        return CharsetUtils.createRequestBuilder(headers);
    }

    public ResponseParser getCachePolicy() {
        return cachePolicy;
    }

    public CookieJar getCookieJar() {
        // No cookies by default; ApiRequest returns its cookie store instead.
        return CookieJar.NO_COOKIES;
    }

    public Call getCall() {
        return call;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public ParamsHolder getQueryParams() {
        return queryParams;
    }

    public final String getUrl() {
        return uri.toString();
    }

}
