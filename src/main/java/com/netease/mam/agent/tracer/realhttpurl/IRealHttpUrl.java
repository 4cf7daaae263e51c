/*
 * Contract for pulling the resolved request HttpUrl out of an OkHttp Call.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import okhttp3.Call;
import okhttp3.HttpUrl;

public interface IRealHttpUrl {

    public HttpUrl getRealHttpUrl(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException;
}
