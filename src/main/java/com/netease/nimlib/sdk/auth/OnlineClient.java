package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/**
 * 多端登录信息，用于查询其他端的在线状态
 */
public interface OnlineClient extends Serializable {

	/**
	 * 获取客户端类型
	 *
	 * @return 客户端类型
	 */
	int getClientType();

	/**
	 * 获取客户端ip地址
	 *
	 * @return {@link String}
	 */
	String getClientIp();

	/**
	 * 获取客户端os信息
	 *
	 * @return {@link String}
	 */
	String getOs();

	/**
	 * 获取客户端登录时间
	 *
	 * @return 登录时间
	 */
	long getLoginTime();

	/**
	 * 获取登录自定义标识
	 *
	 * @return {@link String}
	 */
	String getCustomTag();
}
