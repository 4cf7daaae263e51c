/*
 * Rejects a null argument with an IllegalArgumentException naming it, and otherwise returns it
 * unchanged.
 */
package com.netease.urs.android.http.utils;

/**
 * 参数检查
 */
public class Args {
	public static <T> T notNull(T argument, String name) {
		if (argument == null) {
			throw new IllegalArgumentException(name + " may not be null");
		}
		return argument;
	}
}
