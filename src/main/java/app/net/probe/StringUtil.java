/*
 * Emptiness test: true for null or zero-length text, false for whitespace.
 */
package app.net.probe;

import androidx.annotation.Nullable;

public final class StringUtil {

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }
}
