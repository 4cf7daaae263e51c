/*
 * Keeps an ordered, mutable list of headers and finds them by name, ignoring case. setHeader
 * removes every header of that name before adding the new one.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有头部列表的HTTP消息
 */
public abstract class AbstractHttpMessage {
	protected final List<Header> headers = new ArrayList<Header>();

	/** null头部被忽略 */
	public void addHeader(Header header) {
		if (header != null) {
			headers.add(header);
		}
	}

	public void addHeader(String name, String value) {
		addHeader(new BasicHttpHeader(name, value));
	}

	/** 替换同名头部 */
	public void setHeader(String name, String value) {
		removeHeaders(name);
		addHeader(name, value);
	}

	public void removeHeaders(String name) {
		// Walks backwards so that removing an entry does not shift the indices still to be
		// visited.
		for (int i = headers.size() - 1; i >= 0; i--) {
			if (headers.get(i).getName().equalsIgnoreCase(name)) {
				headers.remove(i);
			}
		}
	}

	public List<Header> getAllHeaders() {
		// Returns the live list itself, so changes made through it change this message's headers.
		return headers;
	}

	public Header getFirstHeader(String name) {
		for (Header header : headers) {
			if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
				return header;
			}
		}
		return null;
	}

	public List<Header> getHeaders(String name) {
		List<Header> result = new ArrayList<Header>();
		for (Header header : headers) {
			if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
				result.add(header);
			}
		}
		return result;
	}
}
