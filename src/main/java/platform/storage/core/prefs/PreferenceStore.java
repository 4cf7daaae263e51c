/*
 * Opens the named preference file in private mode through the given Context's own lookup.
 */
package platform.storage.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
