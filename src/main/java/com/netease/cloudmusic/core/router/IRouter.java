/*
 * Navigation and service-lookup contract for the app. It can route a String, Uri, UriRequest or
 * RouteBuilder, invoke named methods, inject objects, hold the main Activity context, and find
 * service implementations or their classes by interface with an optional sub-path and Context.
 * RouterImpl implements it by forwarding each call to the static Router, and RouterInit registers
 * that implementation with ServiceLocator2 after Router.init.
 */
package com.netease.cloudmusic.core.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.INoProguard;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.List;

/**
 * 路由跳转的接口类
 */
public interface IRouter extends INoProguard {

    /**
     * @param context 上下文
     * @param url     需要跳转的地址
     * @param option  跳转选项
     */
    void route(@NonNull Context context, @NonNull String url, @NonNull int option);

    /**
     * Uri form of the String overload; in RouterImpl, option becomes the request's from code
     * through UriRequest.from.
     */
    void route(@NonNull Context context, @NonNull Uri uri, @NonNull int option);

    /**
     * Starts a request the caller has already built; RouteBuilder.route(IRouter) still goes
     * through this overload.
     */
    @Deprecated
    void route(@NonNull UriRequest request);

    /**
     * Starts the builder's request with whatever flags, from code and extras were added to it.
     */
    void route(@NonNull RouteBuilder routeBuilder);

    /**
     * @param context 上下文
     * @param url     需要跳转的地址
     */
    void routeInternal(@NonNull Context context, @NonNull String url);

    /**
     * In RouterImpl this is route(context, uri, 3), so internal routes always carry from code 3.
     */
    void routeInternal(@NonNull Context context, @NonNull Uri uri);


    /**
     * 按名称调用方法
     *
     * @param method method
     */
    <T> T callMethod(
            @NonNull String method,
            Object... args
    );

    /**
     * 向object中注入
     *
     * @param object object
     */
    void inject(@NonNull Object object);

    /**
     * 设置主Activity上下文
     *
     * @param context context
     */
    void attachMainContext(@NonNull Activity context);

    /**
     * 获取主上下文
     */
    Context getMainContext();

    <I, T extends I> T getService(@NonNull Class<I> superClass, @NonNull String subUriPath);

    <I, T extends I> List<T> getAllServices(@NonNull Class<I> superClass);

    <I, T extends I> T getService(@NonNull Class<I> superClass);


    <I, T extends I> List<T> getAllServices(
            @NonNull Class<I> superClass,
            @NonNull Context context
    );


    <I, T extends I> T getService(
            @NonNull Class<I> superClass,
            @NonNull String subUriPath,
            @NonNull Context context
    );


    <I, T extends I> Class<T> getServiceClass(
            @NonNull Class<I> superClass,
            @NonNull String subUriPath
    );

    <I, T extends I> List<Class<T>> getAllServiceClasses(@NonNull Class<I> superClass);
}
