/*
 * Exposes toast and loading-indicator actions to pages. ToastHandler maps four action names to
 * nested handlers built on RnEnabledActionHandler: show a toast with an optional position and
 * vertical offset, show a loading indicator, dismiss it, and a hide action that does nothing. The
 * two loading actions go through IJSBridgeService. Successful actions send no response; only
 * failures reply.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.jsbridge.IJSBridgeService;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.utils.ScreenUtils;
import com.netease.cloudmusic.utils.ToastUtils;

import org.json.JSONObject;

/**
 * H5对应的Toast组件
 */
public class ToastHandler extends RnEnabledHandler {

    public ToastHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("show", ShowToastHandler.class);
        handlerClasses.put("hide", HideToastHandler.class);
        handlerClasses.put("showLoading", ShowLoadingHandler.class);
        handlerClasses.put("dismissLoading", DismissLoadingHandler.class);
    }

    public static class ShowLoadingHandler extends RnEnabledActionHandler {
        public ShowLoadingHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void execute2(JSONObject payload, long id, String cb) {
            Fragment host = bridge.getFragment();
            IJSBridgeService service = ServiceLocator2.getService(IJSBridgeService.class);
            // Passes both the fragment and the activity to the service. Only a false result is
            // reported, as 500.
            boolean success = service.toastShowLoading(host, bridge.getActivity());
            if (!success) {
                bridge.sendCodeCallback(500, id, cb);
            }
        }
    }

    public static class DismissLoadingHandler extends RnEnabledActionHandler {

        public DismissLoadingHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void execute2(JSONObject payload, long id, String cb) {
            Fragment host = bridge.getFragment();
            IJSBridgeService service = ServiceLocator2.getService(IJSBridgeService.class);
            // Only a false result is reported, as 500, and success stays silent.
            boolean success = service.toastHideLoading(host, bridge.getActivity());
            if (!success) {
                bridge.sendCodeCallback(500, id, cb);
            }
        }
    }

    public static class HideToastHandler extends RnEnabledActionHandler {

        public HideToastHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        /**
         * The empty dispatch2 override means execute2 is never reached and no response is sent.
         */
        @Override
        public void dispatch2(JsMessage msg) {

        }
    }

    public static class ShowToastHandler extends RnEnabledActionHandler {
        public ShowToastHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void dispatch2(JsMessage msg) {
            String text = msg.getPayload().optString("text");
            // A missing or empty text is rejected with 400 before anything is shown.
            if (TextUtils.isEmpty(text)) {
                bridge.sendResponse(JsResponse.withCode(msg, 400));
                return;
            }
            String position = msg.getPayload().optString("position");
            // Keeps this value unless position is "top" or "center".
            int gravity = -111;
            // The offset is read in dp and converted to pixels before the call. For example,
            // yOffset 10 passes ScreenUtils.dpToPx(10).
            int yOffset = msg.getPayload().optInt("yOffset", 0);
            if ("top".equals(position)) {
                gravity = Gravity.TOP;
            } else if ("center".equals(position)) {
                gravity = Gravity.CENTER;
            }
            ToastUtils.showToastAt(text, gravity, ScreenUtils.dpToPx(yOffset));
        }
    }
}
