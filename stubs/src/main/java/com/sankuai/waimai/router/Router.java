// Stand-in for the router library's Router facade: the root handler, services and injection.
package com.sankuai.waimai.router;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.method.FuncN;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.sankuai.waimai.router.service.inject.AutowiredService;

import java.lang.ref.WeakReference;
import java.util.List;

public class Router {
    private static RootUriHandler sRootHandler;
    private static WeakReference<Activity> sMainContext;

    public static void init(@NonNull RootUriHandler rootUriHandler) {
        sRootHandler = rootUriHandler;
    }

    public static RootUriHandler getRootHandler() {
        if (sRootHandler == null) {
            throw new IllegalStateException("Router is not initialized");
        }
        return sRootHandler;
    }

    public static void startUri(@NonNull UriRequest request) {
        getRootHandler().startUri(request);
    }

    public static void attachMainContext(@NonNull Activity activity) {
        sMainContext = new WeakReference<>(activity);
    }

    @Nullable
    public static Context getMainContext() {
        return sMainContext == null ? null : sMainContext.get();
    }

    public static void inject(@NonNull Object target) {
        AutowiredService service = getService(AutowiredService.class);
        if (service != null) {
            service.autowire(target);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T callMethod(@NonNull String key, Object... args) {
        FuncN func = getService(FuncN.class, key);
        return func == null ? null : (T) func.call(args);
    }

    public static <I, T extends I> T getService(@NonNull Class<I> clazz) {
        return ServiceLoader.load(clazz).getFirst();
    }

    public static <I, T extends I> T getService(@NonNull Class<I> clazz, @NonNull String key) {
        return ServiceLoader.load(clazz).get(key);
    }

    public static <I, T extends I> T getService(@NonNull Class<I> clazz, @NonNull String key, @NonNull Context context) {
        return ServiceLoader.load(clazz).get(key, context);
    }

    public static <I, T extends I> List<T> getAllServices(@NonNull Class<I> clazz) {
        return ServiceLoader.load(clazz).getAll();
    }

    public static <I, T extends I> List<T> getAllServices(@NonNull Class<I> clazz, @NonNull Context context) {
        return ServiceLoader.load(clazz).getAll(context);
    }

    public static <I, T extends I> Class<T> getServiceClass(@NonNull Class<I> clazz, @NonNull String key) {
        return ServiceLoader.load(clazz).getClass(key);
    }

    public static <I, T extends I> List<Class<T>> getAllServiceClasses(@NonNull Class<I> clazz) {
        return ServiceLoader.load(clazz).getAllClasses();
    }
}
