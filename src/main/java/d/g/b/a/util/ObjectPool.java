package d.g.b.a.util;

import androidx.annotation.NonNull;

import d.g.b.a.function.Provider;

/**
 * 简单的对象池管理
 *
 */
public class ObjectPool<T> {
    /**
     * LIFO stack; entries from index size upward are always null.
     */
    private final Object[] items;
    private int size;
    @NonNull
    private Provider<T> factory;

    public ObjectPool(int poolSize, @NonNull Provider<T> factory) {
        if (poolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[poolSize];
        this.factory = factory;
    }

    /**
     * Compares by identity, not equals, so a linear scan over size entries is needed.
     */
    private boolean containsInstance(@NonNull T instance) {
        for(int i = 0; i < size; ++i) {
            if(items[i] == instance) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) items[lastPooledIndex];
            // Clears the slot so the pool holds no reference to an instance it has handed out.
            items[lastPooledIndex] = null;
            size--;
            return instance;
        }
        // When the pool is empty, a fresh instance comes from the factory.
        return factory.call();
    }

    /**
     * Add the specified instance to the pool.
     *
     * @param instance The instance to add to the pool.
     * @return <code>true</code> if the instance was added to the pool, <code>false</code> otherwise.
     */
    public boolean release(@NonNull T instance) {
        // Rejects double release, which would otherwise hand one instance to two callers.
        if (containsInstance(instance)) {
            return false;
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        // When the pool is full, the instance is dropped and the caller keeps it.
        return false;
    }
}
