/*
 * Service tick keyed by an observable id that can add and remove subscribers of its event type
 * Emit.
 */
package app.service.observable;

import androidx.annotation.NonNull;

import service.tick.ServiceTick;

public interface Subscribable<Emit, Subscriber extends app.service.observable.subscriber.Subscriber<Emit>>
        extends ServiceTick<ObservableServiceUniqueId<Emit>> {

    boolean subscribe(@NonNull Subscriber subscriber);

    boolean unsubscribe(@NonNull Subscriber subscriber);

}
