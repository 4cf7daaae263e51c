/*
 * Named id for a proxy service; ProxyType only types the id at compile time, and getType reports
 * the proxy-service kind.
 */
package app.service.proxyservice;

import androidx.annotation.NonNull;

import service.id.NamedUniqueId;
import service.id.UniqueIdType;

/**
 * 代理服务的UniqueId
 */
public class ProxyServiceUniqueId<ProxyType> extends NamedUniqueId<ProxyServiceContract> {

    public ProxyServiceUniqueId(@NonNull String id) {
        super(id);
    }

    @Override
    public UniqueIdType getType() {
        return UniqueIdType.PROXY_SERVICE_UNIQUE_ID;
    }
}
