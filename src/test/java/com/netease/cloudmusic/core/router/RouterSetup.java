package com.netease.cloudmusic.core.router;

import android.app.Application;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.AppContext;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

/** Test setup: the router as the start chain (CommonModuleInit) sets it up, results unobserved. */
public final class RouterSetup {

    private RouterSetup() {
    }

    public static void init(Application app) {
        AppContext.getInstance().attachBaseContext(app);
        RouterInit.init(app, "mimolive", new OnCompleteListener() {
            @Override
            public void onMessage(Object... msg) {
            }

            @Override
            public void onSuccess(@NonNull UriRequest request) {
            }

            @Override
            public void onError(@NonNull UriRequest request, int resultCode) {
            }
        });
    }
}
