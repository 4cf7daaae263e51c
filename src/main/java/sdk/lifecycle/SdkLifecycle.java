package sdk.lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import d.g.b.a.exception.ChainedRuntimeException;
import sdk.android.extension.core.log.DebugLog;
import d.g.b.a.module.ChainLink;
import d.g.b.a.module.ErrorListener;
import d.g.b.a.module.LaunchCallback;
import d.g.b.a.module.LaunchMode;
import d.g.b.a.module.Module;
import d.g.b.a.module.StateListener;
import sdk.servicekeeper.ServiceKeeper;
import d.g.b.a.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base class managing the lifecycle of an SDK through a list of modules.
 */
public abstract class SdkLifecycle<Config> {
    /**
     * Set on every start to a fresh root module, which is always the first entry of modules.
     */
    private RootModule<Config> rootModule;
    /**
     * Host Context
     */
    protected Context context;
    /**
     * Configuration for this SDK, NonNull
     */
    @NonNull protected Config config;

    /**
     * Modules of this SDK
     */
    @NonNull protected final List<Module<Config>> modules = new ArrayList<>();
    /** guards start and shutdown */
    private Lock lock = new ReentrantLock();

    /**
     * Optional; when null, start and shutdown skip all keeper preparation and destruction.
     */
    private ServiceKeeper keeper;
    /** Whether the keeper is prepared on start and destroyed on shutdown */
    private boolean destroyKeeperOnShutdown;

    /**
     * Set before the modules run so a nested start call returns early, and cleared at the
     * beginning of shutdown.
     */
    protected boolean started;

    // Listeners
    private Set<StateListener> startListeners;
    /**
     * These listener sets are never assigned in this class, so they stay null unless a subclass
     * sets them; every loop checks for null or empty first.
     */
    private Set<ErrorListener> errorListeners;
    private Set<LaunchCallback> shutdownListeners;

    /**
     * The keeper will be prepared on start and destroyed when method {@link SdkLifecycle#shutDown()} is called.
     *
     * @param config   the whole sdk configuration
     * @param keeper   nullable, keeper for accessing ipc service
     * @see SdkLifecycle#SdkLifecycle(Object, ServiceKeeper, boolean)
     */
    public SdkLifecycle(@NonNull Config config, @Nullable ServiceKeeper keeper) {
        // The keeper is owned by default: prepared on start and destroyed on shutdown.
        this(config, keeper, true);
    }

    /**
     * Create the root module, which is added first to the modules of this lifecycle on start.
     *
     * @return a middle root module
     */
    @NonNull protected abstract RootModule<Config> createRootModule();

    /**
     * Called on each start after the root module is added; implementations append to the list and
     * must not remove the root at index 0.
     */
    @VisibleForTesting public abstract void registerModules(@NonNull List<Module<Config>> modules);

    /** First step of start: prepare the keeper if owned, before any module is created */
    private void launch(LaunchMode launchMode) {
        // A keeper that is not owned is assumed to be prepared and destroyed by whoever supplied
        // it.
        if (keeper != null && destroyKeeperOnShutdown) {
            keeper.prepare();
        }
        onSDKLaunch(launchMode);
    }

    /** Final step of shutdown: notify listeners and destroy the keeper if owned */
    private void finishShutdown(LaunchMode launchMode) {
        // Runs after modules is cleared, so neither the hook nor the listeners can reach any
        // module.
        onSDKShutdown(launchMode);
        if (!CollectionUtils.isEmpty(shutdownListeners)) {
            for (LaunchCallback listener : shutdownListeners) {
                listener.onLaunched(launchMode);
            }
        }
        // Destroyed last so shutdown listeners can still use the keeper.
        if (keeper != null && destroyKeeperOnShutdown) {
            keeper.destroy();
        }
    }

    private void notifyStart(LaunchMode launchMode) {
        onSDKStart(launchMode);
        if (!CollectionUtils.isEmpty(startListeners)) {
            for (StateListener startListener : startListeners) {
                startListener.onStateChanged(launchMode);
            }
        }
    }

