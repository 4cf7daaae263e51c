package com.netease.cloudmusic.core.router;

import android.app.Application;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.AppContext;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.function.ObjIntConsumer;

/** Test setup: the router as the start chain (CommonModuleInit) sets it up, results unobserved or handed to a listener. */
public final class RouterSetup {

    private RouterSetup() {
    }

    public static void init(Application app) {
        init(app, (request, resultCode) -> { });
    }

    /** As init; each route's request and result code (200 on success) go to results. */
    public static void init(Application app, ObjIntConsumer<UriRequest> results) {
        AppContext.getInstance().attachBaseContext(app);
        RouterInit.init(app, "mimolive", new OnCompleteListener() {
            @Override
            public void onMessage(Object... msg) {
            }

            @Override
            public void onSuccess(@NonNull UriRequest request) {
                results.accept(request, 200);
            }

            @Override
            public void onError(@NonNull UriRequest request, int resultCode) {
                results.accept(request, resultCode);
            }
        });
    }
}
