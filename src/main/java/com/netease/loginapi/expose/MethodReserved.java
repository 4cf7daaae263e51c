package com.netease.loginapi.expose;

/**
 * 标记: 对外保留的方法
 */
public interface MethodReserved {
}
