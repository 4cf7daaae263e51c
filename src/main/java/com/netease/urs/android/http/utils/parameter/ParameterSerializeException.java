/*
 * Unchecked exception that ParameterUtils wraps around any failure while reading fields into
 * parameters.
 */
package com.netease.urs.android.http.utils.parameter;

public class ParameterSerializeException extends RuntimeException {

	private static final long serialVersionUID = 5630951986714710688L;

	public ParameterSerializeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ParameterSerializeException(Throwable throwable) {
		super(throwable);
	}

}
