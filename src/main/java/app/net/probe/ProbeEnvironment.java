/*
 * Gives the probe code access to process-wide state held by TritonInstances: the application
 * Context, the ServiceKeeper, whether it has started, and a configuration looked up through that
 * keeper.
 */
package app.net.probe;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Random;

import d.g.b.a.function.Provider;
import sdk.servicekeeper.ServiceKeeper;
import app.triton.TritonConfig;
import app.triton.TritonInstances;

public final class ProbeEnvironment {

    /**
     * Seeded from the clock once, when the class loads, so the sequence differs between runs.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    public static Context getContext() {
        return TritonInstances.getInstance().getContext();
    }

    @Nullable
    public static TritonConfig getConfiguration() {
        Provider<TritonConfig> provider = ProbeEnvironment.getAppComponent().obtainProxyOrNull(ProbeConstants.ProbeKeys.configurationKey);
        if (provider != null) {
            TritonConfig c = provider.call();
            if (c != null) {
                return c;
            }
        }

        return null;
    }

    public static ServiceKeeper getAppComponent() {
        return TritonInstances.getInstance().getKeeper();
    }

    public static boolean isEnabled() {
        return TritonInstances.getInstance().isStarted();
    }
}
