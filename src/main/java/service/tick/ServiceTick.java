/*
 * Anything a keeper stores, identified by a non-null unique id.
 */
package service.tick;

import androidx.annotation.NonNull;

import service.id.UniqueIdentifier;

public interface ServiceTick<ServiceUniqueId extends UniqueIdentifier> {

    @NonNull
    ServiceUniqueId getUniqueId();

}
