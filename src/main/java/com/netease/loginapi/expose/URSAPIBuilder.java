/*
 * Collects one product's config, result callback, progress, minimum interval and tag, and build()
 * returns an INELoginAPI whose methods each turn their arguments into a request object and hand it
 * to call(). call() posts that request asynchronously through URSHttp, attaching this builder and
 * the tag. On success, the API's ApiResponseHandler sees the response first. Only if the handler
 * does not consume it does the data reach the URSAPICallback, unwrapped through Exposed where
 * possible. Errors go straight to the callback. The tag is read on each call, so setTag after
 * build() applies to later calls.
 */
package com.netease.loginapi.expose;

import android.content.Context;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.netease.loginapi.ApiPaths;
import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.INELoginAPI;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.impl.callback.DefaultCallback;
import com.netease.loginapi.impl.callback.MobileAccountCallback;
import com.netease.loginapi.impl.callback.OauthTokenExchangeCallback;
import com.netease.loginapi.impl.callback.SdkInitCallback;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.vo.AccessTokenRequest;
import com.netease.loginapi.library.vo.MobileCaptureRequest;
import com.netease.loginapi.library.vo.RAquireSmsCode;
import com.netease.loginapi.library.vo.RExchangeOauthToken;
import com.netease.loginapi.library.vo.RMobileAccountWrap;
import com.netease.loginapi.library.vo.RSdkInit;
import com.netease.loginapi.library.vo.SdkInitRequest;
import com.netease.loginapi.library.vo.SmsLoginRequest;
import com.netease.loginapi.library.vo.TokenMapRequest;

import java.util.Map;

/**
 * 一个产品的接口调用构造器: 配置, 结果回调, 进度和最短间隔; {@link #build()} 得到接口
 */
public class URSAPIBuilder implements MethodReserved {
    /**
     * May be null. In that case call() sends nothing and reports a runtime error with code -1.
     */
    private final NEConfig config;
    /**
     * May be null. Requests are still sent and handlers still run, but no result is reported.
     */
    private final URSAPICallback callback;
    private Progress progress;
    private int minInterval;
    /**
     * Passed both to the HTTP layer and to the error callback used when config is null.
     */
    private Object tag;

    public URSAPIBuilder(NEConfig config, URSAPICallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public NEConfig getConfig() {
        return config;
    }

    public Progress getProgress() {
        return progress;
    }

    public URSAPIBuilder setProgress(Progress progress) {
        this.progress = progress;
        return this;
    }

    public int getMinInterval() {
        return minInterval;
    }

    public URSAPIBuilder setMinInterval(int minInterval) {
        this.minInterval = minInterval;
        return this;
    }

    public URSAPIBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public INELoginAPI build() {
        return new LoginAPI();
    }

    /**
     * 异步调用接口: 结果先交给 handler, 再把 {@link Exposed} 数据回调给调用方
     */
    int call(final URSAPI api, String path, Object request, Class<?> resultClass,
             final ApiResponseHandler handler) {
        // The missing-config error is reported synchronously, before any request is made, with the
        // builder's tag and no server error info.
        if (config == null) {
            if (callback != null) {
                URSException e = URSException.ofRuntime(-1, "SDK is not created for this product");
                callback.onError(api, e.getType(), e.getCode(), e.getMessage(), tag, null);
            }
            // Both paths return the same api.code, so the return value does not show whether a
            // request was actually sent.
            return api.code;
        }
        URSHttp.async(api, new AsyncHttpComms.AsyncCommsCallback() {
            @Override
            public void onError(URSException exception, URSHttp.AsyncCommsBuilder builder, int id, Object t) {
                if (callback != null) {
                    callback.onError(api, exception.getType(), exception.getCode(), exception.getMessage(), t,
                            exception.getExposedErrorResponse());
                }
            }

            @Override
            public void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int id, Object t) {
                // The handler runs even when callback is null. A true result means the handler has
                // consumed the response and the caller hears nothing.
                if (handler.handleResponse(result, URSAPIBuilder.this, id, t) || callback == null) {
                    return;
                }
                // Exposed results are replaced by getExposedData(true); any other result is passed
                // on as is.
                Object data = result instanceof Exposed ? ((Exposed) result).getExposedData(true) : result;
                callback.onSuccess(api, data, t);
            }
        }).setURSAPIBuilder(this).setTag(tag).want(resultClass).post(path, request);
        return api.code;
    }

