/*
 * Client service keeper typed to UniqueIdentifier keys and ClientServiceTick values; it adds no
 * behaviour of its own and only hands its registry to the generic keeper base.
 */
package app.service.impl;

import androidx.annotation.NonNull;

import service.tick.client.ClientServiceRegistry;
import service.tick.remote.AbstractClientServiceKeeper;
import service.tick.remote.ClientServiceKeeper;
import service.tick.remote.ClientServiceTick;
import service.id.UniqueIdentifier;

/**
 * 客户端接口服务实现类
 */
public class ServiceImpl extends AbstractClientServiceKeeper<UniqueIdentifier, ClientServiceTick>
        implements ClientServiceKeeper<UniqueIdentifier, ClientServiceTick> {

    public ServiceImpl(@NonNull ClientServiceRegistry clientServiceRegistry) {
        super(clientServiceRegistry);
    }

}
