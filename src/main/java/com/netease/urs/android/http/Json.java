/*
 * Single-method contract for objects that render themselves as a JSON string.
 */
package com.netease.urs.android.http;

public interface Json {
	/**
	 * @return JSON格式化的字符串
	 */
	String toJson();
}
