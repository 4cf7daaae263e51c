/*
 * Reads the request URL of an OkHttp Call whose RealCall holds a transmitter. It walks by
 * reflection from the call to its transmitter field, then to the transmitter's exchangeFinder,
 * then to that finder's address, and returns address.url(). The factory selects it for 3.14 and
 * for 4.0 to 4.3. The three hops run in that order inside getRealHttpUrl; a null at any hop ends
 * with null, while missing classes or fields surface as the declared reflection exceptions.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import com.netease.mam.agent.util.LogUtil;

import java.lang.reflect.Field;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.HttpUrl;

public class OkHttp3V400RealHttpUrl implements IRealHttpUrl {

    /**
     * Each name pair is one hop of the reflective walk: the class that declares the field, and the
     * field read from it.
     */
    private static final String OKHTTP3_V400_REAL_CALL_CLAZZ = "okhttp3.RealCall";
    private static final String OKHTTP3_V400_TRANSMITTER_FIELD = "transmitter";

    private static final String OKHTTP3_V400_TRANSMITTER_CLAZZ = "okhttp3.internal.connection.Transmitter";
    private static final String OKHTTP3_V400_EXCHANGE_FINDER_FIELD = "exchangeFinder";

    private static final String OKHTTP3_V400_EXCHANGE_FINDER_CLAZZ = "okhttp3.internal.connection.ExchangeFinder";
    private static final String OKHTTP3_V400_EXCHANGE_FINDER_ADDRESS_FIELD = "address";

    /**
     * Second hop; it depends on getTransmitter and returns null if the call or its transmitter is
     * null.
     */
    private Object getExchangeFinder(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        if (call == null) {
            return null;
        }
        Object transmitterObj = getTransmitter(call);
        if(transmitterObj == null) return null;

        Class<?> transmitterClazz = Class.forName(OKHTTP3_V400_TRANSMITTER_CLAZZ);
        Field exchangeFinderField = transmitterClazz.getDeclaredField(OKHTTP3_V400_EXCHANGE_FINDER_FIELD);
        exchangeFinderField.setAccessible(true);
        return exchangeFinderField.get(transmitterObj);
    }

    /**
     * version 4.0- 4.3
     * 从call中get url
     */
    private HttpUrl getHttpUrlFromOkHttp4Call(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        if (call == null) {
            return null;
        }
        Object exchangeFinderObj = getExchangeFinder(call);
        if(exchangeFinderObj == null) return null;

        Class<?> exchangeFinderClazz = Class.forName(OKHTTP3_V400_EXCHANGE_FINDER_CLAZZ);
        Field addressField = exchangeFinderClazz.getDeclaredField(OKHTTP3_V400_EXCHANGE_FINDER_ADDRESS_FIELD);
        addressField.setAccessible(true);
        Address address = (Address) addressField.get(exchangeFinderObj);
        HttpUrl httpUrl = null;
        if (address != null) {
            httpUrl = address.url();
        }
        return httpUrl;
    }

    /**
     * First hop; setAccessible lets the read succeed whatever the field's access modifier.
     */
    private Object getTransmitter(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        if (call == null) {
            return null;
        }
        Class<?> realCallClazz = Class.forName(OKHTTP3_V400_REAL_CALL_CLAZZ);
        Field transmitterField = realCallClazz.getDeclaredField(OKHTTP3_V400_TRANSMITTER_FIELD);
        transmitterField.setAccessible(true);
        return transmitterField.get(call);
    }

    @Override
    public HttpUrl getRealHttpUrl(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        LogUtil.logInfo("Try to get real HttpUrl from OkHttp3V400RealHttpUrl");
        return getHttpUrlFromOkHttp4Call(call);
    }
}
