package service.id;

import androidx.annotation.NonNull;

/**
 * The service unique id, supply a unique serviceId to resolve the service.
 */
public interface UniqueIdentifier<ServiceKeeper extends service.keeper.ServiceKeeper> {
    
    
    
    /**
     * Tells which kind of service this id addresses.
     */
    UniqueIdType getType();
    
    /**
     * Gets the name.
     *
     * @return the name
     */
    @NonNull
    String getName();
    
}
