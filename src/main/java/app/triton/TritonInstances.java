package app.triton;

import android.content.Context;

import d.g.b.a.function.Provider;
import d.g.b.a.lazy.Lazy;
import d.g.b.a.logger.NLogger;
import sdk.servicekeeper.ServiceKeeper;
import sdk.servicekeeper.ServiceKeeperController;
import app.net.probe.ProbeConstants;

/**
 * To visit Triton instances.
 */
public class TritonInstances {
    /**
     * Built on first use with a default config and no service keeper; initialize supplies both.
     */
    private static Lazy<Triton> tritonHolder = new Lazy<>(new Provider<Triton>() {
        @Override
        public Triton call() {
            return new Triton(new TritonConfig(), null);
        }
    });

    private static Lazy<ServiceKeeper> serviceKeeperHolder = new Lazy<>(new Provider<ServiceKeeper>() {
        @Override
        public ServiceKeeper call() {
            // Reads the Triton context, so it must be created after setContext; initialize keeps
            // that order.
            return new ServiceKeeperController(tritonHolder.get().getContext(), "SCOPE_UNIQUE_ID_TRITON_SDK") {
                @Override
                public void pause() {
                    super.pause();
                    NLogger logger = ProbeConstants.logger;
                    if (logger.isEnabled()) {
                        logger.info("[Triton]ServiceKeeperController, onIPCConnected");
                    }
                }
            };
        }
    });

    /**
     * Gets the Triton instance.
     *
     * @return The instance of Triton.
     */
    public static Triton getInstance() {
        return tritonHolder.get();
    }

    /**
     * Sets the application context and the service keeper on {@linkplain Triton}.
     *
     * @param context the context of application.
     * @return The instance of Triton.
     */
    public static Triton initialize(Context context) {
        // Only the application context is kept, so an activity is not held by the singleton.
        tritonHolder.get().setContext(context.getApplicationContext());
        // Repeated calls reuse the same lazily created keeper.
        tritonHolder.get().setKeeper(serviceKeeperHolder.get());
        return tritonHolder.get();
    }
}
