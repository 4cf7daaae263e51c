/*
 * Static helpers that obtain IM login tokens and chat room server addresses over the network.
 * getToken picks a source by bizType: values of 2 and above go to the shared API retrofit's token
 * endpoint, and lower values go to the playlive service's live stream endpoint. The returned token
 * is stamped with that bizType. getChatRoomAddress first requests a token through a retrofit that
 * getRetrofit chooses per bizType; only when that succeeds does it ask for the room's address
 * list. The requests run synchronously on the calling thread, and the token and address methods
 * report the failures they catch by returning null.
 */
package com.netease.cloudmusic.nim;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.core.router.IRouter;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.inim.IRetrofitProvider;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.INetworkService;
import com.netease.cloudmusic.network.exception.CMNetworkIOException;
import com.netease.cloudmusic.network.retrofit.ApiResult;
import com.netease.cloudmusic.service.IPlayliveService;
import com.netease.cloudmusic.utils.ObjectFormatter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NimTokenProvider {

    /**
     * Returns the address list for roomId. It returns null when roomId is null or empty, when
     * either request fails or returns no data, or when anything is thrown.
     */
    public static List<String> getChatRoomAddress(int bizType, String roomId) {
        if (roomId == null || roomId.isEmpty()) {
            return null;
        }
        List<String> addresses = null;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("bizName", MiddleToken.getBizType(bizType));

            // The token response serves only as a gate: its data is checked but not kept. The
            // address request runs only when the body is present, reports success and has data.
            retrofit2.Response<ApiResult<MiddleToken>> tokenResponse = getRetrofit(bizType)
                    .create(MiddleImApi.class)
                    .fetchToken(params).execute();
            ApiResult<MiddleToken> tokenResult = tokenResponse.body();

            if (tokenResult == null
                    || tokenResult.getData() == null
                    || !tokenResult.isSuccess()) {
                logError(String.format("tokenResult: %s; body: %s; tokenResult is not successful",
                        tokenResponse.toString(), ObjectFormatter.format(tokenResult)));
            } else {
                Map<String, Object> addrParams = new HashMap<>();
                addrParams.put("roomId", roomId);
                // Both requests use getRetrofit(bizType), so they go through the same per-biz
                // provider or the same shared fallback.
                retrofit2.Response<ApiResult<AloneChatRoomAddress>> addrResponse = getRetrofit(bizType).
                        create(MiddleImApi.class)
                        .fetchChatRoomAddress(addrParams).execute();
                // A status outside 200–299 is logged with the raw response; a successful status
                // with a missing body or missing data is logged separately below.
                if (!addrResponse.isSuccessful()) {
                    logError(String.format("response: %s; body: %s; response is not successful",
                            addrResponse.toString(), ObjectFormatter.format(addrResponse.body())));
                } else {
                    ApiResult<AloneChatRoomAddress> result = addrResponse.body();
                    if (result == null || result.getData() == null) {
                        logError(String.format("response: %s; body: %s; response is ok, but result has empty data",
                                addrResponse.toString(), ObjectFormatter.format(addrResponse.body())));
                    } else {
                        AloneChatRoomAddress address = result.getData();
                        addresses = address.getAddr();
                    }
                }
            }
        } catch (Throwable throwable) {
            // The stack trace is rendered into a string so the whole trace can go through logError
            // along with the class name and message.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(bos);
            throwable.printStackTrace(ps);
            ps.flush();
            ps.close();
            logError(String.format("Throwable, class: %s; message: %s; stacktrace: %s", throwable.getClass().getSimpleName(), throwable.getMessage(), bos.toString()));
            throwable.printStackTrace();
        }
        return addresses;
    }


    /**
     * Parses the largeshow/im/into response by hand. Only code 200 with a data object yields a
     * token, and the account id and uid are both set to the session's user id.
     */
    public static MiddleToken getLargeShowToken() {
        try {
            String response = ServiceLocator2.getServiceByName("playlive", IPlayliveService.class).liveApi("largeshow/im/into", null);
            JSONObject data = new JSONObject(response);
            int code = data.optInt("code");
            if (code == 200) {
                data = data.optJSONObject("data");
                if (data != null) {
                    String token = data.optString("token");
                    MiddleToken t = new MiddleToken();
                    String accId = ServiceLocator2.getService(ISession.class).getStrUserId();
                    t.setToken(token);
                    t.setAccId(accId);
                    t.setUid(accId);

                    // addr is copied only when the key is present and not JSON null; otherwise the
                    // token's address list is left unset.
                    if (!data.isNull("addr")) {
                        List<String> addrList = new ArrayList<>();
                        JSONArray addr = data.optJSONArray("addr");
                        for (int i = 0; i < addr.length(); i++) {
                            addrList.add(addr.getString(i));
                        }
                        t.setAddr(addrList);
                    }

                    return t;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null before any request when there is no logged-in user id or no playlive service.
     * The token is read from the imto field, and the account id and uid are both the session's
     * user id.
     */
    private static MiddleToken getLiveStreamToken() {
        try {
            if (TextUtils.isEmpty(ServiceLocator2.getService(ISession.class).getStrUserId())) {
                return null;
            }
            if (ServiceLocator2.getServiceByName("playlive", IPlayliveService.class) == null) {
                return null;
            }
            String resp = ServiceLocator2.getServiceByName("playlive", IPlayliveService.class).liveApi("livestream/im/imto", null);
            JSONObject data = new JSONObject(resp);
            int code = data.optInt("code");
            if (code == 200) {
                data = data.optJSONObject("data");
                if (data != null) {
                    String token = data.optString("imto");
                    MiddleToken t = new MiddleToken();
                    String accId = ServiceLocator2.getService(ISession.class).getStrUserId();
                    t.setToken(token);
                    t.setAccId(accId);
                    t.setUid(accId);
                    return t;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static MiddleToken getToken(int bizType) {
        Log.d("nimLogin", "getToken = " + bizType);
        MiddleToken token;
        // Example: bizType 3 goes to getApiToken and bizType 1 goes to getLiveStreamToken;
        // getLargeShowToken is not reached from here.
        if (isApiBizType(bizType)) {
            token = getApiToken(bizType);
        } else {
            token = getLiveStreamToken();
        }
        // The type is set only on a non-null token, since either source may return null.
        if (token != null) {
            token.setType(bizType);
        }
        Log.d("nimLogin", "tokenGet = " + bizType + ", token = " + token);
        return token;
    }

    /**
     * Unlike getChatRoomAddress, this always uses the shared API retrofit and returns the data
     * without checking isSuccess. A missing body gives null, and only the two IO exception types
     * are caught.
     */
    private static MiddleToken getApiToken(int bizType) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("bizName", MiddleToken.getBizType(bizType));

            retrofit2.Response<ApiResult<MiddleToken>> response = ServiceLocator2.getService(INetworkService.class)
                    .getApiRetrofit().create(MiddleImApi.class)
                    .fetchToken(params)
                    .execute();

            ApiResult<MiddleToken> result = response.body();
            return result == null ? null : result.getData();
        } catch (CMNetworkIOException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    private static retrofit2.Retrofit getRetrofit(int bizType) {
        retrofit2.Retrofit retrofit = null;
        IRouter router = ServiceLocator2.getService(IRouter.class);
        if (router != null) {
            String serviceName = NimServiceKeys.getServiceName(bizType);
            if (serviceName != null && !serviceName.isEmpty()) {
                IRetrofitProvider provider = (IRetrofitProvider) router.getService(IRetrofitProvider.class, serviceName);
                if (provider != null) {
                    retrofit = provider.retrofit();
                }

            }
        }

        if (retrofit == null) {
            retrofit = ServiceLocator2.getService(INetworkService.class).getApiRetrofit();
        }
        return retrofit;
    }

    /**
     * The dev BI record and the Logger2 error line are both written only when an IStatistic
     * service is found; otherwise the message is dropped.
     */
    private static void logError(String message) {
        IStatistic iStatistic = ServiceLocator2.getService(IStatistic.class);
        if (iStatistic != null) {
            iStatistic.logDevBI("NimNetworkUtils", "message", message);
            Logger2.e("NimNetworkUtils", message);
        }
    }

    /**
     * The threshold 2 splits the API-backed biz types from the live stream path in getToken.
     */
    public static boolean isApiBizType(int bizType) {
        return bizType >= 2;
    }
}
