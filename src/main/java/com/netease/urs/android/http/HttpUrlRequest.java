/*
 * Contract for a request that can open its own configured HttpURLConnection and report its method
 * and URL. HttpRequest implements abort as a no-op and isAborted as always false.
 */
package com.netease.urs.android.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 抽象的请求
 * 
 */
public interface HttpUrlRequest {
	/**
	 * 终止请求
	 * @throws UnsupportedOperationException
	 *             如果不支持终止
	 */
	public void abort() throws UnsupportedOperationException;

	public HttpURLConnection getHttpConnection(HttpConfig config)
			throws IOException;

	public HttpMethod getMethod();

	public URL getURL();

	/**
	 * @return 该请求是否被终止
	 */
	public boolean isAborted();
}
