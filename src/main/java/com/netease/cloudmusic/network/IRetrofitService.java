package com.netease.cloudmusic.network;

import com.netease.cloudmusic.INoProguard;

import j.u;

/**
 * Keyed store of prebuilt u instances, registered by NetworkFacade.init.
 */
public interface IRetrofitService extends INoProguard {

    /**
     * Key string for use with get and put.
     */
    String Look = "look";

    /**
     * 获取预制的Retrofit类
     *
     * @param key - 对应的key
     * @return Retrofit类
     */
    u get(String key);


    /**
     * 存入一个Retrofit类
     *
     * @param key       - 对应的key
     * @param retrofit Retrofit类
     */
    void put(String key, u retrofit);

}
