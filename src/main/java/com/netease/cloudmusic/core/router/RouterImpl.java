/*
 * Holds no state, so the single instance that RouterInit registers can serve every caller. All
 * work is done by the static Router and by UriRequest. All four navigation paths end in
 * UriRequest.start. The String and Uri overloads build a new request with from(type),
 * routeInternal fixes the type at 3, and the builder and request overloads start the request they
 * receive. RouterInit registers this class only after calling Router.init.
 */
package com.netease.cloudmusic.core.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.List;

/**
 * Adapter for IRouter. Service, context and injection calls forward to Router unchanged. Each route
 * call builds or takes a UriRequest and calls start() on it.
 */
class RouterImpl implements IRouter {
    @Override
    public void attachMainContext(@NonNull Activity context) {
        Router.attachMainContext(context);
    }

    @Override
    public <T> T callMethod(@NonNull String method, Object... args) {
        // T is inferred where the method is called, so if the actual result has a different type,
        // the ClassCastException is raised where the caller assigns it.
        return Router.callMethod(method, args);
    }

    @Override
    public <I, T extends I> List<Class<T>> getAllServiceClasses(@NonNull Class<I> superClass) {
        return Router.getAllServiceClasses(superClass);
    }


    @Override
    public <I, T extends I> List<T> getAllServices(@NonNull Class<I> superClass) {
        return Router.getAllServices(superClass);
    }


    @Override
    public Context getMainContext() {
        return Router.getMainContext();
    }


    @Override
    public <I, T extends I> T getService(@NonNull Class<I> superClass) {
        return Router.getService(superClass);
    }


    @Override
    public <I, T extends I> Class<T> getServiceClass(
            @NonNull Class<I> superClass,
            @NonNull String subUriPath
    ) {
        return Router.getServiceClass(superClass, subUriPath);
    }


    @Override
    public void inject(@NonNull Object object) {
        Router.inject(object);
    }


    @Override
    public void route(@NonNull Context context, @NonNull Uri uri, @NonNull int type) {
        // A new request is built on every call, so no flags or extras carry over from earlier
        // routes.
        new UriRequest(context, uri)
                .from(type)
                .start();
    }

    @Override
    @Deprecated
    public void route(@NonNull UriRequest request) {
        // Starts the caller's request unchanged; RouteBuilder.route(IRouter) reaches this method.
        request.start();
    }

    @Override
    public void routeInternal(@NonNull Context context, @NonNull Uri uri) {
        // Uses from code 3 for internal navigation; the String version of routeInternal uses the
        // same value.
        route(context, uri, 3);
    }


    @Override
    public <I, T extends I> List<T> getAllServices(
            @NonNull Class<I> superClass,
            @NonNull Context context
    ) {
        return Router.getAllServices(superClass, context);
    }

    @Override
    public <I, T extends I> T getService(
            @NonNull Class<I> superClass,
            @NonNull String subUriPath
    ) {
        return Router.getService(superClass, subUriPath);
    }

    @Override
    public void route(@NonNull Context context, @NonNull String url, @NonNull int type) {
        // Same flow as the Uri overload, except that UriRequest receives the URL as a string.
        new UriRequest(context, url)
                .from(type)
                .start();
    }

    @Override
    public void route(@NonNull RouteBuilder routeBuilder) {
        // Starts the builder's own request, the same object that RouteBuilder.route passes to
        // route(UriRequest).
        routeBuilder.getRequest().start();
    }

    @Override
    public void routeInternal(@NonNull Context context, @NonNull String url) {
        // Delegates to route(context, url, 3), so String and Uri internal routes share from code
        // 3.
        route(context, url, 3);
    }

    @Override
    public <I, T extends I> T getService(
            @NonNull Class<I> superClass,
            @NonNull String subUriPath,
            @NonNull Context context
    ) {
        // Variant that also passes a Context; it forwards to Router unchanged.
        return Router.getService(superClass, subUriPath, context);
    }
}
