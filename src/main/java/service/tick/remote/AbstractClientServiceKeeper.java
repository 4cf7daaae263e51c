/*
 * Client-side keeper that joins its client registry while prepared and passes that registry to
 * each tick it registers.
 */
package service.tick.remote;

import androidx.annotation.NonNull;

import service.error.ServiceKeeperException;
import service.id.UniqueIdentifier;
import service.keeper.AbstractServiceKeeper;
import service.tick.client.ClientServiceRegistry;

public abstract class AbstractClientServiceKeeper<ServiceUniqueId extends UniqueIdentifier, ServiceTick extends ClientServiceTick> extends AbstractServiceKeeper<ServiceUniqueId, ServiceTick> implements ClientServiceKeeper<ServiceUniqueId, ServiceTick> {
    
    @NonNull
    protected ClientServiceRegistry registry2;
    
    public AbstractClientServiceKeeper(@NonNull ClientServiceRegistry registry) {
        this.registry2 = registry;
    }
    
    @Override
    public void prepare() {
        super.prepare();
        // When the registry is an IpcClientBinder, this puts the keeper into the set that
        // notifyMessage searches by name.
        registry2.addTick(this);
    }
    
    
    @Override
    public void destroy() {
        super.destroy();
        registry2.removeTick(this);
    }
    
    @Override
    public ServiceTick register(ServiceTick serviceTick) throws ServiceKeeperException {
        // attach runs only after the base register succeeds, so a duplicate id throws before the
        // new tick is attached.
        ServiceTick _tick = (ServiceTick) super.register(serviceTick);
        _tick.attach(registry2);
        return _tick;
    }
    
    

}