    /**
     * Called before the shutdown that follows a failed start, so the hook and listeners run while
     * modules still exist.
     */
    private void notifyError(LaunchMode launchMode, String message, Exception exception) {
        onStartFailed(launchMode, message, exception);
        if (!CollectionUtils.isEmpty(errorListeners)) {
            for (ErrorListener errorListener : errorListeners) {
                errorListener.onError(launchMode, message, exception);
            }
        }
    }

    private void notifyStop(LaunchMode launchMode) {
        onSDKStop(launchMode);
    }

    public Context getContext() {
        return context;
    }

    public ServiceKeeper getKeeper() {
        return keeper;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Get called on lifecycle start, before modules are created
     * @param launchMode     launchMode
     */
    public void onSDKLaunch(LaunchMode launchMode) {
        if (DebugLog.isEnabled())
        DebugLog.debug("[" + getClass().getSimpleName() + "]onSDKLaunch, launchMode: " + launchMode);
    }

    /**
     * Get called on lifecycle shutdown, after all modules have been shut down and removed
     * @param launchMode     launchMode
     */
    public void onSDKShutdown(LaunchMode launchMode) {
        if (DebugLog.isEnabled())
        DebugLog.debug("[" + getClass().getSimpleName() + "]onSDKShutdown, launchMode: " + launchMode);
    }

    /**
     * Get called on lifecycle start successful, after modules have been started. Called from
     * {@link #notifyStart(LaunchMode)}
     * @param launchMode     launchMode
     */
    public void onSDKStart(LaunchMode launchMode) {
        if (DebugLog.isEnabled())
        DebugLog.debug("[" + getClass().getSimpleName() + "]onSDKStart, launchMode: " + launchMode);
    }

    /**
     * Get called on lifecycle stop, all modules are still available
     * @param launchMode     launchMode
     */
    public void onSDKStop(LaunchMode launchMode) {
        if (DebugLog.isEnabled())
        DebugLog.debug("[" + getClass().getSimpleName() + "]onSDKStop, launchMode: " + launchMode);
    }

    /**
     * No-op by default; any exception thrown here escapes before the failed start can shut down.
     */
    protected void onStartFailed(LaunchMode launchMode, String errorMessage, Exception exception) {}

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Set keeper with {@code destroyOnShutdown} true, will destroy this keeper when {@code #shutDown} is called
     *
     * @see #setKeeperAndFlag(ServiceKeeper, boolean)
     * @param keeper   keeper
     */
    public void setKeeper(@Nullable ServiceKeeper keeper) {
        setKeeperAndFlag(keeper, true);
    }

    /**
     * Set keeper and indicate whether this keeper is prepared on start and destroyed on shutdown
     * @param keeper             keeper
     * @param destroyOnShutdown  true to destroy keeper when {@link #shutDown()} is called
     */
    public void setKeeperAndFlag(@Nullable ServiceKeeper keeper, boolean destroyOnShutdown) {
        // Takes effect at the next start or shutdown; a keeper already handed to running modules
        // is not replaced in them.
        this.keeper = keeper;
        this.destroyKeeperOnShutdown = destroyOnShutdown;
    }

    /**
     * Shutdown this SDK lifecycle normally
     */
    public final void shutDown() {
        // The lock is reentrant, so the shutDown call inside a failed start does not deadlock.
        lock.lock();
        try {
            LaunchMode launchMode = LaunchMode.COLD;
            if (DebugLog.isEnabled())
            DebugLog.debug("[" + getClass().getSimpleName() + "]shutDown...");
            // Cleared first so isStarted reports false while modules are being stopped.
            started = false;
            notifyStop(launchMode);

            // Three separate reverse passes: every module is stopped before any is shut down, and
            // the last registered goes first, mirroring start order.
            if (!modules.isEmpty()) {
                for (int i = modules.size() - 1; i >= 0; i--) {
                    Module<Config> module = modules.get(i);
                    // Each module call is wrapped on its own so one failure cannot keep the rest
                    // from shutting down.
                    try {
                        module.onSDKStop(launchMode);
                    } catch (Throwable e) {
                        DebugLog.error("[" + getClass().getSimpleName() + "]" + "shutDown, " + "module.onSDKStop[" + module.getClass().getSimpleName() + "] error: ", e);
                    }
                }
                for (int i = modules.size() - 1; i >= 0; i--) {
                    Module<Config> module = modules.get(i);
                    try {
                        module.shutdown(launchMode);
                    } catch (Throwable e) {
                        DebugLog.error("[" + getClass().getSimpleName() + "]" + "shutDown, " + "module.onShutdown[" + module.getClass().getSimpleName() + "] error: ", e);
                    }
                }
                for (int i = modules.size() - 1; i >= 0; i--) {
                    Module<Config> module = modules.get(i);
                    try {
                        module.onSDKShutdown(launchMode);
                    } catch (Throwable e) {
                        DebugLog.error("[" + getClass().getSimpleName() + "]" + "shutDown, " + "module.onSDKShutdown[" + module.getClass().getSimpleName() + "] error: ", e);
                    }
                }
            }
            // Cleared even when empty so a later start begins from an empty list.
            modules.clear();
            finishShutdown(launchMode);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Launch lifecycle with modules. This class provides default launch mode {@link LaunchMode#COLD}.
     */
    public final void start() {
        lock.lock();
        try {
            LaunchMode launchMode = LaunchMode.COLD;
            // Only the COLD launch mode is ever used here.
            if (DebugLog.isEnabled())  DebugLog.debug("[" + getClass().getSimpleName() + "]start...");
            // A second start while running only logs a warning; shutDown must be called before
            // starting again.
            if (started) {
                DebugLog.warn("[" + getClass().getSimpleName() + "]SDK is already started.");
                return;
            }
            started = true;
            try {
                launch(launchMode);
                // Discards modules left over if shutDown was never called.
                if (!modules.isEmpty()) modules.clear();
                // the root module comes first, then subclasses register the other modules
                modules.add(rootModule = createRootModule());
                registerModules(modules);
            } catch (RuntimeException e) {
                shutDown();
                throw e;
            }

            // Set keeper for all modules
            for (Module<Config> module : modules) {
                // Every module receives the current keeper, null included, before the chain runs.
                module.setHost(keeper);
            }

            String errorMessage = null;
            Exception exception = null;
            // The chain starts at index 0, so the root module is the first to proceed.
            Module.Chain chain = new ChainLink<>(modules, 0, config);
            try {
                // run all modules through the chain; any exception aborts the launch
                chain.proceed(launchMode, config);

                // Only reached when the whole chain finished without an exception.
                for (Module<Config> module : modules) {
                    module.onSDKStart(launchMode);
                }
                notifyStart(launchMode);
            } catch (Exception e) {
                exception = e;
                errorMessage = e.getMessage();

                DebugLog.error("[" + getClass().getSimpleName() + "]start failed, error: ", e);
                // errors
                notifyError(launchMode, errorMessage, exception);
                // shutdown sdk
                shutDown();
                // The cause is rethrown wrapped after shutdown; the lock is still released in the
                // finally block.
                throw new ChainedRuntimeException("[" + getClass().getSimpleName()+ "]Start failed", e);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Create this SDK lifecycle with given configuration
     *
     * @param config   config
     * @param keeper   nullable, keeper for accessing ipc service
     * @param destroyKeeperOnShutdown  prepare service keeper on start and destroy it on shutdown
     */
    public SdkLifecycle(@NonNull Config config, @Nullable ServiceKeeper keeper, boolean destroyKeeperOnShutdown) {
        this.config = config;
        this.keeper = keeper;
        this.destroyKeeperOnShutdown = destroyKeeperOnShutdown;
    }
}
