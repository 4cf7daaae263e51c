/*
 * POST request with an optional entity. setHttpEntity copies the entity's encoding, type, length
 * and chunking into headers. applyHttpConfig chooses the connection's streaming mode from the same
 * entity.
 */
package com.netease.urs.android.http;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpPost extends HttpRequest {

	public HttpPost() {

	}

	public HttpPost(String url) throws MalformedURLException {
		super(url);
	}

	public HttpPost(URL url) {
		super(url);
	}

	private HttpEntity entity;

	@Override
	protected void applyHttpConfig(HttpURLConnection conn, HttpConfig config) {
		super.applyHttpConfig(conn, config);
		if (entity != null) {
			conn.setDoOutput(true);
			// Chunked entities, or those with unknown (negative) length, stream in chunks; 0
			// selects the default chunk size.
			if (entity.isChunked() || entity.getContentLength() < 0) {
				conn.setChunkedStreamingMode(0);
			}
			// Fixed-length mode is set only for non-chunked streaming entities with a positive
			// length; for example, 1024 gives setFixedLengthStreamingMode(1024). A length of 0
			// gets neither mode.
			if (!entity.isChunked() && entity.isStreaming() && entity.getContentLength() > 0) {
				conn.setFixedLengthStreamingMode((int) entity.getContentLength());
			}
		}
	}

	@Override
	public HttpEntity getEntity() {
		return entity;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	public void setHttpEntity(HttpEntity entity) {
		this.entity = entity;
		if (this.entity != null) {
			this.addHeader(this.entity.getContentEncoding());
			this.addHeader(this.entity.getContentType());
			// The length is written as decimal text even when it is negative.
			this.addHeader("Content-Length", this.entity.getContentLength()
					+ "");
			if (this.entity.isChunked()) {
				this.addHeader("Transfer-Encoding", "chunked");
			}
		}
	}

}
