/*
 * Routes a URI request to a dialog. handleInternal first builds a Bundle from the request's
 * intent-extra Bundle plus typed query parameters. It then lets an optional StartFragmentAction
 * stored on the request run with that Bundle. Finally it hands the Bundle to launchDialog when the
 * request's context is a FragmentActivity. mParams decides which query parameters are copied and
 * how each is parsed.
 */
package com.sankuai.waimai.router.fragment.dialog;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.fragment.StartFragmentAction;
import com.sankuai.waimai.router.utils.RouterUtils;
import com.sankuai.waimai.router.utils.TypeKind;

import java.util.Map;

/**
 * 打开DialogFragment的UriHandler，将URI中的参数按类型写入Bundle
 */
public class DialogFragmentHandler extends UriHandler {
    /**
     * Maps each query parameter name to a TypeKind ordinal and is held by reference as passed in.
     * A null map means no query parameter is copied.
     */
    private final Map<String, Integer> mParams;

    public DialogFragmentHandler(final Map<String, Integer> params) {
        this.mParams = params;
    }

    private Bundle buildBundle(UriRequest request) {
        final Bundle bundle;
        // When the request already carries an extras Bundle, that same object is filled and
        // returned. Parsed parameters are added to it and replace values under equal keys.
        Bundle extras = request.getField(Bundle.class, "com.sankuai.waimai.router.activity.intent_extra");
        if (extras != null) {
            bundle = extras;
        } else {
            bundle = new Bundle();
        }
        if (null == mParams) {
            return bundle;
        }
        final Uri uri = request.getUri();
        // Example: with mParams mapping userId to TypeKind.INT.ordinal(), ?userId=42&from=push
        // stores int 42 under userId, and from is skipped because it has no entry. A value such as
        // userId=abc makes Integer.parseInt throw NumberFormatException out of handleInternal
        // before the callback runs.
        for (String paramName : RouterUtils.getQueryParameterNames(uri)) {
            String paramValue = uri.getQueryParameter(paramName);
            final Integer paramType = mParams.get(paramName);
            if (null == paramType) {
                continue;
            }
            put(bundle, paramType, paramName, paramValue);

        }
        return bundle;
    }

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        // Accepts every request; choosing this handler is left to the path it was registered
        // under.
        return true;
    }

    @Override
    protected void handleInternal(@NonNull final UriRequest request, @NonNull UriCallback callback) {
        final Bundle bundle = buildBundle(request);
        final StartFragmentAction fragmentAction = request.getField(StartFragmentAction.class,
                "StartFragmentAction");
        // Both branches launch with the same Bundle and report 200. When an action exists it runs
        // first, so it can add to the Bundle before launchDialog sees it, and its boolean result
        // is not read.
        if (null == fragmentAction) {
            launch(request, bundle);
            callback.onComplete(200);
            return;
        }
        fragmentAction.startFragment(request, bundle);
        launch(request, bundle);
        callback.onComplete(200);
    }

    // 由子类实现Dialog的展示
    protected void launchDialog(final FragmentActivity fragmentActivity, final Bundle bundle) {
        throw null;
    }

    private void launch(final UriRequest request, final Bundle bundle) {
        // With any other context nothing is shown, yet handleInternal still completes with 200.
        if (request.getContext() instanceof FragmentActivity) {
            launchDialog((FragmentActivity) request.getContext(), bundle);
        }
    }

    /**
     * paramType is compared with TypeKind ordinals, so reordering TypeKind changes how every registered map
     * is read. An unknown ordinal writes nothing. CHAR keeps only the first character and throws
     * on an empty value.
     */
    private void put(final Bundle bundle, Integer paramType, @NonNull String key, @NonNull String value) {
        if (paramType == TypeKind.BYTE.ordinal()) {
            // Parse errors are not caught: "300" is outside byte range, so Byte.parseByte throws.
            bundle.putByte(key, Byte.parseByte(value));
        } else if (paramType == TypeKind.SHORT.ordinal()) {
            bundle.putShort(key, Short.parseShort(value));
        } else if (paramType == TypeKind.INT.ordinal()) {
            bundle.putInt(key, Integer.parseInt(value));
        } else if (paramType == TypeKind.LONG.ordinal()) {
            bundle.putLong(key, Long.parseLong(value));
        } else if (paramType == TypeKind.FLOAT.ordinal()) {
            bundle.putFloat(key, Float.parseFloat(value));
        } else if (paramType == TypeKind.DOUBLE.ordinal()) {
            bundle.putDouble(key, Double.parseDouble(value));
        } else if (paramType == TypeKind.BOOLEAN.ordinal()) {
            // Boolean.parseBoolean never throws; any text other than true, ignoring case, stores
            // false.
            bundle.putBoolean(key, Boolean.parseBoolean(value));
        } else if (paramType == TypeKind.CHAR.ordinal()) {
            bundle.putChar(key, value.charAt(0));
        } else if (paramType == TypeKind.STRING.ordinal()) {
            bundle.putString(key, value);
        }
    }
}
