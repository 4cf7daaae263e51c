package app.service.proxyservice;

import service.keeper.ServiceKeeper;

/**
 * 可获取代理的服务
 */
public interface ProxyServiceContract extends ProxyOperations,
        ServiceKeeper<ProxyServiceUniqueId, ProxyProvider> {
}
