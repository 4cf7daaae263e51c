package d.g.b.a.module;

import androidx.annotation.Nullable;

import sdk.servicekeeper.ServiceKeeper;

/**
 * 模块的基类
 */
public interface Module<Config> {
    interface Chain<Config> {
        void proceed(LaunchMode launchMode, Config config) throws Exception;
        Config getConfig();
    }
    /**
     * Implementations call chain.proceed to launch the modules that follow.
     */
    void launch(LaunchMode launchMode, Chain<Config> chain) throws Exception;
    void shutdown(LaunchMode launchMode) throws Exception;

    void onPreLaunch(LaunchMode launchMode) throws Exception;
    void onForeground(LaunchMode launchMode) throws Exception;
    void onBackground(LaunchMode launchMode) throws Exception;

    /** After every module of the lifecycle has launched. */
    void onSDKStart(LaunchMode launchMode) throws Exception;
    /** Before the lifecycle shuts its modules down. */
    void onSDKStop(LaunchMode launchMode) throws Exception;
    /** After every module of the lifecycle has shut down. */
    void onSDKShutdown(LaunchMode launchMode) throws Exception;

    /**
     * The host may be null, in which case no proxy is registered.
     */
    void setHost(@Nullable ServiceKeeper host);
}
