package app.service.proxyservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import service.error.ServiceKeeperException;

/**
 * 服务操作的接口
 */
public interface ProxyOperations {

    /**
     * 获取代理，不抛异常
     */
    @Nullable
    <T> T obtainProxyOrNull(ProxyServiceUniqueId<T> serviceUniqueId);

    /**
     * 获取代理
     * @throws ServiceKeeperException
     */
    @NonNull
    <T> T obtainProxy(ProxyServiceUniqueId<T> serviceUniqueId) throws ServiceKeeperException;

}
