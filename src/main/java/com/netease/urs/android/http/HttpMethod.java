package com.netease.urs.android.http;

/**
 * 支持的HTTP方法, {@link #name} 为请求行中的方法名
 */
public enum HttpMethod {
	GET("GET"), POST("POST");

	public final String name;

	HttpMethod(String name) {
		this.name = name;
	}
}
