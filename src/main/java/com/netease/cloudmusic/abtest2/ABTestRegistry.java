/*
 * Collects ABTestKeyGroup instances in a static map keyed by each group's canonical class name,
 * and flattens their normal and FH key lists for the manager.
 */
package com.netease.cloudmusic.abtest2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ABTestRegistry {
	private static Map<String, ABTestKeyGroup> keyGroups = new HashMap<>();

	static {
		// With no arguments the varargs array is empty, so the map starts empty until callers
		// register groups.
		register();
	}

	public static List<String> getAllKeys() {
		List<String> keys = new ArrayList<>();
		Set<String> groups = keyGroups.keySet();
		for (String key : groups) {
			keys.addAll(keyGroups.get(key).getKeys());
		}

		return keys;
	}

	public static List<String> getAllFhKeys() {
		List<String> keys = new ArrayList<>();
		Set<String> groups = keyGroups.keySet();
		for (String key : groups) {
			keys.addAll(keyGroups.get(key).getFhKeys());
		}

		return keys;
	}

	public static void register(ABTestKeyGroup... groups) {
		if (groups == null) return;

		for (ABTestKeyGroup group : groups) {
			// A second group of the same class replaces the first; classes without a canonical
			// name all share the null key.
			keyGroups.put(group.getClass().getCanonicalName(), group);
		}
	}
}
