/*
 * Base identifier whose identity is its name alone: equality needs the same runtime class and
 * equal names, and the hash follows the name, so two ids of one subclass with the same name act as
 * one map key. Without a name, a string from StringUtils2.generateUuid is used.
 */
package service.id;

import androidx.annotation.NonNull;

import d.g.b.a.util.ObjectUtils;
import d.g.b.a.util.StringUtils2;

public abstract class NamedUniqueId<ServiceKeeper extends service.keeper.ServiceKeeper> implements UniqueIdentifier<ServiceKeeper> {
    
    
    @NonNull
    private String name;
    
    public NamedUniqueId() {
        this(StringUtils2.generateUuid());
    }
    
    
    public NamedUniqueId(@NonNull String name) {
        this.name = name;
    }
    
    
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Ids of different subclasses never compare equal even when their names match, because the
        // runtime classes must be identical.
        if (o == null || getClass() != o.getClass())
            return false;
        NamedUniqueId<?> uniqueId = (NamedUniqueId<?>) o;
        return ObjectUtils.nullSafeEquals(name, uniqueId.name);
    }
    
    @Override
    @NonNull
    public String getName() {
        return name;
    }
    
    @Override
    public int hashCode() {
        return ObjectUtils.hash(name);
    }
    
    @NonNull
    @Override
    public String toString() {
        return "UniqueId{" + name + "}";
    }
}
