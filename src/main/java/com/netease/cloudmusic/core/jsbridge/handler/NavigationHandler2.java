/*
 * Bridge module for mini-program navigation: "push" opens a page, "pop" goes back, and "close"
 * closes the host. Each handler reads the current activity from the dispatcher and acts only when
 * it is a MiniProgramHost, replying 200 on success and 500 when the activity is not a host. A push
 * that carries an app id skips the host check and starts the page through the MiniProgramLauncher
 * service instead.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.mp.MiniProgramHost;
import com.netease.cloudmusic.core.mp.MiniProgramLauncher;
import com.netease.cloudmusic.core.statistic.IStatistic;

import org.json.JSONObject;

public class NavigationHandler2 extends EventHandlerBase {
    public NavigationHandler2(JsBridgeDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected void registerHandlers() {
        // This override does not call super, so it registers only these three types and not the
        // base listener entries.
        handlerClasses.put("push", PushHandler.class);
        handlerClasses.put("pop", PopHandler.class);
        handlerClasses.put("close", CloseHandler.class);
    }

    public static class PushHandler extends AbstractHandler {
        public PushHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        /**
         * An empty appId means navigation inside the current host, where the page, query and
         * replace flag go to the host's dispatchEvent; a non-empty appId hands them, with the
         * new-instance flag, to the launcher.
         */
        private void navigate(String appId, String page, String query, boolean replace, long seq, boolean createNewInstance) {
            if (TextUtils.isEmpty(appId)) {
                Activity activity = bridge.getActivity();
                if (activity instanceof MiniProgramHost) {
                    ((MiniProgramHost) activity).dispatchEvent(page, query, replace);
                    // Push replies by seq alone, with no callback id.
                    bridge.sendCodeCallback(200, seq, null);
                } else {
                    bridge.sendCodeCallback(500, seq, null);
                }
            } else {
                // The launch path needs no MiniProgramHost; whatever activity is current is passed
                // as the context.
                Context context = bridge.getActivity();

                if (TextUtils.isEmpty(appId)) {
                    IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
                    statistic.logDevBI("MPNavigatorHandler", "miniProgram", "MPNavigationHandler: App ID is empty");
                }

                // Reports 200 right after calling launch, without waiting on any launch result.
                MiniProgramLauncher launcher = ServiceLocator2.getService(MiniProgramLauncher.class);
                launcher.launch(context, appId, page, query, "", replace, createNewInstance);
                bridge.sendCodeCallback(200, seq, null);
            }
        }


        @Override
        public void execute2(JSONObject payload, long seq, String callbackId) {
            // optString turns a missing "appId" into an empty string, so such a payload takes the
            // in-host path.
            String appId = payload.optString("appId");
            String page = payload.optString("pageName");
            String query = payload.optString("query");
            boolean replace = payload.optBoolean("replace");
            // The "reuse" key, default false, is passed on as createNewInstance.
            boolean createNewInstance = payload.optBoolean("reuse", false);
            navigate(appId, page, query, replace, seq, createNewInstance);
        }

    }

    public static class PopHandler extends AbstractHandler {
        public PopHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void execute2(JSONObject payload, long seq, String callbackId) {
            Activity activity = bridge.getActivity();
            if (activity instanceof MiniProgramHost) {
                // Goes back through the activity's own back-press handling rather than a
                // page-level call.
                activity.onBackPressed();
                bridge.sendCodeCallback(200, seq, callbackId);
            } else {
                bridge.sendCodeCallback(500, seq, callbackId);
            }
        }
    }

    public static class CloseHandler extends AbstractHandler {
        public CloseHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void execute2(JSONObject payload, long seq, String callbackId) {
            Activity activity = bridge.getActivity();
            if (activity instanceof MiniProgramHost) {
                ((MiniProgramHost) activity).close();
                bridge.sendCodeCallback(200, seq, callbackId);
            } else {
                bridge.sendCodeCallback(500, seq, callbackId);
            }
        }
    }

}
