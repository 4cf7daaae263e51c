/*
 * Shows a native dialog built from a script message's payload and reports which button closed it.
 * AlertHandler maps the "alert" action to ShowAlertHandler. Its dispatch2 reads the labels, adds
 * only the non-blank ones to a MaterialDialog builder, and attaches listeners. Each listener sends
 * one response that carries the chosen label under "button".
 */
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
            String title = message.getPayload().optString("title");
            String content = message.getPayload().optString("message");
            String cancelText = message.getPayload().optString("cancel");
            String destructiveText = message.getPayload().optString("destructive");

            // Only the first entry of "buttons" is used as the positive label. With ["OK","Later"]
            // the dialog shows "OK" and ignores "Later". A missing or empty array leaves the label
            // "", and no positive button appears.
            JSONArray buttonsArr = message.getPayload().optJSONArray("buttons");
            String positiveText = "";
            if (buttonsArr != null && buttonsArr.length() > 0) {
                positiveText = buttonsArr.optString(0, "");
            }

            // positiveText is reassigned above, so the anonymous callback cannot capture it; this
            // final copy can be captured.
            final String positText = positiveText;

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(bridge.getActivity());
            if (StringUtils2.isNotBlank(title)) {
                dialogBuilder.title(title);
            }

            if (StringUtils2.isNotBlank(content)) {
                dialogBuilder.content(content);
            }

            // Cancelable lets a back press or an outside touch dismiss the dialog. That path goes
            // through the cancel listener below, which reports the cancel label, and that label is
            // "" when the payload has no "cancel".
            dialogBuilder.cancelable(true);

            if (StringUtils2.isNotBlank(positiveText)) {
                dialogBuilder.positiveText(positiveText);
            }

            if (StringUtils2.isNotBlank(cancelText)) {
                dialogBuilder.negativeText(cancelText);
            }

            if (StringUtils2.isNotBlank(destructiveText)) {
                // The "destructive" label goes on the neutral button, and onNeutral reports it
                // back.
                dialogBuilder.neutralText(destructiveText);
            }

            dialogBuilder.cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    bridge.sendResponse(JsResponse.okWithValues(message, "button", cancelText));
                }
            });

            // Each callback answers with the label text, not an index, so the script tells buttons
            // apart by their text. Two equal labels give the same answer.
            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    bridge.sendResponse(JsResponse.okWithValues(message, "button", positText));
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    bridge.sendResponse(JsResponse.okWithValues(message, "button", cancelText));
                }

                @Override
                public void onNeutral(MaterialDialog dialog) {
                    bridge.sendResponse(JsResponse.okWithValues(message, "button", destructiveText));
                }

            });

            // No response is sent here; the listeners send it later, after the user acts.
            dialogBuilder.build().show();
        }
    }
}
