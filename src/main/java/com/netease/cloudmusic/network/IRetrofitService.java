package com.netease.cloudmusic.network;

import com.netease.cloudmusic.INoProguard;

import retrofit2.Retrofit;

/**
 * Keyed store of prebuilt Retrofit instances, registered by NetworkFacade.init.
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
    Retrofit get(String key);


    /**
     * 存入一个Retrofit类
     *
     * @param key       - 对应的key
     * @param retrofit Retrofit类
     */
    void put(String key, Retrofit retrofit);

}
