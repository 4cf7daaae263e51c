/*
 * Wraps a Cronet UrlRequest so request metrics can be collected without changing the caller's
 * code. The constructor reaches into private fields of CronetUrlRequest by reflection. It replaces
 * the callback with a DefaultCronetChromiumCallback built around the original one. It also
 * replaces the request-finished listener with a MamRequestFinishedInfoListener, which hands the
 * finished info to that callback's injectRequestMetrics and then to the original listener. Every
 * UrlRequest method forwards to the wrapped request, and only start() adds work. A reflection
 * failure is logged, leaves that hook out, and the wrapper still forwards every call.
 */
package com.netease.mam.agent.http.cronet;

import androidx.annotation.NonNull;

import com.netease.mam.agent.util.LogUtil;

import d.g.b.a.lazy.Lazy;
import d.g.b.a.function.Provider;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlRequest;
import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.VersionSafeCallbacks;

/*
 * use for replace class of CronetUrlRequest, for take request metrics;
 *
 */
public class MamCronetRequest extends UrlRequest {
    private static final String TAG = "[" + MamCronetRequest.class.getSimpleName() + "]";

    /**
     * Fallback executor for the finished listener, used when neither the reflected mExecutor nor
     * an original listener supplies one. It comes from Executors.newSingleThreadExecutor, so
     * finished callbacks on it run one at a time.
     */
    private static final Lazy<Executor> DEFAULT_EXECUTOR = new Lazy<>(new Provider<Executor>() {
        @Override
        public Executor call() {
            return Executors.newSingleThreadExecutor();
        }
    });

    /**
     * Names of private fields of CronetUrlRequest. If the Cronet implementation lacks one of them,
     * the matching lookup fails and that hook is skipped, with only a log line to show it.
     */
    private static final String FIELD_NAME_CALLBACK = "mCallback";
    private static final String FIELD_NAME_EXECUTOR = "mExecutor";
    private static final String FIELD_NAME_REQUEST_CONTEXT = "mRequestContext";
    private static final String FIELD_NAME_REQUEST_FINISHED_LISTENER = "mRequestFinishedListener";

    /**
     * Each Field provider looks up one private field and makes it accessible. On failure it logs
     * and returns null, so the later field.get throws inside the caller's try block and that hook
     * is skipped.
     */
    private static final Lazy<Field> FIELD_CALLBACK = new Lazy<>(new Provider<Field>() {
        @Override
        public Field call() {
            try {
                Field field = CronetUrlRequest.class.getDeclaredField(FIELD_NAME_CALLBACK);
                field.setAccessible(true);
                return field;
            } catch (Throwable t) {
                LogUtil.logErrorWithTag(TAG + "inject callback error: ", t.getMessage());
                return null;
            }
        }
    });

    private static final Lazy<Field> FIELD_EXECUTOR = new Lazy<>(new Provider<Field>() {
        @Override
        public Field call() {
            try {
                Field field = CronetUrlRequest.class.getDeclaredField(FIELD_NAME_EXECUTOR);
                field.setAccessible(true);
                return field;
            } catch (Throwable t) {
                LogUtil.logErrorWithTag(TAG + "inject callback error: ", t.getMessage());
                return null;
            }
        }
    });

    private static final Lazy<Field> FIELD_REQUEST_CONTEXT = new Lazy<>(new Provider<Field>() {
        @Override
        public Field call() {
            try {
                Field field = CronetUrlRequest.class.getDeclaredField(FIELD_NAME_REQUEST_CONTEXT);
                field.setAccessible(true);
                return field;
            } catch (Throwable t) {
                LogUtil.logErrorWithTag(TAG + "inject requestContext error: ", t.getMessage());
                return null;
            }
        }
    });

    private static final Lazy<Field> FIELD_REQUEST_FINISHED_LISTENER = new Lazy<>(new Provider<Field>() {
        @Override
        public Field call() {
            try {
                Field field = CronetUrlRequest.class.getDeclaredField(FIELD_NAME_REQUEST_FINISHED_LISTENER);
                field.setAccessible(true);
                return field;
            } catch (Throwable t) {
                LogUtil.logErrorWithTag(TAG + "inject requestContext error: ", t.getMessage());
                return null;
            }
        }
    });

    /**
     * Set only when this instance swapped in its own callback. It stays null if the request
     * already carried a DefaultCronetChromiumCallback or the swap failed, which is why start()
     * checks it.
     */
    private DefaultCronetChromiumCallback cronetCallback;
    @NonNull
    private UrlRequest urlRequest;

    /**
     * Hooking runs in the constructor, so the fields are replaced before the caller can start the
     * request through this wrapper.
     */
    private MamCronetRequest(@NonNull UrlRequest requestInfo) {
        this.urlRequest = requestInfo;
        try {
            hookCronetRequest();
        } catch (Throwable t) {
            LogUtil.logErrorWithTag(TAG + "hookCronetRequest error: ", t.getMessage());
        }
    }

