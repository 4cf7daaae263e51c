/*
 * Answers device queries from H5 and RN pages: wired headset state, a short vibration, and a
 * bundle of build and identity data. The headset and vibrate actions reply at once through
 * callbacks keyed by timestamp and object id. Device info replies with a JSON object and races a
 * one-second main-thread timer against an asynchronous OAID lookup. Each response path clears the
 * pending posts on the shared main Handler.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.NetworkUtils;
import com.netease.cloudmusic.utils.ResolutionUtils;
import com.netease.cloudmusic.utils.oaid.AccountInfoLoader;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHandler extends BaseContainerHandler {

    public DeviceHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType containerType) {
        return containerType == ContainerType.H5 || containerType == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("info", DeviceInfoHandler.class);
        handlerClasses.put("vibrate", VibrateHandler.class);
        handlerClasses.put("headset", HeadsetStatusHandler.class);
    }

    /**
     * 耳机状态
     */
    private static class HeadsetStatusHandler extends BaseSyncHandler {
        public HeadsetStatusHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void execute2(@Nullable JSONObject params, long timestamp, @Nullable String objectId) {
            AudioManager audioManager = (AudioManager) bridge.getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Only wired headsets are checked, so Bluetooth output counts as not connected. A
            // missing AudioManager also gives false.
            boolean isHeadphoneOn = audioManager != null && audioManager.isWiredHeadsetOn();
            bridge.sendCallback(timestamp, objectId, "connected", isHeadphoneOn);
        }
    }

    /**
     * 手机震动
     */
    private static class VibrateHandler extends BaseSyncHandler {

        public VibrateHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void execute2(JSONObject params, long timestamp, String objectId) {
            Vibrator vibrator = (Vibrator) bridge.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // The vibration is a fixed 100 ms; params are not read, so the page cannot choose
                // the length.
                vibrator.vibrate(100);
                bridge.sendCodeCallback(200, timestamp, objectId);
            } else {
                // When there is no vibrator service, the page gets error code 500 instead of 200.
                bridge.sendErrorCode(500, timestamp, objectId);
            }
        }
    }

    static class DeviceInfoHandler extends BaseSyncHandler {
        /**
         * Created lazily by getMainHandler and shared by the timeout post and by respond, which
         * clears it. Everything posted on it runs on the main looper.
         */
        private Handler mainHandler;

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        public DeviceInfoHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public void dispatch2(@NonNull JsMessage message) {
            String deviceDisplayName = NeteaseMusicUtils.getDeviceDisplayName();
            // This is the API level as text, so 30 becomes "30"; it is not the release name.
            String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
            String brand = Build.BRAND;
            String resolution = ResolutionUtils.getScreenSize();
            String deviceId = NetworkUtils.getDeviceId2();
            String manufacturer = Build.MANUFACTURER;
            String device = Build.DEVICE;
            String product = Build.PRODUCT;

            JSONObject object = new JSONObject();
            try {
                object.put("deviceDisplayName", deviceDisplayName);
                object.put("systemVersion", systemVersion);
                object.put("brand", brand);
                object.put("resolution", resolution);
                object.put("deviceId", deviceId);
                object.put("os", "android");
                object.put("manufacturer", manufacturer);
                object.put("device", device);
                object.put("product", product);

                // 内置的回报超过1s，直接回报deviceId
                getMainHandler().postDelayed(() -> respondSuccess(message, object), 1000);

                // Hands this handler, the same data object and the message to InvokeCallback for
                // the asynchronous OAID lookup.
                AccountInfoLoader.getInstance()
                        .getOaid(AppContext.getContext(), new InvokeCallback(this, object, message));

            } catch (JSONException e) {
                e.printStackTrace();
                // Only the puts above can throw, and they all run before the timer is posted. So
                // this path sends 500 with no timer pending.
                respond(false, message, object);
            }
        }

        /**
         * Builds the main-looper Handler on first use and then reuses it. This lets
         * removeCallbacksAndMessages in respond reach the timer posted earlier.
         */
        private Handler getMainHandler() {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            return mainHandler;
        }

        /**
         * Adds the OAID to the shared object and sends it as success. If the put fails, it sends
         * 500 instead. Returns null where a Unit is declared.
         */
        Unit onOaidResult(JSONObject data, JsMessage message, String oaid) {
            try {
                data.put("oaid", oaid);
            } catch (JSONException e) {
                e.printStackTrace();
                // fail when put oaid
                respond(false, message, data);
                return null;
            }
            // success only when putting oaid to data and send success
            respond(true, message, data);
            return null;
        }

        private void respondSuccess(JsMessage message, JSONObject data) {
            respond(true, message, data);
        }

        private void respond(boolean success, JsMessage message, JSONObject data) {
            // Clearing every pending post on mainHandler cancels the one-second timeout. It also
            // drops any respondOnMain post that has not run yet.
            getMainHandler().removeCallbacksAndMessages(null);
            // On the main thread the response goes out directly; from any other thread it is
            // posted to the main looper. Either way, sendResponse runs on the main thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                respondOnMain(success, message, data);
            } else {
                getMainHandler().post(() -> respondOnMain(success, message, data));
            }
        }

        private void respondOnMain(boolean success, JsMessage message, JSONObject data) {
            sendResponse(success, message, data);
        }

        private void sendResponse(boolean success, JsMessage message, JSONObject data) {
            // A failure carries only code 500, without the collected data.
            if (success) {
                bridge.sendResponse(JsResponse.okWithData(message, data));
            } else {
                bridge.sendResponse(JsResponse.withCode(message, 500));
            }
        }

    }
}
