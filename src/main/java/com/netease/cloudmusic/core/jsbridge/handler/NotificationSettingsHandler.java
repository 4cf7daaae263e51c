/*
 * Exposes notification permission to pages through three actions: open system settings, read
 * whether app notifications are enabled, and a request that may show a dialog. Each action replies
 * through bridge callbacks addressed by the objectId and callback arguments.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.DialogStrings;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.service.DialogCallback;
import com.netease.cloudmusic.service.IPlayliveService;

import org.json.JSONObject;

public class NotificationSettingsHandler extends EventHandlerBase {
    public NotificationSettingsHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("openSystemSetting", OpenSystemSettingHandler.class);
        handlerClasses.put("status", NotificationStatusHandler.class);
        handlerClasses.put("request", NotificationRequestHandler.class);
    }

    private static class OpenSystemSettingHandler extends AbstractHandler {
        public OpenSystemSettingHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void execute2(JSONObject params, long objectId, String callback) {
            // Opens the general Settings screen, not the app's own notification page.
            Intent intent = new Intent("android.settings.SETTINGS");
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                AppContext.getContext().startActivity(intent);
                bridge.sendCallback(objectId, callback, "success", false);
            } catch (ActivityNotFoundException e) {
                // Only a missing settings activity is caught, and it is reported as 500.
                bridge.sendErrorCode(500, objectId ,callback);
            }
        }
    }

    private static class NotificationStatusHandler extends AbstractHandler {
        public NotificationStatusHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void execute2(JSONObject params, long objectId, String callback) {
            // Reflects the app-wide notification switch and reports it under "pushNotification".
            boolean areNotificationsEnabled = NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
            bridge.sendCallback(objectId, callback, "pushNotification", areNotificationsEnabled);
        }
    }

    private static class NotificationRequestHandler extends AbstractHandler {
        public NotificationRequestHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void execute2(JSONObject params, long objectId, String callback) {
            String scope = params.optString("scope");
            String title = params.optString("title");
            String message = params.optString("message");


            // Any other scope, including a missing one (""), skips straight to granted false.
            if (scope.equals("pushNotification")) {
                boolean areNotificationsEnabled = NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
                if (areNotificationsEnabled) {
                    bridge.sendCallback(objectId, callback, "granted", true);
                    return;
                }

                // When message is empty, the default title resource is used; otherwise the given
                // title is used.
                String dialogTitle = TextUtils.isEmpty(message) ?
                        bridge.getActivity().getResources().getString(DialogStrings.DEFAULT_TITLE) : title;
                // The dialog comes from the service registered as "playlive". Its callback
                // overrides nothing, so button presses send nothing back.
                ServiceLocator2.getServiceByNameTyped("playlive", IPlayliveService.class).showDialog(
                        bridge.getActivity(),
                        dialogTitle,
                        message,
                        DialogStrings.POSITIVE,
                        DialogStrings.NEGATIVE,
                        new DialogCallback() {
                        });
            }
            // Reached when notifications are off, right after the dialog is shown. The page
            // therefore gets granted false without waiting for the user.
            bridge.sendCallback(objectId, callback, "granted", false);
        }
    }


}
