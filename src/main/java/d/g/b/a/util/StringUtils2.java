/*
 * String helpers: null counts as both empty and blank, isBlank trims before measuring, and
 * generateUuid returns a random UUID as 32 hex characters with its hyphens removed.
 */
package d.g.b.a.util;

import java.util.UUID;

public final class StringUtils2 {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() <= 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() <= 0;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
