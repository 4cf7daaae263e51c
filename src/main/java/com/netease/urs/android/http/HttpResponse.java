/*
 * Read side of an HTTP response: the status line, code and message, headers looked up by name, and
 * the body as a stream or a decoded string; close ends the response.
 */
package com.netease.urs.android.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * HTTP响应
 */
public interface HttpResponse {
	StatusLine getStatusLine() throws IOException;

	/** 状态码 */
	int getCode() throws IOException;

	/** 状态描述 */
	String getMessage() throws IOException;

	Header getFirstHeader(String name);

	List<Header> getHeaders(String name);

	List<Header> getAllHeaders();

	/** 响应体的输入流 */
	InputStream getEntity() throws IOException;

	/** 按给定字符集读出整个响应体 */
	String getResponseAsString(String charset) throws IOException;

	void close();

	/**
	 * 状态行
	 */
	interface StatusLine {
		int getStatusCode();

		String getReasonPhrase();
	}
}
