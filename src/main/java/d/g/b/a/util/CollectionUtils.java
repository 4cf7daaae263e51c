/*
 * Null-tolerant emptiness checks: a null collection or map counts as empty, just like one with no
 * entries.
 */
package d.g.b.a.util;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {
    public static boolean isEmpty(@Nullable Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(@Nullable Map map) {
        return map == null || map.isEmpty();
    }
}
