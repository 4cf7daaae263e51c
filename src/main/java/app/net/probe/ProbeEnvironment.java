package app.net.probe;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Random;

import d.g.b.a.function.Provider;
import sdk.servicekeeper.ServiceKeeper;
import app.net.detect.DetectionConfig;
import app.net.detect.DetectionSdk;

public final class ProbeEnvironment {

    /**
     * Seeded with the current time, so the sequence differs on each launch.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    public static Context getContext() {
        return DetectionSdk.getInstance().getContext();
    }

    /**
     * Null when no configuration provider is registered or the provider returns null.
     */
    @Nullable
    public static DetectionConfig getConfiguration() {
        Provider<DetectionConfig> provider = ProbeEnvironment.getAppComponent().getService(ProbeConstants.ProbeKeys.configurationKey);
        if (provider != null) {
            DetectionConfig c = provider.call();
            if (c != null) {
                return c;
            }
        }

        return null;
    }

    public static ServiceKeeper getAppComponent() {
        return DetectionSdk.getInstance().getServiceKeeper();
    }

    public static boolean isEnabled() {
        return DetectionSdk.getInstance().isEnabled();
    }
}
