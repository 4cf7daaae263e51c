/*
 * Static null-aware helpers for checks, equality and hashing.
 */
package d.g.b.a.util;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectUtils {
    public static boolean allNonNull(Object... values) {
        // An empty argument list counts as false rather than vacuously true; allNonNull(a, null)
        // is also false.
        if (values.length <= 0) {
            return false;
        }

        if (values.length == 1) {
            return values[0] != null;
        }

        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }

        return true;
    }

    public static boolean safeEquals(Object left, Object right) {
        return nullSafeEquals(left, right);
    }

    public static boolean nullSafeEquals(Object left, Object right) {
        // Two nulls are equal, and a null left with a non-null right gives false without calling
        // equals.
        return  left == right || (left != null && left.equals(right));
    }

    public static int hash(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * 检查对象不为 null
     *
     * @param t
     * @param <T>
     * @return t 本身
     */
    public static <T> T checkNotNull(T t) {
        // Throws NullPointerException for null and otherwise returns the argument, so it can be
        // used inline.
        Objects.requireNonNull(t);
        return t;
    }
}
