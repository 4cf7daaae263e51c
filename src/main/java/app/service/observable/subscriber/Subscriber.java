/*
 * Callback for values emitted to it, which may be null for Void events.
 */
package app.service.observable.subscriber;

/**
 * 可订阅事件
 */
public interface Subscriber<Emit> {
    void onEmit(Emit event);
}
