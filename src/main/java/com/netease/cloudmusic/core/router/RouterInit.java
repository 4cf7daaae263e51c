package com.netease.cloudmusic.core.router;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.utils.AppUtils;
import com.sankuai.waimai.router.core.e_2;
import com.sankuai.waimai.router.core.i_2;

import d.i.a.a.d.f_2;

public final class RouterInit {
    public RouterInit() {
    }

    public static void init(
            @NonNull Context context,
            @Nullable String nebulaModuleHashPath,
            @Nullable e_2 interceptor
    ) {
        // These c_2 settings apply only in debuggable builds.
        if (AppUtils.isDebuggable()) {
            com.sankuai.waimai.router.core.c_2.j(f_2.a);
            com.sankuai.waimai.router.core.c_2.i(true);
            com.sankuai.waimai.router.core.c_2.h(true);
        }

        // assetsListPath is always null here. The secondary interceptor receives only the module
        // hash path.
        com.sankuai.waimai.router.core.f_2 mRouter = new AppRouter(
                context,
                nebulaModuleHashPath,
                null
        );
        mRouter.j(interceptor);
        // IRouter is registered last, after the router is built, configured and handed to a_2,
        // which RouterImpl forwards to.
        d.i.a.a.a_2.k(mRouter);
        ServiceLocator2.registerService(IRouter.class, new RouterImpl());
    }

    public static void addInterceptors2(@NonNull Class<? extends i_2>... classes) {
        d.i.a.a.a_2.f().addInterceptors(classes);
    }
}
