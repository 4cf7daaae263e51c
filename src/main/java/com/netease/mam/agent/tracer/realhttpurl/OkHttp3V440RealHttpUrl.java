/*
 * Reads the request URL of an OkHttp 4.4+ Call by reflection in two hops: the RealCall's
 * exchangeFinder field, then that finder's address field, and returns address.url(). Unlike the
 * 4.0 path there is no transmitter hop, and RealCall is looked up in the internal connection
 * package. A null call, finder or address gives null; missing classes or fields surface as the
 * declared reflection exceptions.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import com.netease.mam.agent.util.LogUtil;

import java.lang.reflect.Field;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * okhttp 4.4+
 */
public class OkHttp3V440RealHttpUrl implements IRealHttpUrl {

    /**
     * Class.forName needs fully qualified names; if they don't match the OkHttp on the classpath,
     * ClassNotFoundException leaves getRealHttpUrl.
     */
    private static final String OKHTTP3_V440_REAL_CALL_CLAZZ = "okhttp3.internal.connection.RealCall";
    private static final String OKHTTP3_V440_EXCHANGE_FINDER_FIELD = "exchangeFinder";

    private static final String OKHTTP3_V440_EXCHANGE_FINDER_CLAZZ = "okhttp3.internal.connection.ExchangeFinder";
    private static final String OKHTTP3_V440_EXCHANGE_FINDER_ADDRESS_FIELD = "address";

    /**
     * Reads the finder straight from the call; the value can be null, which
     * getHttpUrlFromOkHttp4Call turns into a null URL.
     */
    private Object getExchangeFinder(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        if (call == null) {
            return null;
        }
        Class<?> realCallClazz = Class.forName(OKHTTP3_V440_REAL_CALL_CLAZZ);
        Field exchangeFinderField = realCallClazz.getDeclaredField(OKHTTP3_V440_EXCHANGE_FINDER_FIELD);
        exchangeFinderField.setAccessible(true);
        return exchangeFinderField.get(call);
    }

    /**
     * version 4.4+
     * 从call中get url
     */
    private HttpUrl getHttpUrlFromOkHttp4Call(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        if (call == null) {
            return null;
        }
        Object exchangeFinderObj = getExchangeFinder(call);
        if(exchangeFinderObj == null) return null;

        Class<?> exchangeFinderClazz = Class.forName(OKHTTP3_V440_EXCHANGE_FINDER_CLAZZ);
        Field addressField = exchangeFinderClazz.getDeclaredField(OKHTTP3_V440_EXCHANGE_FINDER_ADDRESS_FIELD);
        addressField.setAccessible(true);
        Address address = (Address) addressField.get(exchangeFinderObj);
        HttpUrl httpUrl = null;
        if (address != null) {
            httpUrl = address.url();
        }
        return httpUrl;
    }

    @Override
    public HttpUrl getRealHttpUrl(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        LogUtil.logInfo("Try to get real HttpUrl from OkHttp3V440RealHttpUrl");
        return getHttpUrlFromOkHttp4Call(call);
    }
}
