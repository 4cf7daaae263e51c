// Stand-in for Xiaomi GetApps' install-referrer client (com.miui.referrer, not on Maven Central),
// which the AppsFlyer SDK links against; only the members AppsFlyer calls.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
