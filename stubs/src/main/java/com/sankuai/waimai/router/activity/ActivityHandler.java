// Stand-in for the router library's activity handler: builds the intent for a route and starts it.
package com.sankuai.waimai.router.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.utils.RouterUtils;
import com.sankuai.waimai.router.utils.TypeKind;

import java.util.Map;

public class ActivityHandler extends UriHandler {
    @Nullable
    private final Object mTarget;
    @Nullable
    private final Map<String, Integer> mParams;

    /** For subclasses that build their own intent. */
    public ActivityHandler() {
        this((Object) null, null);
    }

    public ActivityHandler(@NonNull Class<? extends Activity> activityClass, @Nullable Map<String, Integer> params) {
        this((Object) activityClass, params);
    }

    public ActivityHandler(@NonNull String activityClassName, @Nullable Map<String, Integer> params) {
        this((Object) activityClassName, params);
    }

    private ActivityHandler(@Nullable Object target, @Nullable Map<String, Integer> params) {
        mTarget = target;
        mParams = params;
    }

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return true;
    }

    @NonNull
    protected Intent buildIntent(@NonNull UriRequest request) {
        Intent intent = new Intent();
        if (mTarget instanceof Class) {
            intent.setClass(request.getContext(), (Class<?>) mTarget);
        } else if (mTarget instanceof String) {
            intent.setClassName(request.getContext(), (String) mTarget);
        }
        return intent;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        Intent intent = buildIntent(request);
        if (intent.getData() == null) {
            intent.setData(request.getUri());
        }
        if (mParams != null) {
            Bundle typed = new Bundle();
            Uri uri = request.getUri();
            for (String name : RouterUtils.getQueryParameterNames(uri)) {
                Integer type = mParams.get(name);
                if (type != null) {
                    TypeKind.put(typed, type, name, uri.getQueryParameter(name));
                }
            }
            intent.putExtras(typed);
        }
        callback.onComplete(startActivity(request, intent));
    }

    /** Starts the intent with the request's extras, flags and request code; gives 200, 404 or 403. */
    public static int startActivity(@NonNull UriRequest request, @NonNull Intent intent) {
        Context context = request.getContext();
        Bundle extras = request.getField(Bundle.class, UriRequest.FIELD_INTENT_EXTRA);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(request.getIntField(UriRequest.FIELD_INTENT_FLAGS, 0));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            request.setErrorMessage("no activity for " + intent);
            return 404;
        }
        Integer requestCode = request.getField(Integer.class, UriRequest.FIELD_REQUEST_CODE);
        try {
            if (requestCode != null && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return 200;
        } catch (ActivityNotFoundException e) {
            request.setErrorMessage(e.toString());
            return 404;
        } catch (SecurityException e) {
            request.setErrorMessage(e.toString());
            return 403;
        }
    }
}
