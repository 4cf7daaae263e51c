/*
 * Exposes app-level bridge calls to H5 and React Native containers and pushes foreground and
 * background events to the page. The constructor registers a lifecycle observer on the bridge's
 * activity, so pausing and resuming that activity emit enterBackground and enterForeground events
 * until it is destroyed. registerHandlers maps the method names info, installApk and isInstalled
 * to nested synchronous handler classes, each reading its JSON payload and answering through
 * bridge.sendResponse.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cloudmusic.appground.IAppGroundManager;
import com.netease.cloudmusic.common.AppConfig;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.IJSBridgeService;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.event.AppLifecycleEvents;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.utils.ApkInstaller;
import com.netease.cloudmusic.utils.VersionUtils;

import org.json.JSONObject;

public class AppHandler extends BaseContainerHandler {
    public AppHandler(JsBridgeDispatcher bridge) {
        super(bridge);
        observeLifecycle(bridge.getActivity());
    }

    /**
     * Only activities implementing LifecycleOwner are observed; a null or plain activity means no
     * lifecycle events are sent.
     */
    private void observeLifecycle(@Nullable Activity activity) {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    // The observer removes itself on destroy so the finished lifecycle no longer
                    // holds this anonymous observer, and with it the handler and bridge it
                    // references.
                    if (bridge.getActivity() instanceof LifecycleOwner) {
                        ((LifecycleOwner) bridge.getActivity()).getLifecycle().removeObserver(this);
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    // Background is signalled on pause and foreground on resume, so each hide and
                    // show of the activity yields one pair of events.
                    bridge.sendEvent(AppLifecycleEvents.enterBackground());
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    bridge.sendEvent(AppLifecycleEvents.enterForeground());
                }
            });
        }
    }

    @Override
    public boolean supports(ContainerType containerType) {
        return containerType == ContainerType.H5 || containerType == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        // Keys are the method names the page calls; each value is the handler class for that name.
        handlerClasses.put("info", AppInfoHandler.class);
        handlerClasses.put("installApk", InstallApkHandler.class);
        handlerClasses.put("isInstalled", IsInstalledHandler.class);
    }

    private static class IsInstalledHandler extends BaseSyncHandler {
        public IsInstalledHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(JsMessage message) {
            JSONObject payload = message.getPayload();
            // The isNull check turns a JSON null into a Java null, because optString would return
            // the text "null" for it; a missing, null or empty name answers 400.
            String packageName = payload.isNull("packageName") ? null : payload.optString("packageName");
            if (TextUtils.isEmpty(packageName)) {
                bridge.sendResponse(JsResponse.withCode(message, 400));
                return;
            }
            boolean installed = ApkInstaller.isAppInstalled(packageName);
            // Responds ok with a boolean installed value.
            bridge.sendResponse(JsResponse.okWithValues(message, "installed", installed));
        }

    }

    private static class InstallApkHandler extends BaseSyncHandler {
        public InstallApkHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(JsMessage message) {
            JSONObject payload = message.getPayload();
            // Same null handling as packageName: a missing, null or empty filePath answers 400.
            String filePath = payload.isNull("filePath") ? null : payload.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                bridge.sendResponse(JsResponse.withCode(message, 400));
                return;
            }
            // Answers ok when installApk returns true and 500 when it returns false.
            if (ApkInstaller.installApk(filePath)) {
                bridge.sendResponse(JsResponse.ok(message));
            } else {
                bridge.sendResponse(JsResponse.withCode(message, 500));
            }
        }
    }

    private static class AppInfoHandler extends BaseSyncHandler {
        public AppInfoHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(JsMessage message) {
            // Collects app name, version name, build version and package name for the response.
            String name = ServiceLocator2.getService(IJSBridgeService.class).getAppName();
            String version = VersionUtils.getVersionName(AppContext.getContext());
            String build = AppConfig.buildVersion;
            String bundleId = AppContext.getContext().getPackageName();
            // State is "active" when the app is in the foreground and "background" otherwise.
            String state = ServiceLocator2.getService(IAppGroundManager.class).isForeground() ? "active" : "background";
            bridge.sendResponse(JsResponse.okWithValues(message, "name", name,
                    "platform", "android", "version", version,
                    "buildVersion", build, "bundleId", bundleId,
                    "state", state));
        }
    }
}
