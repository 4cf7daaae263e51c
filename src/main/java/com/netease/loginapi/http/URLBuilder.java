/*
 * AsyncCommsImpl uses it instead of UrlProvider when the builder supplies one.
 */
package com.netease.loginapi.http;

/**
 * 由接口路径生成完整地址
 */
public interface URLBuilder {
    String build(String protocol, String path);
}
