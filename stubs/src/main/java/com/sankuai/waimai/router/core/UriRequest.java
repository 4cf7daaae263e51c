// Stand-in for the router library's UriRequest: one navigation request (context, uri, fields, intent extras).
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.components.UriSourceTools;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds one navigation request: a context, a uri (null becomes Uri.EMPTY) and a map of fields.
 * Typed getters return the default when a field is missing or of another type. Intent extras live
 * in a Bundle under FIELD_INTENT_EXTRA, which the first putExtra creates. start hands the request
 * to Router.startUri.
 */
public class UriRequest {
    public static final String FIELD_ERROR_MSG = "com.sankuai.waimai.router.core.error.msg";
    public static final String FIELD_RESULT_CODE = "com.sankuai.waimai.router.core.result";
    public static final String FIELD_INTENT_EXTRA = "com.sankuai.waimai.router.activity.intent_extra";
    public static final String FIELD_INTENT_FLAGS = "com.sankuai.waimai.router.activity.flags";
    public static final String FIELD_REQUEST_CODE = "com.sankuai.waimai.router.activity.request_code";

    @NonNull
    private Context mContext;
    @NonNull
    private Uri mUri;
    @NonNull
    private final HashMap<String, Object> mFields;
    @Nullable
    private OnCompleteListener mOnCompleteListener;

    public UriRequest(@NonNull Context context, Uri uri, HashMap<String, Object> fields) {
        mContext = context;
        mUri = uri == null ? Uri.EMPTY : uri;
        mFields = fields == null ? new HashMap<String, Object>() : fields;
    }

    public UriRequest(@NonNull Context context, Uri uri) {
        this(context, uri, new HashMap<String, Object>());
    }

    public UriRequest(@NonNull Context context, String uri, HashMap<String, Object> fields) {
        this(context, uri == null ? Uri.EMPTY : Uri.parse(uri), fields);
    }

    public UriRequest(@NonNull Context context, String uri) {
        this(context, uri, new HashMap<String, Object>());
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    public UriRequest setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    @NonNull
    public Uri getUri() {
        return mUri;
    }

    public UriRequest setUri(@NonNull Uri uri) {
        mUri = uri;
        return this;
    }

    public boolean isUriEmpty() {
        return Uri.EMPTY.equals(mUri) || TextUtils.isEmpty(mUri.toString());
    }

    public <T> T getField(@NonNull Class<T> type, @NonNull String key) {
        return getField(type, key, null);
    }

    public <T> T getField(@NonNull Class<T> type, @NonNull String key, T defaultValue) {
        Object value = mFields.get(key);
        if (value != null && type.isInstance(value)) {
            return type.cast(value);
        }
        return defaultValue;
    }

    public String getStringField(@NonNull String key) {
        return getField(String.class, key, null);
    }

    public String getStringField(@NonNull String key, String defaultValue) {
        return getField(String.class, key, defaultValue);
    }

    public int getIntField(@NonNull String key, int defaultValue) {
        return getField(Integer.class, key, defaultValue);
    }

    public boolean getBooleanField(@NonNull String key, boolean defaultValue) {
        return getField(Boolean.class, key, defaultValue);
    }

    public UriRequest putField(@NonNull String key, Object value) {
        if (value != null) {
            mFields.put(key, value);
        }
        return this;
    }

    /** The intent extras the started activity (or dialog) receives. */
    @NonNull
    private Bundle extras() {
        Bundle extras = getField(Bundle.class, FIELD_INTENT_EXTRA);
        if (extras == null) {
            extras = new Bundle();
            mFields.put(FIELD_INTENT_EXTRA, extras);
        }
        return extras;
    }

    public UriRequest putExtra(String name, int value) {
        extras().putInt(name, value);
        return this;
    }

    public UriRequest putExtra(String name, boolean value) {
        extras().putBoolean(name, value);
        return this;
    }

    public UriRequest putExtra(String name, String value) {
        extras().putString(name, value);
        return this;
    }

    public UriRequest putExtra(String name, Parcelable value) {
        extras().putParcelable(name, value);
        return this;
    }

    public UriRequest putExtra(String name, Serializable value) {
        extras().putSerializable(name, value);
        return this;
    }

    /** Adds intent flags to those already set. */
    public UriRequest addIntentFlags(int flags) {
        mFields.put(FIELD_INTENT_FLAGS, getIntField(FIELD_INTENT_FLAGS, 0) | flags);
        return this;
    }

    /** Starts the target activity for a result with this request code. */
    public UriRequest activityRequestCode(int requestCode) {
        mFields.put(FIELD_REQUEST_CODE, requestCode);
        return this;
    }

    /** Where the request comes from (UriSourceTools); routes registered as internal refuse external requests. */
    public UriRequest from(int from) {
        mFields.put(UriSourceTools.FIELD_FROM, from);
        return this;
    }

    public int getFrom() {
        return UriSourceTools.getSource(this);
    }

    public UriRequest setErrorMessage(String message) {
        return putField(FIELD_ERROR_MSG, message);
    }

    public UriRequest onComplete(OnCompleteListener listener) {
        mOnCompleteListener = listener;
        return this;
    }

    @Nullable
    public OnCompleteListener getOnCompleteListener() {
        return mOnCompleteListener;
    }

    public void start() {
        Router.startUri(this);
    }

    @NonNull
    @Override
    public String toString() {
        return mUri.toString();
    }
}
