package com.netease.urs.android.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * https校验回调
 * 
 */
public interface HttpsHostnameVerifier {
	/**
	 * @param parent
	 *            {@link javax.net.ssl.HttpsURLConnection#getHostnameVerifier()}获
	 *            得的{@link HostnameVerifier}，可以用于校验
	 * @param hostname
	 *            校验主机名
	 * @param session
	 *            {@link SSLSession}
	 * @return 主机校验通过
	 * @see HostnameVerifier#verify(String, javax.net.ssl.SSLSession)
	 */
	boolean verify(HostnameVerifier parent, String hostname, SSLSession session);

}
