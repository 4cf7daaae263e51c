/*
 * Catch-all factory emitting one pair of the name and the value's toString, empty for null.
 */
package com.netease.urs.android.http.utils.parameter.impl;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.NameValueFactory;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ObjectFactory implements NameValueFactory {

	/**
	 * Claims every field; ParameterUtils uses it when no listed factory matches.
	 */
	public boolean isMyJob(Field f, Class<?> fieldClass) {
		return true;
	}

	public void appendNameValuePair(Field f, String name, Object value, List<NameValuePair> nvps) {
		nvps.add(ParameterUtils.getNameValueCreator().create(name, value == null ? "" : value.toString()));
	}

}
