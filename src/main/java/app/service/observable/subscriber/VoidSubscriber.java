/*
 * Adapts Subscriber<Void> to a parameterless onEvent; onEmit is final and ignores its argument.
 */
package app.service.observable.subscriber;

public abstract class VoidSubscriber implements Subscriber<Void> {

    @Override
    public final void onEmit(Void response) {
        onEvent();
    }

    public abstract void onEvent();
}
