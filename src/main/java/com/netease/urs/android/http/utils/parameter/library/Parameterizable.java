package com.netease.urs.android.http.utils.parameter.library;

/**
 * 可按字段序列化为请求参数的对象, 见 ParameterUtils.parameterize
 */
public interface Parameterizable {
	/** 值为null的字段是否也作为参数 */
	boolean addNullValue();
}
