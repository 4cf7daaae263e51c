/*
 * Runtime exception that carries an integer type code, read through getType.
 */
package com.netease.cloudmusic.core.error;

/**
 * 标记有类型的异常
 */
public class TypedException extends RuntimeException {
    private int type;

    public int getType() {
        return type;
    }

}
