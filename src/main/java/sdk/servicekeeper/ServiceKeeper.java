/*
 * Combines prepare/destroy with proxy and observable service operations, and adds three entry
 * points that route either a unique id or a service tick to a handler; each may throw
 * ServiceKeeperException.
 */
package sdk.servicekeeper;

import sdk.service.Lifecycle2;
import service.error.ServiceKeeperException;
import service.id.UniqueIdentifier;
import service.tick.ServiceTick;
import app.service.observable.ObservableOperations;
import app.service.proxyservice.ProxyOperations;

public interface ServiceKeeper extends Lifecycle2, ProxyOperations, ObservableOperations {
    ServiceTick dispatch(UniqueIdentifier uniqueIdentifier) throws ServiceKeeperException;

    ServiceTick handleCall(ServiceTick t) throws ServiceKeeperException;

    ServiceTick handleNotify(ServiceTick t) throws ServiceKeeperException;

    /**
     * Prepare this keeper for use.
     */
    @Override
    void prepare();

    /**
     * Destroy this keeper and do stopping work.
     */
    @Override
    void destroy();
}
