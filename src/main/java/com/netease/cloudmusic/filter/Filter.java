package com.netease.cloudmusic.filter;

/**
 * 过滤器接口
 * @param <OUT> 原始数据
 */
public interface Filter<OUT> {

    /**
     * 判断数据是否有效
     * @param data 原始数据
     * @return true: 数据有效，不过滤; false: 数据无效，过滤掉
     */
    boolean accept(OUT data);
}
