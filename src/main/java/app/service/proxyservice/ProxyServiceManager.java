/*
 * Looks up the ProxyProvider registered under a proxy id and returns its proxy. obtainProxyOrNull
 * logs a missing id, or any Throwable from getProxy, as an error and yields null in both cases.
 * obtainProxy turns the same two cases into a ServiceKeeperException whose message carries the id.
 */
package app.service.proxyservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.android.extension.core.log.DebugLog;
import service.error.ServiceKeeperException;
import service.keeper.AbstractServiceKeeper;

/**
 * 代理服务
 */
public class ProxyServiceManager extends AbstractServiceKeeper<ProxyServiceUniqueId, ProxyProvider>
        implements ProxyServiceContract {

    @Override
    @Nullable
    public <T> T obtainProxyOrNull(ProxyServiceUniqueId<T> serviceUniqueId) {
        T t;
        ProxyProvider<T> serviceTick = getTick(serviceUniqueId);
        if (serviceTick == null) {
            DebugLog.error("[" + ProxyServiceManager.class.getSimpleName() + "]obtainProxyOrNull,"
                    + " the service uniqueId " + serviceUniqueId + " is not found !",
                    new ServiceKeeperException());
            t = null;
        } else {
            try {
                // Any Throwable from getProxy is caught here and reported under the cast-error
                // message, so the caller gets null instead of an exception.
                t = serviceTick.getProxy();
            } catch (Throwable th) {
                DebugLog.error("[" + ProxyServiceManager.class.getSimpleName() + "]obtainProxyOrNull,"
                                + " the service uniqueId " + serviceUniqueId + " proxy cast error !",
                        new ServiceKeeperException());
                t = null;
            }

        }
        return t;
    }

    @Override
    @NonNull
    public <T> T obtainProxy(ProxyServiceUniqueId<T> serviceUniqueId) throws ServiceKeeperException {
        ProxyProvider<T> serviceTick = requireTick(serviceUniqueId, "obtainProxy");
        // The result of requireTick is still checked for null and turned into the same exception
        // type.
        if (serviceTick == null) {
            throw new ServiceKeeperException("[" + ProxyServiceManager.class.getSimpleName() + "]obtainProxy,"
                    + " the service uniqueId " + serviceUniqueId + " is not found !");
        } else {
            T t;
            try {
                // Failures from getProxy are rethrown as ServiceKeeperException carrying the id in
                // its message.
                t = serviceTick.getProxy();
            } catch (Throwable th) {
                throw new ServiceKeeperException("[" + ProxyServiceManager.class.getSimpleName() + "]obtainProxy,"
                        + " the service uniqueId " + serviceUniqueId + " proxy cast error !");
            }
            return t;
        }
    }
}
