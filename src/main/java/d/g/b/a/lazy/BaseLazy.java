/*
 * Lazily computes a value through a Provider and caches it, recomputing when it is null or the
 * subclass reports it expired through isExpired. get, set and clear each take a locked or unlocked
 * path, chosen by the threadSafe flag fixed at construction; the locked path locks on this
 * instance. Every store goes through setUnsynchronized, which runs onSet, and clear runs onClear,
 * so subclasses keep their expiry bookkeeping in step with the value.
 */
package d.g.b.a.lazy;

import d.g.b.a.function.Provider;

public abstract class BaseLazy<T> implements ValueHolder<T> {
    protected volatile T value;
    private boolean threadSafe;

    private Provider<T> calculator;

    public BaseLazy(Provider<T> calculator) {
        this(true, calculator);
    }

    public BaseLazy(boolean threadSafe, Provider<T> calculator) {
        this.threadSafe = threadSafe;
        this.calculator = calculator;

        if (calculator == null) {
            throw new IllegalArgumentException("calcTargetFunc is null!");
        }
    }

    private void clearUnsynchronized() {
        value = null;
        onClear();
    }

    private void clearSynchronized() {
        synchronized (this) {
            clearUnsynchronized();
        }
    }

    protected abstract void onClear();

    private T getUnsynchronized() {

        // Null doubles as "not computed", so a Provider that returns null is called again on every
        // get.
        if (null == value || isExpired()) {
            setUnsynchronized(calculator.call());
        }

        return value;
    }

    private T getSynchronized() {
        // Reads the volatile field once outside the lock, then checks again inside it so only one
        // thread calls the Provider; the local copy is what gets returned.
        T localValue = value;
        if (null == localValue || isExpired()) {
            synchronized (this) {
                localValue = value;
                if (null == localValue || isExpired()) {
                    setUnsynchronized(calculator.call());
                    localValue = value;
                }
            }
        }
        return localValue;
    }

    private void setUnsynchronized(T value) {
        this.value = value;
        onSet();
    }

    private void setSynchronized(T value) {
        synchronized (this) {
            setUnsynchronized(value);
        }
    }

    protected abstract void onSet();

    @Override
    public final void set(T value) {
        if (threadSafe) {
            setSynchronized(value);
        } else {
            setUnsynchronized(value);
        }
    }

    @Override
    public void clear() {
        if (threadSafe) {
            clearSynchronized();
        } else {
            clearUnsynchronized();
        }
    }

    @Override
    public final T get() {
        if (threadSafe) {
            return getSynchronized();
        } else {
            return getUnsynchronized();
        }
    }
}
