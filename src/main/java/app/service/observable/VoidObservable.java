/*
 * Observable with no payload: emitEmpty emits null, which VoidSubscriber turns into an
 * argument-free onEvent call.
 */
package app.service.observable;

import app.service.observable.subscriber.VoidSubscriber;

public class VoidObservable extends ObservableBase<Void, VoidSubscriber> {

    public VoidObservable(ObservableServiceUniqueId<Void> serviceUniqueId) {
        super(serviceUniqueId);
    }

    public void emitEmpty() {
        emit(null);
    }
}
