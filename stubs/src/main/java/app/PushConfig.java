/*
 * Stand-in for the settings holder of the live-stream SDK (GSLB/preload, app/gslb*, app/preload,
 * device/AppConfig), which the tree lacks: keeps the context and the PreloadConfig given to
 * PreloadApi.init; before init the defaults of PreloadConfig apply and there is no context.
 */
package app;

import android.content.Context;

import app.preload.PreloadConfig;

public final class PushConfig {
    private static volatile Context context;
    private static volatile PreloadConfig config = new PreloadConfig();

    private PushConfig() {
    }

    public static void init(Context ctx, PreloadConfig preloadConfig) {
        context = ctx == null ? null : ctx.getApplicationContext();
        if (preloadConfig != null) config = preloadConfig;
    }

    public static Context getContext() {
        return context;
    }

    /** Age after which a preloaded GSLB answer is looked up again (the config's cache expiry). */
    public static long getRefreshInterval() {
        return config.expireMillis;
    }

    public static long getTimeoutMs() {
        return config.timeoutMillis;
    }

    public static long getGslbTimeout() {
        return config.timeoutMillis;
    }
}
