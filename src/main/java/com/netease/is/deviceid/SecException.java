package com.netease.is.deviceid;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This is a checked exception that carries a numeric error code next to the usual message and
 * cause.
 */
public class SecException extends Exception {

	/**
	 * 未知错误
	 */
	public static final int ERROR_UNKNOWN = -100;

	/**
	 * 错误编号
	 */
	private int errorCode;

	/**
	 * 获取错误编号
	 * 
	 * @return 错误编号
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * 设置错误编号
	 * 
	 * @param errorCode
	 *            错误编号
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 创建一个异常
	 * 
	 * @param errorCode
	 *            错误编号
	 */
	public SecException(int errorCode) {
		// Without a message, the error code is the only detail carried.
		super();
		this.errorCode = errorCode;
	}

	/**
	 * 创建一个异常
	 * 
	 * @param detailMessage
	 *            错误描述
	 * @param errorCode
	 *            错误编号
	 */
	public SecException(String detailMessage, int errorCode) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	/**
	 * 创建一个异常
	 * 
	 * @param detailMessage
	 *            错误描述
	 * @param throwable
	 *            异常
	 * @param errorCode
	 *            错误编号
	 */
	public SecException(String detailMessage, Throwable throwable, int errorCode) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	/**
	 * 创建一个异常
	 * 
	 * @param throwable
	 *            异常
	 * @param errorCode
	 *            错误编号
	 */
	public SecException(Throwable throwable, int errorCode) {
		super(throwable);
		this.errorCode = errorCode;
	}

	/**
	 * 在控制台输出错误信息
	 */
	@Override
	public void printStackTrace(PrintStream s) {
		// The error code is printed before the stack trace so it shows up in console output.
		s.println("ErrorCode = " + this.getErrorCode());
		super.printStackTrace(s);
	}

	/**
	 * 在控制台输出错误信息
	 */
	@Override
	public void printStackTrace(PrintWriter s) {
		// This does the same as the PrintStream overload, for writer-based output.
		s.println("ErrorCode = " + this.getErrorCode());
		super.printStackTrace(s);
	}
}
