/*
 * Forwards each onChanged value unchanged to the subclass's abstract onData.
 */
package com.netease.cloudmusic.core.interprocess.utils;

import androidx.lifecycle.Observer;

/**
 * 自定义的观察者
 */
public abstract class RpcObserver<T> implements Observer<T> {

    @Override
    public void onChanged(T data) {
        onData(data);
    }

    /**
     * Observer的回调
     */
    public abstract void onData(T data);
}
