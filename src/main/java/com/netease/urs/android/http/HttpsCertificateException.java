/*
 * Unchecked wrapper for TLS setup failures. HttpRequest.applyHttpConfig throws it when building an
 * SSLContext from the configured trust manager fails.
 */
package com.netease.urs.android.http;

/**
 * https证书错误 throw RuntimeException
 * 
 */
public class HttpsCertificateException extends RuntimeException {
	private static final long serialVersionUID = -7662970546739836817L;

	public HttpsCertificateException(String message) {
		super(message);
	}

	public HttpsCertificateException(String message, Throwable cause) {
		super(message, cause);
	}

	public HttpsCertificateException(Throwable cause) {
		super(cause);
	}

}
