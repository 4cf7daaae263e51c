/*
 * Subscription operations addressed by an observable service id, in two forms. The OrFalse methods
 * return false when no service is found, while subscribe and unsubscribe declare
 * ServiceKeeperException instead. The Emit type parameter ties the subscriber's event type to the
 * id.
 */
package app.service.observable;

import app.service.observable.subscriber.Subscriber;
import service.error.ServiceKeeperException;

public interface ObservableOperations {

    /**
     * 取消订阅，找不到服务时返回 false
     */
    <Emit> boolean unsubscribeOrFalse(ObservableServiceUniqueId<Emit> serviceUniqueId,
                                      Subscriber<Emit> subscriber);

    /**
     * 订阅，找不到服务时返回 false
     */
    <Emit> boolean subscribeOrFalse(ObservableServiceUniqueId<Emit> serviceUniqueId,
                                    Subscriber<Emit> subscriber);

    /**
     * 订阅
     * @throws ServiceKeeperException
     */
    <Emit> boolean subscribe(ObservableServiceUniqueId<Emit> serviceUniqueId,
                             Subscriber<Emit> subscriber) throws ServiceKeeperException;

    /**
     * 取消订阅
     * @throws ServiceKeeperException
     */
    <Emit> boolean unsubscribe(ObservableServiceUniqueId<Emit> serviceUniqueId,
                               Subscriber<Emit> subscriber) throws ServiceKeeperException;

}
