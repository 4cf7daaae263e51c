/*
 * Service tick that wraps one proxy object under a proxy id; the constructor stores it and passes
 * it to ObjectUtils.checkNotNull, and getProxy returns that same reference.
 */
package app.service.proxyservice;

import androidx.annotation.NonNull;

import service.tick.AbstractServiceTick;
import d.g.b.a.util.ObjectUtils;

/**
 * 代理服务实现
 */
public class ProxyHolder<Proxy> extends AbstractServiceTick<ProxyServiceUniqueId<Proxy>>
        implements ProxyProvider<Proxy> {

    private Proxy proxy;

    public ProxyHolder(@NonNull ProxyServiceUniqueId<Proxy> serviceUniqueId,
                       @NonNull Proxy proxy) {
        super(serviceUniqueId);
        this.proxy = proxy;
        ObjectUtils.checkNotNull(proxy);
    }

    @Override
    @NonNull
    public Proxy getProxy() {
        return proxy;
    }
}
