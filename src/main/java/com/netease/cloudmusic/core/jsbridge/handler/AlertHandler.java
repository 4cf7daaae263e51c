package com.netease.cloudmusic.core.jsbridge.handler;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.utils.StringUtils2;

import org.json.JSONArray;

public class AlertHandler extends RnEnabledHandler {
    public AlertHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("alert", ShowAlertHandler.class);
    }

    public static class ShowAlertHandler extends RnEnabledActionHandler {

        public ShowAlertHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void dispatch2(final JsMessage message) {
            String title = message.getParams().optString("title");
            String content = message.getParams().optString("message");
            String cancelText = message.getParams().optString("cancel");
            String destructiveText = message.getParams().optString("destructive");

            JSONArray buttonsArr = message.getParams().optJSONArray("buttons");
            String positiveText = "";
            if (buttonsArr != null && buttonsArr.length() > 0) {
                positiveText = buttonsArr.optString(0, "");
            }

            final String positText = positiveText;

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(bridge.getActivity());
            if (StringUtils2.isNotBlank(title)) {
                dialogBuilder.C(title);
            }

            if (StringUtils2.isNotBlank(content)) {
                dialogBuilder.j(content);
            }

            dialogBuilder.g(true);

            if (StringUtils2.isNotBlank(positiveText)) {
                dialogBuilder.y(positiveText);
            }

            if (StringUtils2.isNotBlank(cancelText)) {
                dialogBuilder.q(cancelText);
            }

            if (StringUtils2.isNotBlank(destructiveText)) {
                dialogBuilder.u(destructiveText);
            }

            dialogBuilder.cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    bridge.sendResponse(JsResponse.okWithValues(message, "button", cancelText));
                }
            });

            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void d(MaterialDialog dialog) {
                    bridge.sendResponse(JsResponse.okWithValues(message, "button", positText));
                }

                @Override
                public void b(MaterialDialog dialog) {
                    bridge.sendResponse(JsResponse.okWithValues(message, "button", cancelText));
                }

                @Override
                public void c(MaterialDialog dialog) {
                    bridge.sendResponse(JsResponse.okWithValues(message, "button", destructiveText));
                }

            });

            dialogBuilder.d().show();
        }
    }
}
