// Stand-in for Xiaomi GetApps' install-referrer client (com.miui.referrer, not on Maven Central),
// which the AppsFlyer SDK links against. There is no GetApps store service here: a connection
// attempt reports the service unavailable, as the client does on a device without the store.
package com.miui.referrer.api;

import android.content.Context;

public class GetAppsReferrerClient {
    /** The client's answer code when the store service cannot be bound. */
    static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    private final Context context;
    private boolean ready;

    GetAppsReferrerClient(Context context) {
        this.context = context;
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        ready = false;
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        if (!ready) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return new GetAppsReferrerDetails(null, null, 0L, 0L);
    }

    public static final class Companion {
        public Builder newBuilder(Context context) {
            return new Builder(context);
        }
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient(context.getApplicationContext());
        }
    }
}