    private void hookCronetRequest() {
        // Only the concrete Cronet implementation has the reflected fields, so other UrlRequest
        // types are forwarded without metrics.
        if (!(urlRequest instanceof CronetUrlRequest)) {
            LogUtil.logInfo(TAG + "urlRequest is not CronetUrlRequest!");
            return;
        }

        try {
            Field field = FIELD_CALLBACK.get();
            UrlRequest.Callback originCallback = (UrlRequest.Callback) field.get(urlRequest);
            // The instanceof check keeps a request that is wrapped twice from nesting callbacks.
            // The replacement is stored wrapped in VersionSafeCallbacks.UrlRequestCallback.
            if (!(originCallback instanceof DefaultCronetChromiumCallback)) {
                cronetCallback = new DefaultCronetChromiumCallback(originCallback);
                field.set(urlRequest, new VersionSafeCallbacks.UrlRequestCallback(cronetCallback));
            }
        } catch (Throwable t) {
            LogUtil.logErrorWithTag(TAG + "inject callback error: ", t.getMessage());
        }

        // The executor is chosen in this order of precedence: an original finished listener's
        // executor, then the request's own mExecutor, then DEFAULT_EXECUTOR when the reflected
        // value is null or unreadable.
        Executor executor = null;
        try {
            Field field = FIELD_EXECUTOR.get();
            executor = (Executor) field.get(urlRequest);
        } catch (Throwable t) {
            LogUtil.logErrorWithTag(TAG + "executor error: ", t.getMessage());
        }
        if (executor == null) {
            executor = DEFAULT_EXECUTOR.get();
        }

        try {
            Field field = FIELD_REQUEST_FINISHED_LISTENER.get();
            RequestFinishedInfo.Listener originRequestFinishedListener = (RequestFinishedInfo.Listener) field.get(urlRequest);
            // Skipped when the listener is already ours, so repeated wrapping does not chain
            // listeners. A null original is accepted and is simply not forwarded to.
            if (!(originRequestFinishedListener instanceof MamRequestFinishedInfoListener)) {
                if (originRequestFinishedListener != null) {
                    executor = originRequestFinishedListener.getExecutor();
                }

                MamRequestFinishedInfoListener mamRequestFinishedInfoListener = new MamRequestFinishedInfoListener(
                        executor,
                        originRequestFinishedListener,
                        new IMamRequestFinishedListener() {
                            // Runs when Cronet delivers the finished metrics. It reads
                            // cronetCallback at that moment and passes the raw request and its
                            // info to injectRequestMetrics. Any error is logged and swallowed, so
                            // the original listener is still called afterwards.
                            @Override
                            public void onRequestFinished(RequestFinishedInfo requestInfo) {
                                if (requestInfo == null) {
                                    return;
                                }
                                try {
                                    cronetCallback.injectRequestMetrics(urlRequest, requestInfo);
                                } catch (Throwable t) {
                                    LogUtil.logErrorWithTag(TAG + "requestFinishedInfoListener.onRequestFinished error: ", t.getMessage());
                                }
                            }
                        });
                // Replaces whatever listener the request held, stored wrapped in
                // VersionSafeCallbacks.RequestFinishedInfoListener.
                RequestFinishedInfo.Listener listener = new VersionSafeCallbacks.RequestFinishedInfoListener(mamRequestFinishedInfoListener);
                field.set(urlRequest, listener);
            }
        } catch (Throwable t) {
            LogUtil.logErrorWithTag(TAG + "inject callback error: ", t.getMessage());
        }
    }

    /*
     *  of: factory force
     */
    public static UrlRequest of(@NonNull UrlRequest request) {
        // An already wrapped request is returned as is, so repeated calls to of() never stack
        // wrappers. Any other request gets a new wrapper, which is hooked only if it is a
        // CronetUrlRequest.
        if (request instanceof MamCronetRequest) {
            return request;
        } else {
            return new MamCronetRequest(request);
        }
    }

    /**
     * This and the following overrides forward unchanged to the wrapped request.
     */
    @Override
    public void cancel() {
        this.urlRequest.cancel();
    }

    @Override
    public void followRedirect() {
        this.urlRequest.followRedirect();
    }

    @Override
    public void getStatus(StatusListener listener) {
        this.urlRequest.getStatus(listener);
    }

    @Override
    public boolean isDone() {
        return this.urlRequest.isDone();
    }

    @Override
    public void read(ByteBuffer byteBuffer) {
        this.urlRequest.read(byteBuffer);
    }

    @Override
    public void start() {
        // The callback is told before the real start, so its start point comes before any network
        // activity. Without a hooked callback this is a plain delegation.
        if (null != this.cronetCallback) {
            this.cronetCallback.onStartCall(this.urlRequest);
        }
        this.urlRequest.start();
    }

}
