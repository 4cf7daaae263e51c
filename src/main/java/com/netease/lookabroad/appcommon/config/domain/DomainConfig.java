/*
 * Picks the app, API, BI log and APM hosts for the network layer and stores them in fields
 * inherited from the base config. In debuggable builds the app host comes from the "bae_domain"
 * preferences under "domain_key", defaulting to the QA host, and the API host is set to the same
 * value. Release builds use fixed production hosts. changeDomain saves a new host and then calls
 * refreshDomains. getAppDomain and isProductionDomain read the appDomain field, so they depend on
 * refreshDomains having run first.
 */
package com.netease.lookabroad.appcommon.config.domain;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.HttpsConfig;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.PreferenceUtils;

/**
 * app的域名相关
 */
public class DomainConfig extends com.netease.cloudmusic.network.domain.BaseDomainConfig {

    /**
     * The BI and APM log hosts are the same in every build and are not affected by changeDomain.
     */
    private static String biLogDomain = "clientlog.liveapp.example";
    private static String apmLogDomain = "apm.liveapp.example";

    private DomainConfig() {
    }

    public static SharedPreferences getPrefs() {
        return PreferenceUtils.getSharedPreferences("bae_domain", true);
    }

    private static DomainConfig instance = new DomainConfig();

    public static DomainConfig getInstance() {
        return instance;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void changeDomain(String domain) {
        Logger2.e("CMDomainConfig", "changeDomain：" + domain);
        // commit writes synchronously before refreshDomains runs; the lint suppression above is
        // for this commit call.
        getPrefs().edit().putString("domain_key", domain).commit();
        refreshDomains();
    }

    @Override
    public String getAppDomain() {
        // Release builds return only the production host or the QA host; any value from
        // getDomain() other than "liveapp.example" gives the QA host.
        if (!AppUtils.isDebuggable()) {
            return "liveapp.example".equals(getDomain()) ? "liveapp.example" : "qa-mock.testenv.example";
        }
        // In debuggable builds, any host not starting with "qa" is reported as "liveapp.example",
        // and a "qa…" host is returned as stored.
        return isProductionDomain() ? "liveapp.example"
                : appDomain;
    }

    @Override
    public void refreshDomains() {
        Log.d("CMDomainConfig", "BI_LOG_ONLINE_DOMAIN：" + biLogDomain);
        Log.d("CMDomainConfig", "APM_LOG_ONLINE_DOMAIN：" + apmLogDomain);
        boolean debuggable = AppUtils.isDebuggable();
        if (debuggable) {
            // The stored value is used even if it is not a known host; it only needs to start with
            // "qa" for isProductionDomain to treat it as non-production.
            appDomain = getPrefs().getString("domain_key",
                    "qa-mock.testenv.example");
            apiDomain = appDomain;
            Log.i("PartyDomainConfig", "mAPIDomain:" + apiDomain + ", mAppDomain:" + appDomain);
        } else {
            appDomain = "liveapp.example";
            apiDomain = "api.liveapp.example";
        }
        Log.d("CMDomainConfig", "domain = " + appDomain + ", api = " + apiDomain);

        appHost = appDomain;
        apiHost = apiDomain;
        biHost = biLogDomain;
        // HTTPS for API calls is turned on only for the exact production host (ignoring case); for
        // any other host this method leaves the setting as it already was.
        if ("liveapp.example".equalsIgnoreCase(appDomain)) {
            HttpsConfig.setApiHttpsEnabled(true);
        }
        logHost = biLogDomain;
        apmHost = apmLogDomain;
        Log.d("CMDomainConfig", toString());
    }

    @Override
    public boolean isProductionDomain() {
        // The test is case-sensitive: "qa-mock.testenv.example" gives false, while
        // "liveapp.example" or "QA-host" gives true.
        return !appDomain.startsWith("qa");
    }

    @Override
    public String getDefaultDomain() {
        return "liveapp.example";
    }

    @Override
    public String getQaDomain() {
        return "qa-mock.testenv.example";
    }
}
