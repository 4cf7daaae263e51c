/*
 * Contract for objects that report whether their own data is valid.
 */
package com.netease.cloudmusic.core.error;

public interface Verifiable {
    /**
     * 校验数据的合法性
     * false表示数据非法
     */
    boolean check();
}
