/*
 * Wraps an HttpURLConnection as an HttpResponse. The constructor copies every response header into
 * the inherited list, so header lookups never touch the connection again. Status and body calls go
 * to the connection each time, and close disconnects it.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * 基于 {@link HttpURLConnection} 的响应; 头部在构造时读出
 */
public class HttpResponseImpl extends AbstractHttpMessage implements HttpResponse {
	private final HttpURLConnection conn;

	public HttpResponseImpl(HttpURLConnection conn) throws IOException {
		this.conn = conn;
		// Asking for the response code makes the connection send the request and read the status,
		// so the header fields below are ready.
		conn.getResponseCode();
		Map<String, List<String>> fields = conn.getHeaderFields();
		if (fields != null) {
			for (Map.Entry<String, List<String>> e : fields.entrySet()) {
				// HttpURLConnection reports the status line under a null key, so it is skipped and
				// never stored as a header.
				if (e.getKey() == null || e.getValue() == null) {
					continue;
				}
				for (String v : e.getValue()) {
					addHeader(e.getKey(), v);
				}
			}
		}
	}

	@Override
	public StatusLine getStatusLine() throws IOException {
		final int code = conn.getResponseCode();
		final String message = conn.getResponseMessage();
		return new StatusLine() {
			@Override
			public int getStatusCode() {
				return code;
			}

			@Override
			public String getReasonPhrase() {
				return message;
			}
		};
	}

	@Override
	public int getCode() throws IOException {
		return conn.getResponseCode();
	}

	@Override
	public String getMessage() throws IOException {
		return conn.getResponseMessage();
	}

	@Override
	public InputStream getEntity() throws IOException {
		// Codes of 400 and above read the error stream instead, which may be null;
		// getResponseAsString then returns null.
		return conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
	}

	@Override
	public String getResponseAsString(String charset) throws IOException {
		InputStream in = getEntity();
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString(charset == null ? "utf-8" : charset);
		} finally {
			in.close();
		}
	}

	@Override
	public void close() {
		conn.disconnect();
	}
}
