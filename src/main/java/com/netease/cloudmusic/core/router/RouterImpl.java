package com.netease.cloudmusic.core.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriRequest;

import java.util.List;

/**
 * Adapter for IRouter. Service, context and injection calls forward to a_2 unchanged. Each route
 * call builds or takes a UriRequest and calls j0() on it.
 */
class RouterImpl implements IRouter {
    @Override
    public void attachMainContext(@NonNull Activity context) {
        d.i.a.a.a_2.n(context);
    }

    @Override
    public <T> T callMethod(@NonNull String method, Object... args) {
        return d.i.a.a.a_2.a(method, args);
    }

    @Override
    public <I, T extends I> List<Class<T>> getAllServiceClasses(@NonNull Class<I> superClass) {
        return d.i.a.a.a_2.b(superClass);
    }


    @Override
    public <I, T extends I> List<T> getAllServices(@NonNull Class<I> superClass) {
        return d.i.a.a.a_2.c(superClass);
    }


    @Override
    public Context getMainContext() {
        return d.i.a.a.a_2.e();
    }


    @Override
    public <I, T extends I> T getService(@NonNull Class<I> superClass) {
        return d.i.a.a.a_2.g(superClass);
    }


    @Override
    public <I, T extends I> Class<T> getServiceClass(
            @NonNull Class<I> superClass,
            @NonNull String subUriPath
    ) {
        return d.i.a.a.a_2.j(superClass, subUriPath);
    }


    @Override
    public void inject(@NonNull Object object) {
        d.i.a.a.a_2.l(object);
    }


    @Override
    public void route(@NonNull Context context, @NonNull Uri uri, @NonNull int type) {
        // The option is applied through c(), the same call RouteBuilder.withCode makes.
        new UriRequest(context, uri)
                .c(type)
                .j0();
    }

    @Override
    @Deprecated
    public void route(@NonNull UriRequest request) {
        // Runs the caller's request as it is; no option is applied here.
        request.j0();
    }

    @Override
    public void routeInternal(@NonNull Context context, @NonNull Uri uri) {
        // Internal routes always use option 3. The String overload below must use the same value.
        route(context, uri, 3);
    }


    @Override
    public <I, T extends I> List<T> getAllServices(
            @NonNull Class<I> superClass,
            @NonNull Context context
    ) {
        return d.i.a.a.a_2.d(superClass, context);
    }

    @Override
    public <I, T extends I> T getService(
            @NonNull Class<I> superClass,
            @NonNull String subUriPath
    ) {
        return d.i.a.a.a_2.h(superClass, subUriPath);
    }

    @Override
    public void route(@NonNull Context context, @NonNull String url, @NonNull int type) {
        new UriRequest(context, url)
                .c(type)
                .j0();
    }

    @Override
    public void route(@NonNull RouteBuilder routeBuilder) {
        // Runs the builder's own request object, so everything set on the builder before this call
        // applies.
        routeBuilder.getRequest().j0();
    }

    @Override
    public void routeInternal(@NonNull Context context, @NonNull String url) {
        // Must match the Uri overload: both pass option 3.
        route(context, url, 3);
    }

    @Override
    public <I, T extends I> T getService(
            @NonNull Class<I> superClass,
            @NonNull String subUriPath,
            @NonNull Context context
    ) {
        return d.i.a.a.a_2.i(superClass, subUriPath, context);
    }
}
