/*
 * A LinkedHashMap kept in access order, so reads refresh an entry, that drops its least recently
 * used entry whenever a put leaves more than 20.
 */
package com.netease.nis.bugrpt.device;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLruMap<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;
	
	private int maxEntries = 20;

    public BoundedLruMap() {
       super(16, 0.75f, true);
    }

    @Override
    public final boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
       return size() > maxEntries;
    }

}
