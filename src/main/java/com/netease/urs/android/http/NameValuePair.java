/*
 * One request parameter as a name and a value.
 */
package com.netease.urs.android.http;

/**
 * 请求参数: 名称和值
 */
public interface NameValuePair {
	String getName();

	String getValue();
}
