/*
 * Sets up routing at startup. In debuggable builds it turns on Debugger logging. It then builds an
 * AppRouter with the given module hash path, attaches the completion listener, hands the router to
 * Router.init, and registers a RouterImpl as the IRouter service. addInterceptors works on
 * whatever root handler Router returns, which is this AppRouter once init has run.
 */
package com.netease.cloudmusic.core.router;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.utils.AppUtils;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.components.DefaultLogger;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;

public final class RouterInit {
    /**
     * Public no-argument constructor; all members are static, so an instance holds no state.
     */
    public RouterInit() {
    }

    public static void init(
            @NonNull Context context,
            @Nullable String nebulaModuleHashPath,
            @Nullable OnCompleteListener interceptor
    ) {
        // These Debugger settings apply only in debuggable builds.
        if (AppUtils.isDebuggable()) {
            Debugger.setLogger(DefaultLogger.INSTANCE);
            Debugger.setEnableLog(true);
            Debugger.setEnableDebug(true);
        }

        // assetsListPath is fixed to null, so the URI-annotation handler receives only
        // nebulaModuleHashPath.
        RootUriHandler mRouter = new AppRouter(
                context,
                nebulaModuleHashPath,
                null
        );
        // Despite its name, interceptor is an OnCompleteListener, installed as the global
        // completion listener; the parameter is nullable.
        mRouter.setGlobalOnCompleteListener(interceptor);
        // IRouter is registered last, after the router is built, configured and handed to Router,
        // which RouterImpl forwards to.
        Router.init(mRouter);
        ServiceLocator2.registerService(IRouter.class, new RouterImpl());
    }

    public static void addInterceptors(@NonNull Class<? extends UriInterceptor>... classes) {
        // Adds the given interceptor classes to the root handler that Router currently holds.
        Router.getRootHandler().addInterceptors(classes);
    }
}
