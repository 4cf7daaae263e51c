package app.service.proxyservice;

import androidx.annotation.NonNull;

import service.tick.ServiceTick;

/**
 * 可注册的服务
 */
public interface ProxyProvider<Proxy> extends ServiceTick<ProxyServiceUniqueId<Proxy>> {

    /**
     * 提供代理
     */
    @NonNull
    Proxy getProxy();
}
