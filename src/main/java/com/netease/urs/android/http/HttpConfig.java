/*
 * Mutable request settings with fluent setters that return this. HttpExecutor adds the default
 * headers to every request it runs. HttpRequest.applyHttpConfig applies the timeouts, redirects,
 * caching, keep-alive, trust manager and hostname verifier to each connection. A null trust
 * manager or verifier leaves the platform defaults in place.
 */
package com.netease.urs.android.http;

import com.netease.urs.android.http.message.BasicHttpHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;

/**
 * 请求的一些属性配置
 * 
 */
public class HttpConfig {
	/**
	 * Null until addDefaultHeader or setDefaultHeaders is called; HttpExecutor checks for null
	 * before using it.
	 */
	private List<Header> defaultHeaders;
	private int readTimeout;
	private int connectTimeout;
	private String charset;
	private boolean redirect;
	private boolean keepAlive;
	private TrustManager httpsTrustManager;
	private HttpsHostnameVerifier httpsHostnameVerify;
	private boolean useCache;
	/**
	 * When true, HttpRequest.getHttpConnection prints the request headers after setting them.
	 */
	private boolean log = false;

	public HttpConfig() {
		// For example, toMillis(5) gives 5000 and connect gets 3000; the cast fits the int that
		// HttpURLConnection timeouts take.
		readTimeout = (int) TimeUnit.SECONDS.toMillis(5);
		connectTimeout = (int) TimeUnit.SECONDS.toMillis(3);
		charset = "utf-8";
		redirect = true;
		keepAlive = true;
		useCache = false;
	}

	/**
	 * 增加一个默认头部
	 */
	public HttpConfig addDefaultHeader(String name, String value) {
		// The list is created lazily with capacity 5; duplicate names are kept as separate
		// entries.
		if (defaultHeaders == null) {
			defaultHeaders = new ArrayList<Header>(5);
		}
		defaultHeaders.add(new BasicHttpHeader(name, value));
		return this;
	}

	/**
	 * The executor keeps this same instance, so setters called later affect its future requests.
	 */
	public HttpExecutor create() {
		return new HttpExecutor(this);
	}

	/**
	 * 开启http日志输出（用于调试）
	 */
	public HttpConfig enableLog() {
		this.log = true;
		return this;
	}

	/**
	 * @return default utf-8
	 */
	public String getCharset() {
		return charset;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * Returns the live list, not a copy, and may return null.
	 */
	public List<Header> getDefaultHeaders() {
		return defaultHeaders;
	}

	public HttpsHostnameVerifier getHttpsHostnameVerify() {
		return httpsHostnameVerify;
	}

	/**
	 * @return the http ssl TrustManager
	 */
	public TrustManager getHttpsTrustManager() {
		return httpsTrustManager;
	}

	/**
	 * @return default 5秒
	 */
	public int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * @return default true
	 */
	public boolean isKeepAlive() {
		return keepAlive;
	}

	public boolean isLogEnabled() {
		return log;
	}

	/**
	 * @return default true
	 */
	public boolean isRedirect() {
		return redirect;
	}

	/**
	 * @return default false
	 */
	public boolean isUseCache() {
		return useCache;
	}

	public HttpConfig setCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public HttpConfig setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	/**
	 * Stores the caller's list reference, so a later addDefaultHeader appends to that list.
	 */
	public HttpConfig setDefaultHeaders(List<Header> defaultHeaders) {
		this.defaultHeaders = defaultHeaders;
		return this;
	}

	/**
	 * 设置https hostname 校验类
	 */
	public HttpConfig setHttpsHostnameVerify(
			HttpsHostnameVerifier httpsHostnameVerify) {
		this.httpsHostnameVerify = httpsHostnameVerify;
		return this;
	}

	/**
	 * 设置https证书验证类
	 */
	public HttpConfig setHttpsTrustManager(TrustManager httpsTrustManager) {
		this.httpsTrustManager = httpsTrustManager;
		return this;
	}

	public HttpConfig setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
		return this;
	}

	public HttpConfig setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	public HttpConfig setRedirect(boolean redirect) {
		this.redirect = redirect;
		return this;
	}

	public HttpConfig setUseCache(boolean useCache) {
		this.useCache = useCache;
		return this;
	}
}
