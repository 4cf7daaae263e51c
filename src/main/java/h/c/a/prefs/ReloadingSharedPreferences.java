/*
 * Wraps one named SharedPreferences file so that each read, edit and listener call first fetches
 * the framework instance, asks it by reflection to reload if the file changed on disk, and then
 * delegates. Key-filtered listeners are wrapped in FilteredListener objects that hold the caller's
 * listener weakly and forward only chosen keys, while the listeners list keeps those wrappers
 * reachable. Unregistering a listener removes both the listener itself and its wrapper from the
 * framework.
 */
package h.c.a.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ReloadingSharedPreferences extends BasePreferences
{
	/**
	 * Wrappers made by registerListenerForKeys; guarded by synchronizing on the list itself.
	 */
	private final ArrayList<FilteredListener> listeners = new ArrayList<>();

	public ReloadingSharedPreferences(Context context, String prefName, int mode)
	{
		super(context, prefName, mode);
	}

	private FilteredListener addFilteredListener(OnSharedPreferenceChangeListener listener, ArrayList<String> keys)
	{
		synchronized (listeners)
		{
			// Only the first wrapper is checked and dropped if its listener was collected; a new
			// wrapper is always appended, even for a listener already present.
			Iterator iterator = listeners.iterator();
			if (iterator.hasNext())
			{
				FilteredListener l = (FilteredListener) iterator.next();

				if (l.isListenerCollected())
				{
					iterator.remove();
				}
			}

			FilteredListener filteredListener = new FilteredListener(listener, keys);
			listeners.add(filteredListener);
			return filteredListener;
		}  
	}

	/**
	 * Returns the preferences, asking the framework to reload them if the file was changed unexpectedly.
	 */
	private SharedPreferences getPreferences()
	{
		// Fetched on each call rather than cached, so every call runs the reload check.
		SharedPreferences pref = context.getSharedPreferences(prefName, 0);
		Class<? extends SharedPreferences> cls = pref.getClass();
		try {
			// The hidden method is looked up by name on the concrete class; if it is missing or
			// fails, the error is logged and the preferences are returned without reloading.
			Method reloadMethod = cls.getDeclaredMethod("startReloadIfChangedUnexpectedly");
			reloadMethod.setAccessible(true);
			reloadMethod.invoke(pref);            
		} catch (NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {
			Log.e("FeatureAppWidget", "", e);
		}
		return pref;
	}

	private FilteredListener removeFilteredListener(OnSharedPreferenceChangeListener listener)
	{
		synchronized (listeners)
		{
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext())
			{
				FilteredListener l = (FilteredListener) iterator.next();
				// While scanning, wrappers whose listener was collected are dropped; the match is
				// by identity, and only the first matching wrapper is removed and returned, or
				// null if none matches.
				OnSharedPreferenceChangeListener listener2 = (OnSharedPreferenceChangeListener) ((WeakReference) l.listenerRef).get();
				if (listener2 == null)
				{
					iterator.remove();
				} 
				else
				{
					if (listener2 == listener)
					{
						iterator.remove();
						return l;
					}
				}
			} 
			return null;
		}
	}

	/**
	 * @see android.content.SharedPreferences#contains(java.lang.String)
	 */
	@Override
	public boolean contains(String key)
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.contains(key);
	}

	/**
	 * @see android.content.SharedPreferences#edit()
	 */
	@Override
	public Editor edit()
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.edit();
	}

	/**
	 * @see android.content.SharedPreferences#getAll()
	 */
	@Override
	public Map<String, ?> getAll()
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.getAll();
	}

	/**
	 * @see android.content.SharedPreferences#getBoolean(java.lang.String, boolean)
	 */
	@Override
	public boolean getBoolean(String key, boolean defValue)
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * @see android.content.SharedPreferences#getFloat(java.lang.String, float)
	 */
	@Override
	public float getFloat(String key, float defValue)
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.getFloat(key, defValue);
	}

	/**
	 * @see android.content.SharedPreferences#getInt(java.lang.String, int)
	 */
	@Override
	public int getInt(String key, int defValue)
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.getInt(key, defValue);
	}

	/**
	 * @see android.content.SharedPreferences#getLong(java.lang.String, long)
	 */
	@Override
	public long getLong(String key, long defValue)
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.getLong(key, defValue);
	}

	/**
	 * @see android.content.SharedPreferences#getString(java.lang.String, java.lang.String)
	 */
	@Override
	@Nullable
	public String getString(String key, @Nullable String defValue)
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.getString(key, defValue);
	}

	/**
	 * @see android.content.SharedPreferences#getStringSet(java.lang.String, java.util.Set)
	 */
	@Override
	@Nullable
	public Set<String> getStringSet(String key, @Nullable Set<String> defValues)
	{
		SharedPreferences SharedPreferences = getPreferences();
		return SharedPreferences.getStringSet(key, defValues);
	}

	/**
	 * Registers a listener that is only notified about changes of the given keys.
	 */
	@Override
	public void registerListenerForKeys(OnSharedPreferenceChangeListener listener, ArrayList<String> keys)
	{
		// A null listener, or a null or empty key list, is ignored without error.
		if (listener != null)
		{
			if (keys != null)
			{
				if (!keys.isEmpty())
				{
					// The framework sees the wrapper, not the caller's listener.
					FilteredListener filteredListener = addFilteredListener(listener, keys);
					registerOnSharedPreferenceChangeListener(filteredListener);
				}
			}
		}
	}

	/**
	 * @see android.content.SharedPreferences#registerOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener)
	 */
	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
	{
		SharedPreferences SharedPreferences = getPreferences();
		SharedPreferences.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * @see android.content.SharedPreferences#unregisterOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener)
	 */
	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
	{
		SharedPreferences SharedPreferences = getPreferences();
		// The caller's listener is unregistered directly first, which covers listeners registered
		// without keys.
		SharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);

		// Removes one wrapper per call, so a listener registered for keys twice needs two calls.
		FilteredListener filteredListener = removeFilteredListener(listener);
		if (filteredListener != null)
		{
			// getPreferences() runs the reload check again before the wrapper is unregistered.
			getPreferences().unregisterOnSharedPreferenceChangeListener(filteredListener);
		} 
	}

	private static final class FilteredListener implements OnSharedPreferenceChangeListener
	{
		/**
		 * Held weakly so this wrapper does not keep the caller's listener alive; the caller must
		 * hold it strongly or notifications stop.
		 */
		private final WeakReference<OnSharedPreferenceChangeListener> listenerRef;
		private final ArrayList<String> keys;

		boolean isListenerCollected()
		{
			return (listenerRef.get() == null);
		}

		/**
		 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
		 */
		@Override
		public void onSharedPreferenceChanged(android.content.SharedPreferences preferences, String key)
		{
			// Forwards only listed keys; a null key is forwarded only if the list contains null.
			if (keys.contains(key))
			{
				SharedPreferences.OnSharedPreferenceChangeListener listener = listenerRef.get();
				if (listener != null)
				{
					listener.onSharedPreferenceChanged(preferences, key);
				}
			}
		}

		private FilteredListener(SharedPreferences.OnSharedPreferenceChangeListener listener, ArrayList<String> keys)
		{
			this.listenerRef = new WeakReference(listener);
			// The list is stored as given, so later changes to it by the caller change the filter.
			this.keys = keys;
		}
	}
}
