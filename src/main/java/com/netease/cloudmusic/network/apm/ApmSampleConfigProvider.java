/*
 * Supplies the stored sampling config and the built-in fallback. getConfig reads a JSON string
 * from the preferences file named by the owner's getAppIdentifier and parses it with fastjson. It
 * returns null whenever the identifier or the value is empty, or the JSON is malformed, and
 * callers then fall back to DEFAULT_CONFIG.
 */
package com.netease.cloudmusic.network.apm;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.PreferenceUtils;

public final class ApmSampleConfigProvider {
    /**
     * One shared mutable instance, filled once in the static block below; anything that mutates it
     * changes the fallback for every initializer.
     */
    static final ApmSampleConfig DEFAULT_CONFIG = new ApmSampleConfig();

    static {
        // Debug builds use shorter periods and full correct-sampling so data shows up quickly
        // while testing.
        DEFAULT_CONFIG.setUnHitProtectPeriod(AppUtils.isDebuggable() ? 5 : 180);
        DEFAULT_CONFIG.setErrorStackSampleRate(5);
        DEFAULT_CONFIG.setDefaultCorrectSampleRate(AppUtils.isDebuggable() ? 100 : 1);
        DEFAULT_CONFIG.setDefaultErrorSampleRate(100);
    }

    private AbstractApmInitializer owner;

    public ApmSampleConfigProvider(AbstractApmInitializer owner) {
        this.owner = owner;
    }

    private SharedPreferences getPreferences() {
        return PreferenceUtils.getSharedPreferences(owner.getAppIdentifier(), true);
    }

    /**
     * Empty input returns null without parsing. A JSONException is printed and turned into null,
     * but other runtime exceptions propagate.
     */
    static ApmSampleConfig parseConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, ApmSampleConfig.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Nothing is cached, so each call reads preferences and parses anew; the initializer calls
     * this once per rate getter.
     */
    ApmSampleConfig getConfig() {
        // Skips opening a preferences file with an empty name.
        if (TextUtils.isEmpty(owner.getAppIdentifier())) {
            return null;
        }
        SharedPreferences sp = getPreferences();
        String key = "apmSampleConfigKey";
        String json = sp.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            return parseConfig(json);
        }
        return null;
    }

}
