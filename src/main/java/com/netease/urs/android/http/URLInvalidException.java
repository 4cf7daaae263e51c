/*
 * A checked IOException subtype, so it passes through the IOException signatures of
 * getHttpConnection and execute. HttpRequest throws it for a null URL or one that cannot become a
 * URI.
 */
package com.netease.urs.android.http;

import java.io.IOException;

/**
 * 进行请求时 某个URL为空 或者无效
 *
 */
public class URLInvalidException extends IOException {

	private static final long serialVersionUID = -1262541762434225729L;

	public URLInvalidException(String url){
		super(url);
	}
	
	public URLInvalidException(String url,Throwable cause){
		super(url,cause);
	}
	
	public URLInvalidException(Throwable throwable){
		super(throwable);
	}
}
