// Stand-in for the router library's UriAnnotationHandler: routes by scheme://host and path, filled from the
// generated route tables (IUriAnnotationInit services) on first use.
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.activity.ActivityHandler;
import com.sankuai.waimai.router.components.UriSourceTools;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UriAnnotationHandler extends UriHandler {
    private final String mDefaultScheme;
    private final String mDefaultHost;
    private final Map<String, Map<String, UriHandler>> mRoutes = new HashMap<>();
    private volatile boolean mLoaded;

    public UriAnnotationHandler(@Nullable String defaultScheme, @Nullable String defaultHost) {
        mDefaultScheme = defaultScheme == null ? "" : defaultScheme;
        mDefaultHost = defaultHost == null ? "" : defaultHost;
    }

    private void loadTables() {
        if (mLoaded) {
            return;
        }
        synchronized (this) {
            if (mLoaded) {
                return;
            }
            List<IUriAnnotationInit> tables = ServiceLoader.load(IUriAnnotationInit.class).getAll();
            for (IUriAnnotationInit table : tables) {
                table.init(this);
            }
            mLoaded = true;
        }
    }

    private String schemeHost(String scheme, String host) {
        String s = TextUtils.isEmpty(scheme) ? mDefaultScheme : scheme;
        String h = TextUtils.isEmpty(host) ? mDefaultHost : host;
        return s.toLowerCase() + "://" + h.toLowerCase();
    }

    /**
     * @param handler  an activity class name, an activity class, a UriHandler class or a UriHandler
     * @param exported the lowest request source (UriSourceTools) the route takes
     */
    @SafeVarargs
    public final void register(String scheme, String host, String path, Object handler, int exported,
                               Class<? extends UriInterceptor>... interceptors) {
        UriHandler uriHandler = toHandler(handler, null);
        for (Class<? extends UriInterceptor> c : interceptors) {
            uriHandler.addInterceptor(newInstance(c));
        }
        put(scheme, host, path, uriHandler, exported);
    }

    /** An activity route whose query parameters are copied into the intent by their type (TypeKind). */
    public void register(String scheme, String host, String path, String activityClassName, int exported,
                         Map<String, Integer> params) {
        put(scheme, host, path, new ActivityHandler(activityClassName, params), exported);
    }

    @SuppressWarnings("unchecked")
    private UriHandler toHandler(Object handler, Map<String, Integer> params) {
        if (handler instanceof UriHandler) {
            return (UriHandler) handler;
        }
        if (handler instanceof String) {
            return new ActivityHandler((String) handler, params);
        }
        if (handler instanceof Class && Activity.class.isAssignableFrom((Class<?>) handler)) {
            return new ActivityHandler((Class<? extends Activity>) handler, params);
        }
        if (handler instanceof Class && UriHandler.class.isAssignableFrom((Class<?>) handler)) {
            return newInstance((Class<? extends UriHandler>) handler);
        }
        throw new IllegalArgumentException("not a route target: " + handler);
    }

    private static <T> T newInstance(Class<T> c) {
        try {
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + c.getName(), e);
        }
    }

    private void put(String scheme, String host, String path, UriHandler handler, final int exported) {
        handler.addInterceptor(new UriInterceptor() {
            @Override
            public void intercept(@NonNull UriRequest request, @NonNull UriCallback callback) {
                if (UriSourceTools.shouldHandle(request, exported)) {
                    callback.onNext();
                } else {
                    request.setErrorMessage("route is not exported");
                    callback.onComplete(403);
                }
            }
        });
        String key = schemeHost(scheme, host);
        Map<String, UriHandler> paths = mRoutes.get(key);
        if (paths == null) {
            paths = new HashMap<>();
            mRoutes.put(key, paths);
        }
        paths.put(path, handler);
    }

    @Nullable
    private UriHandler find(UriRequest request) {
        loadTables();
        Map<String, UriHandler> paths = mRoutes.get(schemeHost(request.getUri().getScheme(), request.getUri().getHost()));
        if (paths == null) {
            return null;
        }
        String path = request.getUri().getPath();
        if (TextUtils.isEmpty(path)) {
            path = "/";
        } else if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return paths.get(path);
    }

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return find(request) != null;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        UriHandler handler = find(request);
        if (handler == null) {
            callback.onNext();
        } else {
            handler.handle(request, callback);
        }
    }
}
