/*
 * Lifecycle component that client keepers join on prepare and leave on destroy.
 */
package service.tick.client;

import sdk.service.Lifecycle2;
import service.tick.remote.ClientServiceKeeper;

public interface ClientServiceRegistry extends Lifecycle2 {
    
    void addTick(ClientServiceKeeper tick);
    void removeTick(ClientServiceKeeper tick);
}
