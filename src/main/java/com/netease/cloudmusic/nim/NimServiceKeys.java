package com.netease.cloudmusic.nim;

/**
 * Names under which a business may register its own IRetrofitProvider: the business's IM name.
 */
public final class NimServiceKeys {
    private NimServiceKeys() {}

    public static String getServiceName(int bizType) {
        return MiddleToken.getBizType(bizType);
    }
}
