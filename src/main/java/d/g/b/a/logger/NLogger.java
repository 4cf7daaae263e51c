/*
 * Instance logger that writes to Android Log under a settable tag, "NLogger" by default, and
 * returns Log's result. The enabled flag is only stored and reported; the logging methods write
 * whatever its value.
 */
package d.g.b.a.logger;

import android.util.Log;

import sdk.android.extension.core.log.DebugLog;

public class NLogger {
    private String tag = "NLogger";
    private boolean enabled = false;

    public int info(String msg) {
        return Log.i(tag, msg);
    }

    public int error(String msg) {
        return Log.e(tag, msg);
    }

    public int error(String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public int warn(String msg) {
        return Log.w(tag, msg);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Only turning on is forwarded; passing false leaves DebugLog as it was.
        if(enabled) {
            DebugLog.setEnabled(true);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
