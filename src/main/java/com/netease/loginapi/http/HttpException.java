/*
 * Unchecked exception carrying an integer error code, a message and an optional tag. of() sorts
 * any Throwable into one of the code constants, and rethrow() throws that result. The code is kept
 * in the public code field and read through getCode(). toString() combines the code, the message
 * and the tag.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.library.exception.LibraryException;
import com.netease.loginapi.library.exception.UrsRuntimeException;
import com.netease.loginapi.util.json.JsonException;
import com.netease.urs.android.http.HttpsCertificateException;
import com.netease.urs.android.http.URLInvalidException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 网络请求异常
 * 
 * @deprecated
 */
@Deprecated
public class HttpException extends RuntimeException {

	/** 通用的HTTP异常 */
	public static final int UNKNOWN_ERROR = 1000;
	/**
	 * Shares the value 1000 with UNKNOWN_ERROR, so the two cannot be told apart by code.
	 */
	public static final int GENERIC_ERROR = 1000;
	/** MalformedURLException */
	public static final int MALFORMED_URL_ERROR = 1001;
	/** UnsupportedEncodingException */
	public static final int ENCODING_ERROR = 1002;
	/** 请求参数有误 */
	public static final int PARAMETER_ERROR = 1003;
	/** JSON异常 */
	public static final int JSON_ERROR = 1004;
	/** HTTPS证书异常 */
	public static final int CERTIFICATE_ERROR = 1005;
	/** 库内产生异常 */
	public static final int LIBRARY_ERROR = 1006;
	/** 库当前状态异常 */
	public static final int LIBRARY_STATE_ERROR = 1007;
	/** SocketTimeoutException */
	public static final int TIMEOUT_ERROR = 1010;
	public static final int CONNECT_ERROR = 1011;
	public static final int NETWORK_ERROR = 1012;
	public static final int SOCKET_ERROR = 1019;
	public static final int RESERVED_ERROR_1020 = 1020;
	public static final int RESERVED_ERROR_1021 = 1021;
	public static final int RESERVED_ERROR_1022 = 1022;
	public static final int RESERVED_ERROR_1023 = 1023;
	
	public static final long serialVersionUID = -3473070155529137010L;

	public Object tag;
	public int code;
	public String message;

	public HttpException(int errorCode, String message) {
		super(message);
		this.code = errorCode;
		this.message = message;
	}

	/**
	 * The message is copied from the cause, so it is null when the cause has none; a null cause
	 * fails here on getMessage().
	 */
	public HttpException(int errorCode, Throwable th) {
		super(th);
		this.code = errorCode;
		this.message = th.getMessage();
	}

	public int getCode() {
		return code;
	}
	
	public HttpException setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * @deprecated use {@link #getMessage()}
	 */
	@Deprecated
	public String getErrorMessage() {
		return message;
	}
	
	public Object getTag() {
		return this.tag;
	}

	@Override
	public String toString() {
		// Gives for example "[1011]:refused", with " Tag:x" appended only when a tag is set.
		String result = "[" + this.getCode() + "]:" + message;
		if(tag != null) {
			result = result + " Tag:" + tag;
		}
		return result;
	}
	
	public static HttpException of(Throwable e) {
		// Stays 1000 when no branch matches, so unknown throwables still come back wrapped with
		// their cause.
		int errorCode = HttpException.UNKNOWN_ERROR;
		if(e instanceof MalformedURLException || e instanceof URLInvalidException) {
			errorCode = HttpException.MALFORMED_URL_ERROR;
		} else if(e instanceof HttpException) {
			// An HttpException is returned unchanged rather than wrapped again.
			return (HttpException)e;
		} else if(e instanceof UnsupportedEncodingException) {
			errorCode = HttpException.ENCODING_ERROR;
		} else if(e instanceof SocketException) { // Socket异常
			// ConnectException is a SocketException, so it is tested inside this branch to get
			// 1011 instead of the generic socket code 1019.
			if(e instanceof ConnectException) {
				// 网络异常
				errorCode = HttpException.CONNECT_ERROR;
			} else {
				errorCode = HttpException.SOCKET_ERROR;
			}
		} else if(e instanceof SocketTimeoutException) {
			// 超时异常
			errorCode = HttpException.TIMEOUT_ERROR;
		} else if (e instanceof JsonException) {
			errorCode = HttpException.JSON_ERROR;
			// JSON errors are rebuilt from the message alone, dropping the cause that the other
			// branches keep.
			return new HttpException(errorCode, e.getMessage());
		} else if (e instanceof HttpsCertificateException) {
			errorCode = HttpException.CERTIFICATE_ERROR;
		} else if (e instanceof LibraryException) {
			errorCode = HttpException.LIBRARY_ERROR;
		} else if (e instanceof UrsRuntimeException) {
			errorCode = HttpException.LIBRARY_STATE_ERROR;
		}
		
		return new HttpException(errorCode, e);
	}
	
	public static void rethrow(Throwable e) throws HttpException {
		throw HttpException.of(e);
	}

}
