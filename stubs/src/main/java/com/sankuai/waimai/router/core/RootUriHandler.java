// Stand-in for the router library's RootUriHandler: the chain of child handlers (by priority), global
// interceptors and completion reporting.
package com.sankuai.waimai.router.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class RootUriHandler extends UriHandler {
    private static final class Child {
        final UriHandler handler;
        final int priority;

        Child(UriHandler handler, int priority) {
            this.handler = handler;
            this.priority = priority;
        }
    }

    private final Context mContext;
    private final List<Child> mChildren = new ArrayList<>();
    @Nullable
    private OnCompleteListener mGlobalOnCompleteListener;

    public RootUriHandler(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Larger priority runs first; equal priorities keep the order they were added in. */
    public RootUriHandler addChildHandler(@NonNull UriHandler handler, int priority) {
        synchronized (mChildren) {
            int i = 0;
            while (i < mChildren.size() && mChildren.get(i).priority >= priority) {
                i++;
            }
            mChildren.add(i, new Child(handler, priority));
        }
        return this;
    }

    @SafeVarargs
    public final void addInterceptors(@NonNull Class<? extends UriInterceptor>... classes) {
        for (Class<? extends UriInterceptor> c : classes) {
            try {
                addInterceptor(c.newInstance());
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create interceptor " + c.getName(), e);
            }
        }
    }

    public void setGlobalOnCompleteListener(@Nullable OnCompleteListener listener) {
        mGlobalOnCompleteListener = listener;
    }

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        List<Child> children;
        synchronized (mChildren) {
            children = new ArrayList<>(mChildren);
        }
        next(children, 0, request, callback);
    }

    private void next(final List<Child> children, final int index, final UriRequest request, final UriCallback callback) {
        if (index >= children.size()) {
            callback.onNext();
            return;
        }
        children.get(index).handler.handle(request, new UriCallback() {
            @Override
            public void onNext() {
                next(children, index + 1, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }

    public void startUri(@NonNull final UriRequest request) {
        if (request.isUriEmpty()) {
            request.setErrorMessage("uri is empty");
            complete(request, 400);
            return;
        }
        Debugger.d("start uri %s", request);
        try {
            handle(request, new UriCallback() {
                @Override
                public void onNext() {
                    complete(request, 404);
                }

                @Override
                public void onComplete(int resultCode) {
                    complete(request, resultCode);
                }
            });
        } catch (RuntimeException e) {
            Debugger.e("uri %s failed: %s", request, e);
            if (mGlobalOnCompleteListener != null) {
                mGlobalOnCompleteListener.onMessage(request.toString(), e);
            }
            complete(request, 500);
        }
    }

    private void complete(UriRequest request, int resultCode) {
        request.putField(UriRequest.FIELD_RESULT_CODE, resultCode);
        OnCompleteListener listener = request.getOnCompleteListener();
        if (resultCode == 200) {
            if (listener != null) {
                listener.onSuccess(request);
            }
            if (mGlobalOnCompleteListener != null) {
                mGlobalOnCompleteListener.onSuccess(request);
            }
        } else {
            if (listener != null) {
                listener.onError(request, resultCode);
            }
            if (mGlobalOnCompleteListener != null) {
                mGlobalOnCompleteListener.onError(request, resultCode);
            }
        }
    }
}
