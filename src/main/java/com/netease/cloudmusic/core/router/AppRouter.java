package com.netease.cloudmusic.core.router;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.sankuai.waimai.router.core.f_2;

import d.i.a.a.c.e_2;
import d.i.a.a.c.l;
import d.i.a.a.c.m;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AppRouter extends f_2 {
    private final e_2 primaryInterceptor;
    private final m secondaryInterceptor;

    public AppRouter(
            Context context,
            @Nullable String nbMonitorUrlPattern,
            @Nullable String assetsListPath
    ) {
        super(context);
        // Overridable factory methods let subclasses replace either interceptor. They run inside
        // this constructor, before any subclass field initialisers, so overrides must not rely on
        // subclass fields.
        primaryInterceptor = createPrimaryInterceptor();
        secondaryInterceptor = createSecondaryInterceptor(nbMonitorUrlPattern, assetsListPath);
        // The priorities are 300, 200 and -100, and these numbers fix the relative order of the
        // three interceptors.
        f(primaryInterceptor, 300);
        f(secondaryInterceptor, 200);
        f(new l(), -100);
    }

    @NonNull
    protected e_2 createPrimaryInterceptor() {
        return new e_2();
    }

    @NonNull
    protected m createSecondaryInterceptor(@Nullable String nbMonitorUrlPattern, @Nullable String assetsListPath) {
        return new m(nbMonitorUrlPattern, assetsListPath);
    }
}
