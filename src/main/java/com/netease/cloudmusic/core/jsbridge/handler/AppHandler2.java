/*
 * Lets a page ask whether another app is installed and open an activity in it. AppHandler2 maps
 * the action names "checkIsInstalled" and "openApp" to two nested handler classes, and it accepts
 * RN containers on top of whatever its parent accepts. Both handlers read a "scheme" string from
 * the payload and reply 500 when the message, the payload or the scheme is missing. They differ in
 * how they use that string: one treats it as JSON naming a component, the other as a package name.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHandler2 extends EventHandlerBase {
    public AppHandler2(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType type) {
        return super.supports(type) || type == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("checkIsInstalled", CheckInstalledHandler.class);
        handlerClasses.put("openApp", OpenAppHandler.class);
    }
    /**
     * Accepts Flutter and RN containers on top of the H5 default from AbstractHandler.
     */
    public static class OpenAppHandler extends AbstractHandler {
        public OpenAppHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }
        @Override
        public boolean supports(ContainerType type) {
            return super.supports(type) || type == ContainerType.FLUTTER ||type == ContainerType.RN;
        }
        /**
         * A component that the package manager cannot find counts as not exported.
         */
        private boolean isExported(Context context, ComponentName componentName) {
            try {
                ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, 0);
                return info != null && info.exported;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        @Override
        public void dispatch2(@NonNull JsMessage msg) {
            if (msg == null) {
                bridge.sendResponse(JsResponse.withCode(msg, 500));
                return;
            }
            JSONObject payload = msg.getPayload();
            if (payload == null) {
                bridge.sendResponse(JsResponse.withCode(msg, 500));
                return;
            }
            // The scheme is itself a JSON string, for example
            // {"appId":"com.example.app","pageName":"com.example.app.MainActivity"}, and it is
            // turned into an explicit component.
            String scheme = payload.optString("scheme");
            if (TextUtils.isEmpty(scheme)) {
                bridge.sendResponse(JsResponse.withCode(msg, 500));
                return;
            }
            try {
                JSONObject schemeJSONObject = new JSONObject(scheme);
                String targetAppId = schemeJSONObject.optString("appId");
                String targetPageName = schemeJSONObject.optString("pageName");
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(targetAppId, targetPageName);
                Context context = bridge.getActivity();
                // Only activities in this app's own package are checked. A non-exported one is
                // refused with 403, while components in other packages go straight to
                // startActivity.
                if (context.getPackageName().equals(targetAppId) && !isExported(context, componentName)) {
                    bridge.sendResponse(JsResponse.withCode(msg, 403));
                    return;
                }
                intent.setComponent(componentName);
                // Asks for the target activity to be launched as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A successful launch sends no response. A scheme that is not valid JSON is only
                // logged and also sends none.
                bridge.getActivity().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                // Thrown when the component does not exist, and reported as 500.
                bridge.sendResponse(JsResponse.withCode(msg, 500));
            }
        }

    }
    public static class CheckInstalledHandler extends AbstractHandler {
        public CheckInstalledHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }
        /**
         * The scheme is used as a package name. getApplicationInfo throws NameNotFoundException
         * for a package that is not installed, so that exception, and any other, gives false.
         */
        private boolean isInstalled(Context context, String scheme) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(scheme, 0);
                if (info != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(CheckInstalledHandler.class.toString(), e.toString());
            }
            catch (Exception e) {
                Log.w(CheckInstalledHandler.class.toString(), e.toString());
            }
            return false;
        }
        @Override
        public boolean supports(ContainerType type) {
            return super.supports(type) || type == ContainerType.FLUTTER ||type == ContainerType.RN;
        }
        @Override
        public void dispatch2(@NonNull JsMessage msg) {
            if (msg == null) {
                bridge.sendResponse(JsResponse.withCode(msg, 500));
                return;
            }
            JSONObject payload = msg.getPayload();
            if (payload == null) {
                bridge.sendResponse(JsResponse.withCode(msg, 500));
                return;
            }
            String scheme = payload.optString("scheme");
            if (TextUtils.isEmpty(scheme)) {
                bridge.sendResponse(JsResponse.withCode(msg, 500));
                return;
            }
            Context context = bridge.getActivity();
            boolean success = isInstalled(context, scheme);
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("success",success);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Once a scheme is present the reply is always ok, with {"success": true} or
            // {"success": false}. The page therefore learns the result from the data, not from the
            // code.
            bridge.sendResponse(JsResponse.okWithData(msg, jsObj));

        }
    }
}
