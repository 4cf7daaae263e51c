// Stand-in for the router library's ServiceLoader: implementations registered per interface and key by the
// generated ServiceInit_* tables, created on demand (once, when registered as singletons).
package com.sankuai.waimai.router.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.generated.ServiceLoaderInit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceLoader<I> {
    private static final Map<Class<?>, ServiceLoader<?>> SERVICES = new HashMap<>();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();
    private static boolean sLoaded;

    private static final class Impl {
        final Class<?> implementation;
        final boolean singleton;

        Impl(Class<?> implementation, boolean singleton) {
            this.implementation = implementation;
            this.singleton = singleton;
        }
    }

    private final Map<String, Impl> mImpls = new LinkedHashMap<>();

    private static void loadTables() {
        synchronized (SERVICES) {
            if (sLoaded) {
                return;
            }
            sLoaded = true;
        }
        ServiceLoaderInit.init();
    }

    public static void put(Class<?> interfaceClass, String key, Class<?> implementClass, boolean singleton) {
        synchronized (SERVICES) {
            ServiceLoader<?> loader = SERVICES.get(interfaceClass);
            if (loader == null) {
                loader = new ServiceLoader<>();
                SERVICES.put(interfaceClass, loader);
            }
            loader.mImpls.put(key, new Impl(implementClass, singleton));
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        loadTables();
        synchronized (SERVICES) {
            ServiceLoader<?> loader = SERVICES.get(interfaceClass);
            return loader == null ? new ServiceLoader<T>() : (ServiceLoader<T>) loader;
        }
    }

    @Nullable
    public <T extends I> T get(String key) {
        return get(key, null);
    }

    @Nullable
    public <T extends I> T get(String key, @Nullable Context context) {
        Impl impl;
        synchronized (SERVICES) {
            impl = mImpls.get(key);
        }
        return impl == null ? null : this.<T>create(impl, context);
    }

    /** The first implementation registered. */
    @Nullable
    public <T extends I> T getFirst() {
        List<T> all = getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    @NonNull
    public <T extends I> List<T> getAll() {
        return getAll(null);
    }

    @NonNull
    public <T extends I> List<T> getAll(@Nullable Context context) {
        List<Impl> impls;
        synchronized (SERVICES) {
            impls = new ArrayList<>(mImpls.values());
        }
        List<T> services = new ArrayList<>();
        for (Impl impl : impls) {
            T service = create(impl, context);
            if (service != null) {
                services.add(service);
            }
        }
        return services;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends I> Class<T> getClass(String key) {
        synchronized (SERVICES) {
            Impl impl = mImpls.get(key);
            return impl == null ? null : (Class<T>) impl.implementation;
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public <T extends I> List<Class<T>> getAllClasses() {
        List<Class<T>> classes = new ArrayList<>();
        synchronized (SERVICES) {
            for (Impl impl : mImpls.values()) {
                classes.add((Class<T>) impl.implementation);
            }
        }
        return Collections.unmodifiableList(classes);
    }

    @SuppressWarnings("unchecked")
    private <T extends I> T create(Impl impl, @Nullable Context context) {
        if (impl.singleton) {
            synchronized (SINGLETONS) {
                Object existing = SINGLETONS.get(impl.implementation);
                if (existing == null) {
                    existing = newInstance(impl.implementation, context);
                    SINGLETONS.put(impl.implementation, existing);
                }
                return (T) existing;
            }
        }
        return (T) newInstance(impl.implementation, context);
    }

    private static Object newInstance(Class<?> c, @Nullable Context context) {
        try {
            if (context != null) {
                try {
                    return c.getConstructor(Context.class).newInstance(context);
                } catch (NoSuchMethodException ignored) {
                    // no Context constructor: the plain one below
                }
            }
            return c.newInstance();
        } catch (Exception e) {
            // Failed creation throws here, in this stub. The library's own loader instead catches
            // the failure, reports it through its debugger and returns null.
            throw new IllegalStateException("cannot create service " + c.getName(), e);
        }
    }
}
