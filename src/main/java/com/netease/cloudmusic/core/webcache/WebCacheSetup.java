/*
 * Registers the web cache services with ServiceLocator2: WebResAgent's single instance as
 * CacheMarker and ApiAgent's as ApiCacheListener. The load-api switch is set on ApiAgent before it
 * is registered. The three-argument overload resolves a default through a bit mask.
 */
package com.netease.cloudmusic.core.webcache;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.webcache.api.ApiAgent;
import com.netease.cloudmusic.core.webcache.res.WebResAgent;

public final class WebCacheSetup {

    public static final void register(boolean cache_api_enable) {
        ServiceLocator2.registerService(CacheMarker.class, WebResAgent.INSTANCE);
        ApiAgent api_cache_listener = ApiAgent.INSTANCE;
        // The flag is set on the shared ApiAgent instance before registration, so every lookup of
        // ApiCacheListener sees it.
        api_cache_listener.setOpenLoadApi(cache_api_enable);
        ServiceLocator2.registerService(ApiCacheListener.class, api_cache_listener);
    }

    // bit 0 of mask set means the default value (true) is used
    public static void register(boolean cache_api_enable,int mask,Object ignored){
        // Example: mask 1 forces true even when false was passed, mask 0 keeps the given value,
        // and the third argument is never read.
        if((mask&1)!=0){
            cache_api_enable=true;
        }
        register(cache_api_enable);
    }
}
