/*
 * Sends an HttpRequest. It adds the config's default headers, then the extra headers, and has the
 * request open and configure its HttpURLConnection. For POST it writes the body, and it wraps the
 * connection in HttpResponseImpl.
 */
package com.netease.urs.android.http;

import com.netease.urs.android.http.message.HttpResponseImpl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 每次调用execute, 都应该使用新的{@link HttpRequest}实例
 * 
 */
public class HttpExecutor {
	private HttpConfig config;
	/**
	 * Accumulates across addExtraHeaders calls and is added to every request this executor runs.
	 */
	private List<Header> extraHeaders;

	public HttpExecutor() {
		this(null);
	}

	public HttpExecutor addExtraHeaders(List<Header> headers) {
		if (headers != null) {
			if (extraHeaders == null) {
				extraHeaders = new ArrayList<Header>(10);
			}
			extraHeaders.addAll(headers);
		}
		return this;
	}

	public void close() {

	}

	public HttpResponse execute(HttpRequest request) throws IOException {
		if(config != null && config.getDefaultHeaders()!=null){
			request.addHeaders(config.getDefaultHeaders());
		}
		// A null list is accepted because addHeaders ignores null.
		request.addHeaders(extraHeaders);
		HttpURLConnection conn = request.getHttpConnection(config);
		if (request.getMethod() == HttpMethod.POST) {
			// getOutputStream starts the exchange, so all headers and the connection settings must
			// already be applied.
			request.flush(conn.getOutputStream());
		}
		HttpResponse response = new HttpResponseImpl(conn);
		return response;
	}

	public HttpConfig getConfig() {
		return config;
	}

	public void setConfig(HttpConfig config) {
		this.config = config;
	}

	/**
	 * A null config is replaced by a default one, so config stays non-null unless setConfig(null)
	 * is called.
	 */
	public HttpExecutor(HttpConfig config) {
		this.config = config;
		if (this.config == null) {
			this.config = new HttpConfig();
		}
	}
}
