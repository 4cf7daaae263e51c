/*
 * Read-only view of one HTTP header as a name and a value.
 */
package com.netease.urs.android.http;

/**
 * HTTP头部: 名称和值
 */
public interface Header {
	String getName();

	String getValue();
}
