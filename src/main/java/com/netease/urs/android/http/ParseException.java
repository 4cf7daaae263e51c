/*
 * Unchecked parse failure with an optional message. It shares its simple name with
 * java.text.ParseException, which ConnTest therefore writes fully qualified.
 */
package com.netease.urs.android.http;

/**
 * 解析异常
 * 
 */
public class ParseException extends RuntimeException {
	private static final long serialVersionUID = -7288819855864183578L;

	public ParseException() {
	}

	public ParseException(String message) {
		super(message);
	}
}
