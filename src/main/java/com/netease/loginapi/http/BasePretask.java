/*
 * Base for pretasks that hold a shared NEConfig; two pretasks are equal when this one's getAPI()
 * is non-null and equals the other's, and non-pretasks fall back to identity.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.ApiPaths;
import com.netease.loginapi.NEConfig;

/**
 * 前置任务的基类, 以 {@link Pretask#getAPI()} 判断是否相等
 * 
 * @see Pretask
 */
public abstract class BasePretask implements Pretask, ApiPaths {
	public NEConfig config;

	public BasePretask(NEConfig config) {
		this.config = config;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Pretask) {
			Pretask pretask = (Pretask) o;
			return getAPI() != null && getAPI().equals(pretask.getAPI());
		}

		return super.equals(o);
	}
}
