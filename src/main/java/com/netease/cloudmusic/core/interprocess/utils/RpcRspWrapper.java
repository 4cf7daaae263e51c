/*
 * Pairs an RPC response value with an InterProcessException in public mutable fields.
 */
package com.netease.cloudmusic.core.interprocess.utils;

import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;

/**
 * RPC响应包装
 */
public class RpcRspWrapper<T> {
    public T data;//响应数据(泛型)
    public InterProcessException interProcessException;
}
