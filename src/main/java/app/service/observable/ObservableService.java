/*
 * Observable for plain Subscriber instances of its event type; all behaviour comes from
 * ObservableBase.
 */
package app.service.observable;

import app.service.observable.subscriber.Subscriber;

public class ObservableService<Emit> extends ObservableBase<Emit, Subscriber<Emit>> {

    public ObservableService(ObservableServiceUniqueId<Emit> serviceUniqueId) {
        super(serviceUniqueId);
    }
}
