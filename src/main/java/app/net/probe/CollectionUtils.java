/*
 * Null-tolerant helpers for indexed iteration and for emptiness checks on collections.
 */
package app.net.probe;

import androidx.annotation.Nullable;

import java.util.Collection;

import d.g.b.a.function.PairConsumer;

public final class CollectionUtils {

    /**
     * Calls the consumer with each element and its zero-based position, in iteration order; a null
     * consumer, a null source or an empty iterable makes no calls.
     */
    public static <T> void forEachIndexed(@Nullable Iterable<T> src, PairConsumer<T, Integer> consumer) {
        if (consumer == null) {
            return;
        }

        if (src == null) {
            return;
        }

        int index = 0;
        for (T el : src) {
            consumer.accept(el, index);
            index++;
        }
    }

    public static boolean isEmpty(@Nullable Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
