/*
 * Extends the plug switcher so that plugs created for an index are kept in a SparseArray and
 * reused on later switches instead of being rebuilt. updateStatus resolves the index from the
 * state and reuses the current plug when the index is unchanged. Otherwise it fetches or creates
 * the plug through getOrCreateChild and hands it to setPlug.
 */
package com.netease.cloudmusic.structure.plugin;

import android.util.SparseArray;

public abstract class CachedPlugSwitcher<META, CHILD extends Plug<META>> extends PlugSwitcher<META, CHILD> {
    private final SparseArray<CHILD> childCache = new SparseArray<>();

    /**
     * Looks in the cache only when isCacheable allows it; a miss calls createPlug and, for a
     * cacheable index, stores the result. Example: with the default isCacheable, switching 0, 1, 0
     * builds plug 0 once and returns the same instance the second time.
     */
    private final CHILD getOrCreateChild(int index) {
        CHILD child = null;
        boolean cacheable = isCacheable(index);
        if (cacheable) {
            child = childCache.get(index);
        }
        if (child == null) {
            child = createPlug(index);
            if (cacheable) {
                if (child instanceof PluginNodeBase) ((PluginNodeBase) child).setRetained(true);

                childCache.put(index, child);
            }
        }
        return child;
    }

    @Override
    public void updateStatus(int state, META meta) {
        int index = resolveIndex(state);
        if (getCurrentIndex() == index && getCurrentPlug() != null) {
            // instead of removing plug here, reuse the plug
            CHILD oldPlug = getCurrentPlug();
            META metaSecondTime = resolveMeta(state);
            setPlug(oldPlug, metaSecondTime != null ? metaSecondTime : meta);
        } else {
            setCurrentIndex(index);
            CHILD newPlug = getOrCreateChild(index);
            META metaSecondTime = resolveMeta(state);
            setPlug(newPlug, metaSecondTime != null ? metaSecondTime : meta);
        }
    }

    /**
     * Receives the resolved index, not the raw state, and by default caches every index;
     * overriding it to return false makes that index get a fresh plug on each switch.
     */
    public boolean isCacheable(int state) {
        return true;
    }
}
