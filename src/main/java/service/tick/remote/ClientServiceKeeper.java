package service.tick.remote;

import androidx.annotation.Nullable;

import service.id.UniqueIdentifier;
import service.keeper.ServiceKeeper;

/**
 * Client keeper whose ticks can be looked up by name, the key used when routing IPC messages.
 */
public interface ClientServiceKeeper<ServiceUniqueId extends UniqueIdentifier, ServiceTick extends ClientServiceTick> extends ServiceKeeper<ServiceUniqueId, ServiceTick> {
    /**
     * Gets by name.
     *
     * @param name the name
     * @return the by name
     */
    @Nullable
    ServiceTick getByName(String name);
}
