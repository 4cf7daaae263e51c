package com.netease.cloudmusic.impress;

import androidx.annotation.NonNull;

/**
 * Attaches and detaches adapter-change and scroll listeners that start impression passes.
 */
public interface AdapterObserver {
    /**
     * 解注册
     *
     * @param adapter adapter
     */
    void unregisterAdapter(Object adapter);

    /**
     * 移除列表滑动监听
     */
    void unregisterScroll();

    /**
     * 注册列表滑动监听
     */
    void registerScroll();

    /**
     * 注册对应的适配器
     *
     * @param adapter adapter
     */
    void registerAdapter(@NonNull Object adapter);
}
