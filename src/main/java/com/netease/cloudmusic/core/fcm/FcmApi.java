/*
 * Static bridge between the push code and app services found through ServiceLocator2: it reads the
 * login cookie, forwards statistic events, and reports a device token to the server.
 * registerTokenOnServer performs a blocking request, then logs the outcome and notifies
 * FcmPushManager's listener.
 */
package com.netease.cloudmusic.core.fcm;

import android.os.Build;
import android.text.TextUtils;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.network.INetworkService;
import com.netease.cloudmusic.network.retrofit.ApiResult;
import com.netease.cloudmusic.push.PushApi;
import com.netease.cloudmusic.push.PushListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FcmApi {


    public static String fetchLoginCookie() {
        return ServiceLocator2.getService(INetworkService.class).getLoginCookie();
    }


    public static void logStatistic(String action, Object... objs) {
        ServiceLocator2.getService(IStatistic.class).log(action, objs);
    }


    /**
     * Blocks on Retrofit's execute(), so callers run it through DialogAsyncTask.submit; an empty
     * token, cookie or type is left out of the request. For example isRegistry=false and
     * isPushOn=true send op "delete" and pushSwitch 1.
     */
    public static void registerTokenOnServer(boolean isRegistry, String deviceToken, String deviceType, String originalCookie, boolean isPushOn) {
        // An IOException is printed and swallowed, so the listener is not called on a network
        // failure; other exceptions propagate.
        try {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(deviceToken)) {
                params.put("device", deviceToken);
            }
            if (!TextUtils.isEmpty(originalCookie)) {
                params.put("oc", originalCookie);
            }
            if (!TextUtils.isEmpty(deviceType)) {
                params.put("type", deviceType);
            }
            params.put("brand", Build.BRAND);
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("pushSwitch", isPushOn ? 1 : 0);
            String op = "add";
            if (!isRegistry) {
                op = "delete";
            }
            params.put("op", op);

            ApiResult<String> apiResult = ServiceLocator2.getService(INetworkService.class).getApiRetrofit()
                    .create(PushApi.class).registerDevice(params).execute().body();

            // A null body leaves code 0 and an empty message, and the listener is told the request
            // did not succeed.
            int resultCode = 0;
            String message = "";
            if(apiResult != null) {
                resultCode = apiResult.getCode();
                message = apiResult.getMessage();
            }

            logStatistic("sysdebug", "mspm", deviceType,
                    "target", "registerServerResult", "token", deviceToken,
                    "op", op, "code", resultCode, "msg", message, "type", deviceType);
            PushListener listener = FcmPushManager.getInstance().getListener();
            if (listener != null) {
                listener.onPushRegistered(isRegistry, deviceToken, apiResult != null && apiResult.isSuccess());
            }
        } catch (IOException e) {e.printStackTrace();}
    }
}
