/*
 * A getter and setter pair that keeps a response's raw text next to its parsed form.
 */
package com.netease.loginapi.library;

/**
 * 需要保留原始响应文本的返回对象
 */
public interface StringResponseHolder {
    String getStringResponse();

    void setStringResponse(String content);
}
