/*
 * Base tick bound to a non-null unique id that is set at construction. Equality needs the same
 * runtime class and equal ids, and the hash follows the id, so keepers treat ticks the same way
 * they treat their ids.
 */
package service.tick;

import androidx.annotation.NonNull;

import d.g.b.a.util.ObjectUtils;
import service.id.UniqueIdentifier;

public abstract class AbstractServiceTick<ServiceUniqueId extends UniqueIdentifier> implements ServiceTick<ServiceUniqueId> {
    
    
    protected ServiceUniqueId uniqueId;
    
    public AbstractServiceTick(@NonNull ServiceUniqueId uniqueId) {
        // The id is checked against null before it is stored, because equals dereferences it
        // without a check.
        ObjectUtils.checkNotNull(uniqueId);
        this.uniqueId = uniqueId;
    }

    
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AbstractServiceTick<?> that = (AbstractServiceTick<?>) o;
        return this.uniqueId.equals(that.uniqueId);
    }
    
    @NonNull
    @Override
    public ServiceUniqueId getUniqueId() {
        return uniqueId;
    }
    
    @Override
    public int hashCode() {
        return ObjectUtils.hash(uniqueId);
    }
}
