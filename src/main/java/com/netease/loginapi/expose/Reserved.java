package com.netease.loginapi.expose;

/**
 * 标记: 对外保留的类型, 其成员名不可改动
 */
public interface Reserved {
}
