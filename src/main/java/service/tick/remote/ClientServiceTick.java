package service.tick.remote;

import service.id.UniqueIdentifier;
import service.tick.ServiceTick;
import service.tick.client.ClientServiceRegistry;

/**
 * Tick that needs the client registry it was registered through.
 */
public interface ClientServiceTick<ServiceUniqueId extends UniqueIdentifier> extends ServiceTick<ServiceUniqueId> {
    
    
    /**
     * Attach client services' registry
     * @param registry the registry
     */
    void attach(ClientServiceRegistry registry);
    
}
