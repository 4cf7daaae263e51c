package com.netease.cloudmusic.debug.tracking.exposure;

/**
 * 数据提供
 *
 */
public interface ItemProvider<T> {

    /***
     * 获取当前View所对应的数据
     * @param pos 指定数据位置
     */
    T getItem(int pos);
}
