package d.g.b.a.util;

import androidx.annotation.NonNull;

import d.g.b.a.function.Provider;

/**
 * A Pool of known, reusable instances, with a finite size.
 *
 * @param <T> The type that this pool pools.
 */
public class SynchronizedObjectPool<T> extends ObjectPool<T> {

    /**
     * A private lock, so outside code that synchronizes on the pool cannot block it.
     */
    private final Object lock = new Object();

    public SynchronizedObjectPool(int poolSize, @NonNull Provider<T> factory) {
        super(poolSize, factory);
    }

    @NonNull
    @Override
    public T acquire() {
        // ObjectPool has no locking; every access must go through this lock.
        synchronized (lock) {
            return super.acquire();
        }
    }

    /**
     * Add the specified instance to the pool.
     *
     * @param instance The instance to add to the pool.
     * @return <code>true</code> if the instance was added to the pool, <code>false</code> otherwise.
     */
    @Override
    public boolean release(@NonNull T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
