/*
 * Builds a small JSON payload and sends reports through the net client registered with
 * CrashHandler. The endpoint depends on the upload type, and the timeout on whether the payload is
 * encoded. Every timeout is derived from the mutable timeoutMillis, so changing that field changes
 * them all.
 */
package com.netease.nis.bugrpt.device;

import android.util.Pair;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.user.AbstractNetClient;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeUtils {
	private static final String sdkVersion = "1.0.1";
	private static final String crashHost = "https://reports.example";
	
	/**
	 * 异常上报默认超时时间
	 */
	public static int timeoutMillis = 1500;
	
	private static int retryCount = 3;

	/**
	 * 生成上报信息的json字符串
	 * @return json字符串，失败时为空串
	 */
	public static String buildPayload(String appId, boolean isEncode) {
		// The payload holds the SDK version, the app id, the upload time in epoch milliseconds and
		// an isencoded flag of "1" or "0".
		final JSONObject obj = new JSONObject();
		String t = "";
		try {
			obj.put("version", sdkVersion);
			obj.put("appid", appId);
			obj.put("uploadtime", System.currentTimeMillis());
			if (isEncode) {
				obj.put("isencoded", "1");
			} else {
				obj.put("isencoded", "0");
			}
			t = obj.toString();
		} catch (final JSONException e) {
		}
		return t;
	}
	
	public static final class UploadType2 {
		public static final int CRASH_LOG = 1;
		public static final int STARTUP = 2;
		private static final int[] ALL_TYPES = new int[] { 1, 2 };
		/**
		 * Returns a copy, so callers cannot change the shared array.
		 */
		public static int[] copyTypes() { return ALL_TYPES.clone(); }
	}
	
	/**
	 * STARTUP posts to the startup endpoint; every other type, including unknown values, uses the
	 * crash endpoint. Only a non-null response with status 200 counts as success. With the default
	 * 1500 ms, encoded payloads wait 4500 ms and plain ones 1500 ms.
	 */
	public static boolean upload(final String payload, final int type, final boolean isEncode) {
		if (payload == null || payload.equals("")) {
			return false;
		}
		boolean result = false;
		String requestUrl = getUploadUrl();
		switch (type) {
			case UploadType2.STARTUP:
				requestUrl = getStartupUrl();
				break;
		}
		try {
			final AbstractNetClient client = CrashHandler.getNetClient();
			if (client != null) {
				final Pair<Integer, String> res = client.send(requestUrl, payload, isEncode ? getTimeout(true) : getTimeout(false));
				if (res != null) {
					if (res.first.intValue() == 200) {
						result = true;
					} else {
						new StringBuilder("send failed! response code:").append(res.first).append(" message:")
								.append(res.second);
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Joins key=value pairs with '&' in the map's iteration order, URL-encoding only the values
	 * and treating null values as empty. For example, {a="x y"} in UTF-8 gives a=x+y after the
	 * trailing '&' is removed. An unsupported charset or any other error gives an empty string.
	 */
	public static String buildQuery(Map<String, String> params, String chatset) {
		String result = "";
		try {
			final StringBuilder builder = new StringBuilder();
			if (!params.isEmpty()) {
			    for (Map.Entry<String, String> entry : params.entrySet()) {
					builder.append(entry.getKey()).append("=");
					String value = entry.getValue();
					if (value == null) {
						value = "";
					}
					builder.append(URLEncoder.encode(value, chatset)).append("&");
			    }
			    builder.deleteCharAt(builder.length() - 1);
			}
			result = builder.toString();
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * With the default 1500 ms this is 1500 * 2 + 500 = 3500 ms.
	 */
	public static int getLongTimeout() {
		return timeoutMillis * 2 + 500;
	}
	
	private static int getTimeout(boolean isEncode) {
		if (isEncode) {
			return timeoutMillis * 3;
		}
		return timeoutMillis;
	}
	
	private static String getUploadUrl() {
		return "https://reports.example/uploadCrashLogInfo.do";
	}
	
	private static String getStartupUrl() {
		return "https://reports.example/client/api/uploadStartUpInfo.do";
	}
}
