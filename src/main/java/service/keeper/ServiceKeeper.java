package service.keeper;

import androidx.annotation.NonNull;

import sdk.service.Lifecycle2;
import service.error.ServiceKeeperException;
import service.id.UniqueIdentifier;

/**
 * Keeps a set of service ticks keyed by unique id and follows the Lifecycle2 prepare and destroy
 * steps.
 */
public interface ServiceKeeper<ServiceUniqueId extends UniqueIdentifier, ServiceTick extends service.tick.ServiceTick> extends Lifecycle2 {

    /**
     * Remove service by identifier 
     *
     * @param serviceUniqueId the service unique id
     * @return the removed service, or null if none was registered
     */
    ServiceTick removeById(ServiceUniqueId serviceUniqueId) throws ServiceKeeperException;

    
    /**
     * Register
     *
     * @param serviceTick the service
     * @return registered service
     */
    ServiceTick register(ServiceTick serviceTick) throws ServiceKeeperException;
    
    /**
     * Unregister
     *
     * @param serviceTick the service
     * @return unregistered service
     */
    ServiceTick unregister(ServiceTick serviceTick) throws ServiceKeeperException;
    
    
    /**
     * Sets the registry.
     * 
     * @param registry the registry
     */
    void setRegistry(@NonNull sdk.servicekeeper.ServiceKeeper registry);
}
