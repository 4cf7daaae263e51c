package com.netease.nimlib.sdk.auth;

/**
 * Token获取接口. (选)SDK提供了免登机制, 参考SDKOptions中的authProvider.
 */
public interface AuthProvider {

	/**
	 * 获取Token.
	 * 
	 * @param account
	 *            云信服务器 账号
	 * @return token
	 */
	String getToken(String account);
}
