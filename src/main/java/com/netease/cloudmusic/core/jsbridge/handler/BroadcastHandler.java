/*
 * Lets bridge pages subscribe to and post in-app broadcasts for H5, React Native and Flutter
 * containers. post builds an Intent whose action is the payload name, stores params as a string
 * extra, limits delivery to this app's package and acknowledges at once. on registers a receiver
 * for that action on the bridge's activity; each delivery answers the original message again with
 * the received params, so one subscription produces repeated responses. Receivers are kept in a
 * list and unregistered in release.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;

import java.util.ArrayList;
import java.util.List;

public class BroadcastHandler extends BaseContainerHandler {

    public BroadcastHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType containerType) {
        return containerType == ContainerType.H5 ||
                containerType == ContainerType.RN ||
                containerType == ContainerType.FLUTTER;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("on", OnReceiver.class);
        handlerClasses.put("post", BroadcastSender.class);
    }

    public static class OnReceiver extends BaseSyncHandler {

        private List<BroadcastReceiver> receivers = new ArrayList<>();

        public OnReceiver(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        /**
         * Each receiver holds the message that subscribed, so every delivery is routed back as a
         * response to that call.
         */
        private BroadcastReceiver createReceiver(final JsMessage message) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String params = intent.getStringExtra("params");
                    // The params extra is passed on as JSON text; a broadcast without it yields a
                    // null string.
                    bridge.sendResponse(JsResponse.okWithJson(message, params));
                }
            };
        }

        private void registerReceiver(String broadcastName, JsMessage message) {
            IntentFilter filter = new IntentFilter(broadcastName);
            BroadcastReceiver receiver = createReceiver(message);
            receivers.add(receiver);
            Activity activity = bridge.getActivity();
            if (activity != null) {
                // On TIRAMISU and later the receiver is registered as not exported, so broadcasts
                // from other apps do not reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, filter);
                }
            }
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 ||
                    containerType == ContainerType.RN ||
                    containerType == ContainerType.FLUTTER;
        }

        @Override
        public void dispatch2(JsMessage message) {
            // optString returns an empty string for a missing name, which then becomes the
            // filter's action.
            registerReceiver(message.getPayload().optString("name"), message);
        }

        @Override
        public void release() {
            super.release();
            Activity activity = bridge.getActivity();
            for (BroadcastReceiver receiver : receivers) {
                if (activity != null) {
                    activity.unregisterReceiver(receiver);
                }
            }
        }
    }

    public static class BroadcastSender extends BaseSyncHandler {

        public BroadcastSender(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 ||
                    containerType == ContainerType.RN ||
                    containerType == ContainerType.FLUTTER;
        }

        @Override
        public void dispatch2(JsMessage message) {
            String name = message.getPayload().optString("name");
            String params = message.getPayload().optString("params");
            Intent intent = new Intent(name);
            intent.putExtra("params", params);
            Activity activity = bridge.getActivity();
            if (activity != null) {
                // setPackage restricts delivery to receivers inside this app's package.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
            }
            // Responds ok even when no activity was available and nothing was sent.
            bridge.sendResponse(JsResponse.ok(message));
        }
    }
}
