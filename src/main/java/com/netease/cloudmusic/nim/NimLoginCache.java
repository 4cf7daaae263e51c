/*
 * Persists the IM account id and token in the private nim_cache preferences file and reports login
 * and logout to one static callback. Each save or clear is written with apply(), so it lands
 * asynchronously.
 */
package com.netease.cloudmusic.nim;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.cloudmusic.common.AppContext;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimLoginCache {
    /**
     * Both notify methods do nothing while this is null.
     */
    private static LoginCallback callback;

    public static String getAccount() {
        return getPreferences().getString("nim_key_acc_id", "");
    }

    public static LoginInfo getLoginInfo() {
        String account = getAccount();
        String token = getToken();
        // Both values must be non-empty, so a cache holding only one of them yields null.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        }
        return null;
    }

    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences("nim_cache", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return getPreferences().getString("nim_key_token", "");
    }

    public static void clearCache() {
        getPreferences().edit().clear().apply();
    }

    public static void notifyLogout() {
        if (callback != null) {
            // Reads the cache at call time, so after clearCache the callback gets null.
            callback.onLogout(getLoginInfo());
        }
    }

    public static void notifyLogin() {
        if (callback != null) {
            callback.onLogin(getLoginInfo());
        }
    }

    public static void saveAccId(String accId) {
        getPreferences().edit().putString("nim_key_acc_id", accId).apply();
    }

    /**
     * Each field is saved by its own apply() edit rather than one shared edit.
     */
    public static void saveLoginInfo(LoginInfo info) {
        saveAccId(info.getAccount());
        saveToken(info.getToken());
    }

    public static void saveToken(String token) {
        getPreferences().edit().putString("nim_key_token", token).apply();
    }

    public interface LoginCallback {
        void onLogin(LoginInfo info);

        void onLogout(LoginInfo info);
    }
}
