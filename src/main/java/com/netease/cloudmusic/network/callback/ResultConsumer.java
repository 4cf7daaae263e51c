package com.netease.cloudmusic.network.callback;

/**
 * 结果回调
 *
 * @param <T> 结果类型
 */
public interface ResultConsumer<T> {
    /**
     * Receives one result of type T.
     */
    void accept(T t);
}
