/*
 * Singleton exposing Moshi and Retrofit through the same provider calls NetworkConfig uses; the
 * private constructor leaves the public instance field as the only object.
 */
package com.netease.lookabroad.appcommon.httpconfig;

import com.netease.lookabroad.appcommon.network.client.NetworkClientsKt;
import com.netease.lookabroad.appcommon.network.client.RetrofitProvider;
import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;

final public class ServiceFactory {

    public static final ServiceFactory instance = new ServiceFactory();

    private ServiceFactory() {
    }


    public final Moshi getMoshi() {
        return RetrofitProvider.INSTANCE.provideMoshi();
    }

    public final Retrofit getRetrofit() {
        return NetworkClientsKt.getRetrofit();
    }
}
