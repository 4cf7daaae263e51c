/*
 * Routes subscribe and unsubscribe calls to the Subscribable tick registered under an observable
 * id, using the lookup inherited from AbstractServiceKeeper. The OrFalse pair looks the tick up
 * with getTick and returns false without logging when it is null. The other pair uses requireTick,
 * labelled with the operation name, and declares ServiceKeeperException. In every method the
 * boolean comes straight from the tick, and a debug line is written only when it is true and debug
 * logging is enabled.
 */
package app.service.observable;

import app.service.observable.subscriber.Subscriber;
import sdk.android.extension.core.log.DebugLog;
import service.error.ServiceKeeperException;
import service.keeper.AbstractServiceKeeper;

/**
 * 可观察的服务
 */
public class ObservableServiceManager extends AbstractServiceKeeper<ObservableServiceUniqueId, Subscribable>
        implements ObservableServiceContract {

    @Override
    public <Emit> boolean unsubscribeOrFalse(
            ObservableServiceUniqueId<Emit> serviceUniqueId, Subscriber<Emit> subscriber) {
        boolean success = false;
        // A null tick means nothing is registered for this id, so success stays false.
        Subscribable serviceTick = getTick(serviceUniqueId);
        if (serviceTick != null) {
            success = serviceTick.unsubscribe(subscriber);
            // Logging only on success keeps calls for which the tick returned false, such as a
            // duplicate subscriber, out of the debug log.
            if (success && DebugLog.isDebugEnabled()) {
                DebugLog.debug("[" + ObservableServiceManager.class.getSimpleName() + "]unsubscribeOrFalse,"
                        + " service uniqueId: " + serviceUniqueId + ", service: "
                        + serviceTick.getClass().getSimpleName());
            }
        }
        return success;
    }

    @Override
    public <Emit> boolean subscribeOrFalse(
            ObservableServiceUniqueId<Emit> serviceUniqueId, Subscriber<Emit> subscriber) {
        boolean success = false;
        Subscribable serviceTick = getTick(serviceUniqueId);
        if (serviceTick != null) {
            success = serviceTick.subscribe(subscriber);
            if (success && DebugLog.isDebugEnabled()) {
                DebugLog.debug("[" + ObservableServiceManager.class.getSimpleName() + "]subscribeOrFalse,"
                        + " service uniqueId: " + serviceUniqueId + ", service: "
                        + serviceTick.getClass().getSimpleName());
            }
        }
        return success;
    }

    @Override
    public <Emit> boolean subscribe(ObservableServiceUniqueId<Emit> serviceUniqueId,
                                    Subscriber<Emit> subscriber)
            throws ServiceKeeperException {
        boolean success = false;
        // The tick is used without a null check; the string names the operation for requireTick.
        Subscribable serviceTick = requireTick(serviceUniqueId, "subscribe");
        success = serviceTick.subscribe(subscriber);
        if (success && DebugLog.isDebugEnabled()) {
            DebugLog.debug("[" + ObservableServiceManager.class.getSimpleName() + "]subscribe,"
                    + " service uniqueId: " + serviceUniqueId + ", service: "
                    + serviceTick.getClass().getSimpleName());
        }
        return success;
    }

    @Override
    public <Emit> boolean unsubscribe(ObservableServiceUniqueId<Emit> serviceUniqueId,
                                      Subscriber<Emit> subscriber)
            throws ServiceKeeperException {
        boolean success = false;
        // Same flow as subscribe, calling the tick's unsubscribe instead.
        Subscribable serviceTick = requireTick(serviceUniqueId, "unsubscribe");
        success = serviceTick.unsubscribe(subscriber);
        if (success && DebugLog.isDebugEnabled()) {
            DebugLog.debug("[" + ObservableServiceManager.class.getSimpleName() + "]unsubscribe,"
                    + " service uniqueId: " + serviceUniqueId + ", service: "
                    + serviceTick.getClass().getSimpleName());
        }
        return success;
    }

}
