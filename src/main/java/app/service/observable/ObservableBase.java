/*
 * Keeps the subscribers of one observable service tick and pushes each emitted value, including
 * null, to every one of them on the caller's thread. Because subscribers sit in a set, subscribing
 * the same one twice returns false and it still gets one call per emit, and emit always returns
 * true.
 */
package app.service.observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import service.tick.AbstractServiceTick;

public class ObservableBase<Emit, Subscriber extends app.service.observable.subscriber.Subscriber<Emit>>
        extends AbstractServiceTick<ObservableServiceUniqueId<Emit>>
        implements Subscribable<Emit, Subscriber> {

    /**
     * The copy-on-write set gives emit a snapshot to iterate, so a subscriber that unsubscribes
     * inside onEmit does not disturb the loop.
     */
    private final Set<Subscriber> subscribers = Collections.synchronizedSet(new CopyOnWriteArraySet<Subscriber>());

    public ObservableBase(ObservableServiceUniqueId<Emit> serviceUniqueId) {
        super(serviceUniqueId);
    }

    @Override
    public boolean subscribe(@NonNull Subscriber subscriber) {
        return subscribers.add(subscriber);
    }

    @Override
    public boolean unsubscribe(@NonNull Subscriber subscriber) {
        return subscribers.remove(subscriber);
    }

    public boolean emit(@Nullable Emit response) {
        for (Subscriber subscriber : subscribers) {
            // 执行事件通知
            subscriber.onEmit(response);
        }
        return true;
    }

}
