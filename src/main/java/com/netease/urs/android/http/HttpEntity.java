/*
 * Describes a request body by its length and headers, and hands out its bytes either as a stream
 * or by writing them to an output stream.
 */
package com.netease.urs.android.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 请求体
 */
public interface HttpEntity {
	/** 内容长度, 未知时为负数 */
	long getContentLength();

	/** Content-Type头部, 可为null */
	Header getContentType();

	/** Content-Encoding头部, 可为null */
	Header getContentEncoding();

	boolean isChunked();

	boolean isStreaming();

	InputStream getContent() throws IOException;

	void writeTo(OutputStream os) throws IOException;
}