    /**
     * 接口实现
     */
    private class LoginAPI implements INELoginAPI {

        @Override
        public int requestInitMobApp() {
            // The response goes through SdkInitCallback, the same handling that SdkInitTask
            // applies when it runs init as a pretask.
            return call(URSAPI.SDK_INIT, ApiPaths.SDK_INIT, new SdkInitRequest(config), RSdkInit.class,
                    new SdkInitCallback());
        }

        @Override
        public int aquireSmsCode(String countryCode, String mobileNumber) {
            // mobile() joins the country code and number before they go into the request.
            return call(URSAPI.AQUIRE_SMS_CODE, ApiPaths.AQUIRE_SMS_CODE,
                    new MobileCaptureRequest(mobile(countryCode, mobileNumber), config, null),
                    RAquireSmsCode.class, new DefaultCallback());
        }

        @Override
        public int vertifySmsCode(String countryCode, String mobileNumber, String smsCode) {
            return call(URSAPI.VERTIFY_SMS_CODE, ApiPaths.VERTIFY_SMS_CODE,
                    new SmsLoginRequest(smsCode, mobile(countryCode, mobileNumber), null, config),
                    RMobileAccountWrap.class, new MobileAccountCallback());
        }

        @Override
        public int exchangeOAuthToken(int loginType, AuthAccessToken accessTicket) {
            return call(URSAPI.EXCHANGE_OAUTH_TOKEN, ApiPaths.EXCHANGE_OAUTH_TOKEN,
                    new AccessTokenRequest(loginType, accessTicket, config), RExchangeOauthToken.class,
                    new OauthTokenExchangeCallback(accessTicket == null ? null : accessTicket.getOauthTokenObject()));
        }

        @Override
        public int exchangeOAuthToken(int loginType, Map<String, String> paramsMap) {
            return call(URSAPI.EXCHANGE_OAUTH_TOKEN, ApiPaths.EXCHANGE_OAUTH_TOKEN,
                    new TokenMapRequest(loginType, paramsMap, config), RExchangeOauthToken.class,
                    new OauthTokenExchangeCallback(paramsMap));
        }

        @Override
        public int ursSignInWithFacebook(LoginResult loginResult) {
            // A null loginResult gives a null access token. The request uses the token-exchange
            // path with FACEBOOK_LOGIN, but the callbacks report Code_FACEBOOK_LOGIN as the API.
            AuthAccessToken token = new AuthAccessToken()
                    .setAccessToken(loginResult == null ? null : loginResult.getAccessToken().getToken())
                    .setOauthTokenObject(loginResult);
            return call(URSAPI.Code_FACEBOOK_LOGIN, ApiPaths.EXCHANGE_OAUTH_TOKEN,
                    new AccessTokenRequest(FACEBOOK_LOGIN, token, config), RExchangeOauthToken.class,
                    new OauthTokenExchangeCallback(loginResult));
        }

        @Override
        public int ursSignInWithGoogle(GoogleSignInAccount googleAccount) {
            // Google sign-in sends the account's id token through the same exchange path, and
            // callbacks report Code_GOOGLE_LOGIN.
            AuthAccessToken token = new AuthAccessToken()
                    .setAccessToken(googleAccount == null ? null : googleAccount.getIdToken())
                    .setOauthTokenObject(googleAccount);
            return call(URSAPI.Code_GOOGLE_LOGIN, ApiPaths.EXCHANGE_OAUTH_TOKEN,
                    new AccessTokenRequest(GOOGLE_LOGIN, token, config), RExchangeOauthToken.class,
                    new OauthTokenExchangeCallback(googleAccount));
        }

        @Override
        public Context getApplicationContext() {
            return URSdk.getContext();
        }

        /** 带国家码的手机号: 国家码-手机号 */
        private String mobile(String countryCode, String mobileNumber) {
            // Example: ("86", "123456") gives "86-123456". A null or empty country code returns
            // the number unchanged, with no dash.
            if (countryCode == null || countryCode.length() == 0) {
                return mobileNumber;
            }
            return countryCode + "-" + mobileNumber;
        }
    }
}
