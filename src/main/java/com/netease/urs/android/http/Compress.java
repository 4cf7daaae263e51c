/*
 * Contract for copying the compressed form of one stream into another. Checked I/O failures cannot
 * escape through this signature.
 */
package com.netease.urs.android.http;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将输入流内容压缩到输出流
 * 
 */
public interface Compress {
	void compress(InputStream input, OutputStream output);
}
