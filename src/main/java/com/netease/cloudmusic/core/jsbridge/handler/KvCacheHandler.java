/*
 * Backs a key-value store for H5 and RN pages with the preferences file "h5kvCache", offering add,
 * update, query, delete and a batch set. Every action reads the message payload, rejects a missing
 * payload with an error code, touches the preferences and sends one response. Writes use apply, so
 * they reach disk asynchronously while the ok is sent at once. Values are stored as strings.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.utils.PreferenceUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KvCacheHandler extends BaseContainerHandler {
    public KvCacheHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType containerType) {
        return containerType == ContainerType.H5 || containerType == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        // "add" and "update" go to classes with identical bodies, so both insert or overwrite.
        handlerClasses.put("add", KvAddHandler.class);
        handlerClasses.put("update", KvUpdateHandler.class);
        handlerClasses.put("query", KvQueryHandler.class);
        handlerClasses.put("delete", KvRemoveHandler.class);
        handlerClasses.put("set", KvBatchSetHandler.class);
    }

    private static class KvAddHandler extends BaseSyncHandler {
        public KvAddHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(@NonNull JsMessage message) {
            JSONObject params = message.getPayload();
            message.getTimestamp();
            message.getObjectId();

            // A missing payload answers 500 here; the batch "set" handler answers 400 for the same
            // case.
            if (params == null) {
                bridge.sendResponse(JsResponse.withCode(message, 500));
                return;
            }

            String key = params.optString("key");
            // A missing "value" becomes "", so add stores an empty string rather than removing the
            // key. A number such as 5 is stored as "5", because optString converts it.
            String value = params.optString("value");

            // optString gives "" when "key" is absent, so both an empty and a missing key are
            // refused with 500.
            if (TextUtils.isEmpty(key)) {
                bridge.sendResponse(JsResponse.withCode(message,500));
                return;
            }

            // putString replaces any earlier value for the key, so adding an existing key
            // overwrites it. apply updates memory now and writes to disk later.
            PreferenceUtils.getPreferences("h5kvCache", true).edit().putString(key, value).apply();
            bridge.sendResponse(JsResponse.ok(message));
        }
    }

    private static class KvUpdateHandler extends BaseSyncHandler {
        public KvUpdateHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(@NonNull JsMessage message) {
            JSONObject params = message.getPayload();
            message.getTimestamp();
            message.getObjectId();

            if (params == null) {
                bridge.sendResponse(JsResponse.withCode(message, 500));
                return;
            }

            String key = params.optString("key");
            String value = params.optString("value");

            if (TextUtils.isEmpty(key)) {
                bridge.sendResponse(JsResponse.withCode(message,500));
                return;
            }
            // Behaves the same as add, so updating a key that was never stored simply creates it.
            PreferenceUtils.getPreferences("h5kvCache", true).edit().putString(key, value).apply();
            bridge.sendResponse(JsResponse.ok(message));
        }
    }

    private static class KvQueryHandler extends BaseSyncHandler {
        public KvQueryHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(@NonNull JsMessage message) {
            JSONObject params = message.getPayload();
            message.getTimestamp();
            message.getObjectId();

            if (params == null) {
                bridge.sendResponse(JsResponse.withCode(message, 500));
                return;
            }

            String key = params.optString("key");

            if (TextUtils.isEmpty(key)) {
                bridge.sendResponse(JsResponse.withCode(message,500));
                return;
            }
            // A key that was never stored reads back as "", which looks the same as a key stored
            // with an empty value.
            String value = PreferenceUtils.getPreferences("h5kvCache", true).getString(key, "");
            bridge.sendResponse(JsResponse.okWithValues(message, "value", value));
        }
    }

    private static class KvRemoveHandler extends BaseSyncHandler {
        public KvRemoveHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(@NonNull JsMessage message) {
            JSONObject params = message.getPayload();
            message.getTimestamp();
            message.getObjectId();

            if (params == null) {
                bridge.sendResponse(JsResponse.withCode(message, 500));
                return;
            }

            try {
                // getJSONArray throws when "keys" is absent or is not an array; the catch then
                // answers 500.
                JSONArray keys = params.getJSONArray("keys");
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    // Empty or missing entries are skipped. For example, ["a","",3] removes "a"
                    // and "3", because optString turns 3 into "3".
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // Each key opens its own editor and applies it separately. Removing a key that
                    // is not stored has no effect.
                    PreferenceUtils.getPreferences("h5kvCache", true).edit().remove(key).apply();
                }
                // Ok is sent even when no key was removed, for example for an empty array.
                bridge.sendResponse(JsResponse.ok(message));
            } catch (JSONException e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.withCode(message, 500));
            }
        }
    }

    private static class KvBatchSetHandler extends BaseSyncHandler {
        public KvBatchSetHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(@NonNull JsMessage message) {
            JSONObject params = message.getPayload();
            message.getTimestamp();
            message.getObjectId();

            if (params == null) {
                bridge.sendResponse(JsResponse.withCode(message, 400));
                return;
            }

            // A single editor collects all pairs, so they are applied together in one apply.
            SharedPreferences.Editor editor = PreferenceUtils.getPreferences("h5kvCache", true).edit();
            // Every top-level payload key becomes a storage key. For {"a":1,"b":{"c":2}}, "a" is
            // stored as "1" and "b" as the JSON text {"c":2}.
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.opt(key);
                if (value != null) {
                    editor.putString(key, value.toString());
                }
            }
            // An empty payload {} writes nothing and still answers ok.
            editor.apply();
            bridge.sendResponse(JsResponse.ok(message));
        }
    }
}
