/*
 * Posts a form-encoded body through HttpURLConnection and returns the status code with the
 * response body text, or null when an IOException occurs.
 */
package com.netease.nis.bugrpt.device;

import android.util.Pair;

import com.netease.nis.bugrpt.user.AbstractNetClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultNetClient implements AbstractNetClient {
	/**
	 * Reads the stream to its end in 1024-byte chunks and decodes the bytes with the platform
	 * default charset. An IOException gives an empty string.
	 */
	private static String readStream(final InputStream in) {
		String result = "";
		final ByteArrayOutputStream bout = new ByteArrayOutputStream();
		final byte[] buffer = new byte[1024];
		try {
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
			result = new String(bout.toByteArray());
			in.close();
			bout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public final Pair<Integer, String> send(String url, String data, int timeout) {
		Pair<Integer, String> result = null;
		try {
			final long start = System.nanoTime();
			byte[] rawData = data.getBytes();
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(rawData.length));		
			conn.getOutputStream().write(rawData);
			String body = readStream(conn.getInputStream());
			int code = conn.getResponseCode();
			result = new Pair<Integer, String>(Integer.valueOf(code), body);
			new StringBuilder("code:").append(code).append(" result:").append(body);
			final long end = System.nanoTime();
			new StringBuilder("Elapsed time (ms): ").append((end - start) / 1000000);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
