/*
 * Holds a text body as bytes encoded once at construction, with a Content-Type header that carries
 * the charset. After enableCompress, the length, the content stream, the writeTo output and the
 * Content-Encoding header all describe the compressed bytes. The body is never chunked or
 * streamed, and each getContent call wraps the same array, so it can be read repeatedly.
 */
package com.netease.urs.android.http.entity;

import com.netease.urs.android.http.Compress;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpEntity;
import com.netease.urs.android.http.message.BasicHttpHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 文本请求体
 */
public class StringEntity implements HttpEntity {
	protected byte[] content;
	protected final String contentType;
	private boolean compressed;

	public StringEntity(String text, String contentType, String charset) throws UnsupportedEncodingException {
		// A null text sends an empty body and a null charset falls back to utf-8; an unknown
		// charset name throws UnsupportedEncodingException here.
		this.content = (text == null ? "" : text).getBytes(charset == null ? "utf-8" : charset);
		this.contentType = contentType + "; charset=" + (charset == null ? "utf-8" : charset);
	}

	public StringEntity(String text) throws UnsupportedEncodingException {
		this(text, "text/plain", "utf-8");
	}

	/** 内容按给定方式压缩后发送 */
	public StringEntity enableCompress(Compress compress) {
		// The compressed flag makes a second call a no-op, so the content is never compressed
		// twice.
		if (compress != null && !compressed) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			compress.compress(new ByteArrayInputStream(content), out);
			content = out.toByteArray();
			compressed = true;
		}
		return this;
	}

	@Override
	public long getContentLength() {
		return content.length;
	}

	@Override
	public Header getContentType() {
		return new BasicHttpHeader("Content-Type", contentType);
	}

	@Override
	public Header getContentEncoding() {
		// The header value is gzip whatever Compress implementation was passed to enableCompress.
		return compressed ? new BasicHttpHeader("Content-Encoding", "gzip") : null;
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(content);
	}

	@Override
	public void writeTo(OutputStream os) throws IOException {
		os.write(content);
		os.flush();
	}
}
