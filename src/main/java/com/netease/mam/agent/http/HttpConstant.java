/*
 * Shared string labels for HTTP protocol versions, including one for an unknown version, plus the
 * redirect status codes 301 and 302.
 */
package com.netease.mam.agent.http;

public class HttpConstant {
    public final static String HTTP_VERSION_UNKNOWN = "UNKNOWN";
    public final static String HTTP_VERSION_ONE = "1.0";
    public final static String HTTP_VERSION_ONE_POINT_ONE = "1.1";
    public final static String HTTP_VERSION_TWO = "2.0";

    public final static int HTTP_STATUS_301 = 301;
    public final static int HTTP_STATUS_302 = 302;
}
