/*
 * A UTF-8 request body of type application/json, built from a JSON string or from a Json object's
 * own serialization.
 */
package com.netease.urs.android.http.entity;

import com.netease.urs.android.http.Json;

import java.io.UnsupportedEncodingException;

/**
 * JSON请求体: 字符串原样发送, {@link Json} 对象用它自己的 toJson
 */
public class JsonEntity extends StringEntity {
	public JsonEntity(String json) throws UnsupportedEncodingException {
		super(json, "application/json", "utf-8");
	}

	public JsonEntity(Json json) throws UnsupportedEncodingException {
		this(json.toJson());
	}
}
