package com.netease.is.deviceid.service.loader;

import android.content.Context;

/**
 * ServiceManager calls checkVersion once, when it is constructed.
 */
public interface LibraryInstaller {

	/**
	 * 检查库版本
	 * 
	 * @param ctx 上下文
	 * @return 检查结果
	 */
	int checkVersion(Context ctx);

	/**
	 * 安装库
	 * 
	 * @param ctx 上下文
	 */
	void install(Context ctx);

}
