/*
 * Static helpers that pass a tag and message to Android Log at info and error level.
 */
package d.f.logging;

import android.util.Log;

public class Logger2 {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
