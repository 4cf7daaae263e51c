package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.HttpConfig;
import com.netease.urs.android.http.HttpEntity;
import com.netease.urs.android.http.HttpExecutor;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.HttpRequest;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.NameValuePair;

import java.util.List;

/**
 * HTTP通信器: 一个HTTP通信器通常负责一个HTTP协议的完整生命周期:
 * 
 * <pre>
 * 1. 构造HTTP请求
 * 2. 执行HTTP请求
 * 3. 解析或者读取HTTP应答
 * </pre>
 */
public interface HttpComms {

	/**
	 * Exposes the executor that actually runs requests, so callers can reach lower-level settings
	 * not covered by this interface.
	 */
	public HttpExecutor getHttpExecutor();

	/**
	 * Read a HTTP response from the given URL.
	 * 
	 * @param method
	 *            the HTTP method
	 * @param urlString
	 *            the URL string
	 * @param postObject
	 *            the post parameter object
	 * @return The expected object
	 */
	public <T> T read(HttpMethod method, String urlString, Object postObject) throws URSException;

	/**
	 * Runs a fully built request; get and post are shorthands that build the request from a URL
	 * plus parameters or an entity.
	 */
	public HttpResponse execute(HttpRequest request) throws URSException;

	public HttpResponse get(String url, List<NameValuePair> params) throws URSException;

	public HttpResponse post(String urlString, HttpEntity httpEntity) throws URSException;

	/**
	 * Set HTTP configurations
	 * 
	 * @param config
	 *            The HTTP configurations
	 */
	public void setHttpConfig(HttpConfig config);
}
