/*
 * Returned data that can check its own required fields.
 */
package com.netease.loginapi.expose;

/**
 * 可自校验的返回数据
 */
public interface Verifiable {
    boolean vertify();
}
