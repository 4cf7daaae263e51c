/*
 * Base module that lets launch and shutdown run only once for each launched state, tracked by the
 * launched flag. On launch it first registers itself with the host ServiceKeeper under the id from
 * createResult, then runs the subclass's onModuleLaunch; on shutdown it runs onModuleShutDown and
 * then dispatches that id on the host. Both proxy steps are skipped when the host or the id is
 * null, and createResult returns null by default. All other lifecycle hooks do nothing by default.
 */
package d.g.b.a.module;

import android.util.Log;

import androidx.annotation.Nullable;

import sdk.android.extension.core.log.DebugLog;
import sdk.servicekeeper.ServiceKeeper;
import app.service.proxyservice.ProxyHolder;
import app.service.proxyservice.ProxyServiceUniqueId;
import d.g.b.a.util.ObjectUtils;

public abstract class AbstractModule<Config> implements Module<Config> {
    private final static String TAG = "a";
    private ServiceKeeper host;

    private boolean launched = false;

    @Override
    public final void launch(LaunchMode launchMode, Chain<Config> chain) throws Exception {
        if(DebugLog.isEnabled()) {
            DebugLog.log("[" + getClass().getSimpleName() + "]onLaunch, launchMode: " + launchMode);
        }

        // A second launch while already launched only logs and returns, so the proxy is not
        // registered twice.
        if(launched) {
            Log.i(TAG, "[" + getClass().getSimpleName() + "]onLaunch, is already launched.");
            return;
        }

        // launch never calls chain.proceed itself, so later modules in a ChainLink launch only if
        // onModuleLaunch calls it.
        try {
            registerProxy(launchMode, chain);
            onModuleLaunch(launchMode, chain);
            // Set only after onModuleLaunch returns, so a subclass that throws leaves the module
            // unlaunched and the exception reaches the caller.
            launched = true;
            afterLaunch(launchMode, chain);
        } catch (Exception e) {
            Log.e(TAG, "[AbstractMamAgentModule]onLaunch failed");
            launched = false;
            throw e;
        }
    }

    protected abstract void onModuleLaunch(LaunchMode launchMode, Chain<Config> chain) throws Exception;

    private void afterLaunch(LaunchMode launchMode, Chain<Config> chain) throws Exception {
        //default, do nothing
    }

    private void registerProxy(LaunchMode launchMode, Chain<Config> chain) throws Exception {
        ProxyServiceUniqueId uniqueId = createResult();
        if(ObjectUtils.allNonNull(host, uniqueId)) {
            host.handleCall(new ProxyHolder<>(uniqueId, this));
        }
    }

    /**
     * 在此设置本地代理单元的实现，这样只需要在一个地方就可以了
     */
    protected ProxyServiceUniqueId createResult() {
        return null;
    }

    @Override
    public void onPreLaunch(LaunchMode launchMode) throws Exception {
        //default do nothing
    }

    @Override
    public void onForeground(LaunchMode launchMode) throws Exception {
        //default do nothing
    }

    @Override
    public void onBackground(LaunchMode launchMode) throws Exception {
        //default do nothing
    }

    @Override
    public void onSDKStart(LaunchMode launchMode) throws Exception {
        //default do nothing
    }

    @Override
    public void onSDKStop(LaunchMode launchMode) throws Exception {
        //default do nothing
    }

    @Override
    public void onSDKShutdown(LaunchMode launchMode) throws Exception {
        //default do nothing
    }

    @Override
    public void setHost(@Nullable ServiceKeeper host) {
        this.host = host;
    }

    @Override
    public final void shutdown(LaunchMode launchMode) throws Exception {
        if(DebugLog.isEnabled()) {
            DebugLog.log("[" + getClass().getSimpleName() + "]onShutdown, launchMode: " + launchMode);
        }

        if(!launched){
            Log.i(TAG, "[" + getClass().getSimpleName() + "]onShutDown, is not launched.");
            return;
        }

        // There is no try here: if either step throws, launched stays true and the proxy is not
        // dispatched.
        beforeShutdown(launchMode);
        onModuleShutDown(launchMode);
        launched = false;
        dispatchProxy(launchMode);
    }


    protected abstract void onModuleShutDown(LaunchMode launchMode) throws Exception;

    private void beforeShutdown(LaunchMode launchMode) throws Exception {
        //default, do nothing
    }

    private void dispatchProxy(LaunchMode launchMode) throws Exception {
        // createResult is called again here, so host.dispatch gets the id it returns now rather
        // than the one registered at launch.
        ProxyServiceUniqueId uniqueId = createResult();
        if(ObjectUtils.allNonNull(host, uniqueId)) {
            host.dispatch(uniqueId);
        }
    }

    public ServiceKeeper getHost() {
        return host;
    }
}
