/*
 * Single-method contract whose implementers return a log path string.
 */
package com.netease.lookabroad.appcommon.uploadlog;

public interface LogSource {
    String getLogPath() ;
}
