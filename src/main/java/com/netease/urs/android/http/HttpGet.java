/*
 * GET request type that only fixes the method. It has no entity, so HttpExecutor writes no body
 * for it.
 */
package com.netease.urs.android.http;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpGet extends HttpRequest {

	public HttpGet() {

	}

	public HttpGet(String url) throws MalformedURLException {
		super(url);
	}

	public HttpGet(URL url) {
		super(url);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}
}
