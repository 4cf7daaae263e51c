/*
 * Keeps registered ticks in a concurrent map keyed by each tick's unique id, so lookups and
 * changes may come from several threads. register adds a tick only when its id is absent and
 * throws on a duplicate. unregister and removeById remove by id and return the removed tick or
 * null, while requireTick throws when the id is absent. findByName scans the entries and compares
 * id names. destroy clears the map, and prepare does nothing at this level.
 */
package service.keeper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.android.extension.core.log.DebugLog;
import d.g.b.a.util.ObjectUtils;

import service.error.ServiceKeeperException;
import service.id.UniqueIdentifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractServiceKeeper<ServiceUniqueId extends UniqueIdentifier, ServiceTick extends service.tick.ServiceTick> implements ServiceKeeper<ServiceUniqueId, ServiceTick> {
    
    private ConcurrentHashMap<ServiceUniqueId, ServiceTick> serviceTicks = new ConcurrentHashMap<>();


    private sdk.servicekeeper.ServiceKeeper registry;

    @Override
    public void prepare() {

    }
    
    
    @Override
    public void destroy() {
        serviceTicks.clear();
    }
    
    @Override
    public ServiceTick register(ServiceTick serviceTick) throws ServiceKeeperException {
        ServiceUniqueId key = (ServiceUniqueId) serviceTick.getUniqueId();
        
        // putIfAbsent makes the duplicate check and the insert one atomic step, so the first tick
        // with a given id stays registered and any later one is rejected.
        ServiceTick o = serviceTicks.putIfAbsent(key, serviceTick);
        if(o != null) {
            throw new ServiceKeeperException("[" + getClass().getSimpleName() +"]" +
                    "Error: Duplicate services uniqueId named " + key + " to register !");
        }
        
        if(DebugLog.isDebugEnabled()) {
            DebugLog.debug("[" + getClass().getSimpleName() +"]---> register"
                    + ", service uniqueId: " + key + ", service: " + serviceTick.getClass().getSimpleName()
            );
        }
        
        
        return serviceTick;
    }
    
    
    @Override
    public ServiceTick unregister(ServiceTick tick) throws ServiceKeeperException {
        ServiceUniqueId uniqueId = (ServiceUniqueId) tick.getUniqueId();
        return removeById(uniqueId);
    }
    
    @Override
    public ServiceTick removeById(ServiceUniqueId uniqueId) throws ServiceKeeperException {
        // Removing an unknown id is not an error: the map returns null and that null is passed
        // back to the caller.
        service.tick.ServiceTick serviceTick = serviceTicks.remove(uniqueId);
        
        if(serviceTick != null && DebugLog.isDebugEnabled()) {
            DebugLog.debug("[ServiceKeeper]---> unregister"
                    + ", service uniqueId: " + uniqueId + ", service: " + serviceTick.getClass().getSimpleName()
            );
        }
        
        return (ServiceTick) serviceTick;
    }
    
    @Nullable
    protected ServiceTick getTick(ServiceUniqueId uniqueId) {
        return serviceTicks.get(uniqueId);
    }
    
    @Override
    public void setRegistry(@NonNull sdk.servicekeeper.ServiceKeeper registry) {
        this.registry = registry;
    }
    
    /**
     * Linear scan over all entries. Ids of different classes may share a name, because equality
     * also needs the same class. In that case the first match in the map's iteration order wins,
     * and that order is not fixed.
     */
    @Nullable
    protected ServiceTick findByName(@NonNull String name) {
        for (Map.Entry<ServiceUniqueId, ServiceTick> entry : serviceTicks.entrySet()) {
            ServiceUniqueId uniqueId = entry.getKey();
            if (ObjectUtils.nullSafeEquals(uniqueId.getName(), name)) {
                return  entry.getValue();
            }
        }
        
        return null;
    }
    
    /**
     * errorTag is put into the exception message so it names the operation that failed.
     */
    @NonNull
    protected ServiceTick requireTick(ServiceUniqueId serviceUniqueId, String errorTag) throws ServiceKeeperException {
        service.tick.ServiceTick serviceTick = serviceTicks.get(serviceUniqueId);
        if(serviceTick == null) {
            throw new ServiceKeeperException("[" + getClass().getSimpleName() +"]" + errorTag
                    + " error: can not found serviceTick uniqueId " + serviceUniqueId + "!");
        }
        return (ServiceTick) serviceTick;
    }
    
    
    @Nullable
    public ServiceTick getByName(String name) {
        return findByName(name);
    }
}
