package h.c.a.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Preferences shared by the app's processes: one instance per file name, each read reloading the
 * file when another process changed it.
 */
public abstract class BasePreferences implements SharedPreferences {
    private static final Map<String, BasePreferences> instances = new HashMap<>();

    protected final Context context;
    protected final String prefName;
    protected final int mode;

    protected BasePreferences(Context context, String prefName, int mode) {
        this.context = context;
        this.prefName = prefName;
        this.mode = mode;
    }

    public static synchronized SharedPreferences getPreferences(Context context, String name) {
        BasePreferences prefs = instances.get(name);
        if (prefs == null || prefs.context != context) {
            prefs = new ReloadingSharedPreferences(context, name, Context.MODE_PRIVATE);
            instances.put(name, prefs);
        }
        return prefs;
    }

    /**
     * listener hears only changes of the given keys.
     */
    public abstract void registerListenerForKeys(OnSharedPreferenceChangeListener listener, ArrayList<String> keys);
}
