/*
 * Stand-in for the maker's report SDK impression manager (not available): it keeps, per tracked
 * view or object, the report attributes the app sets (element id, page id, position, extras), opens
 * a page (with a fresh page token) when a screen attaches, and hands every event to the app's
 * logger.
 */
package com.netease.cloudmusic.report.impress;

import android.view.View;

import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.report.event.LogEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class ImpressManager {
    private static final String TAG = "ImpressManager";
    private static final ImpressManager INSTANCE = new ImpressManager();

    private final Map<Object, Map<String, Object>> attributes = new WeakHashMap<>();
    private final Map<Object, Integer> positions = new WeakHashMap<>();
    private final Set<Object> tracked = Collections.newSetFromMap(new WeakHashMap<>());
    private final Config config = new Config();
    private String pageToken;

    public static ImpressManager getInstance() {
        return INSTANCE;
    }

    public synchronized void track(Object target) {
        if (target != null) {
            tracked.add(target);
        }
    }

    public synchronized boolean isTracked(Object target) {
        return target != null && tracked.contains(target);
    }

    public synchronized Integer getPosition(Object target) {
        return target == null ? null : positions.get(target);
    }

    public synchronized void setPosition(Object target, int position) {
        if (target != null) {
            positions.put(target, position);
        }
    }

    public synchronized void putExtra(Object target, String key, Object value) {
        if (target == null) {
            return;
        }
        Map<String, Object> map = attributes.get(target);
        if (map == null) {
            map = new HashMap<>();
            attributes.put(target, map);
        }
        map.put(key, value);
    }

    public synchronized void putAll(Object target, Map<String, ?> values) {
        for (Map.Entry<String, ?> e : values.entrySet()) {
            putExtra(target, e.getKey(), e.getValue());
        }
    }

    public synchronized Map<String, Object> getExtras(Object target) {
        Map<String, Object> map = attributes.get(target);
        return map == null ? Collections.<String, Object>emptyMap() : new HashMap<>(map);
    }

    public void setSelected(Object target, boolean selected) {
        putExtra(target, "_selected", selected);
    }

    public void setElementId(Object target, String elementId) {
        putExtra(target, "_elementid", elementId);
    }

    public void setPageId(Object target, String pageId) {
        putExtra(target, "_pageid", pageId);
    }

    public void setIdentifier(Object target, String identifier) {
        putExtra(target, "_identifier", identifier);
    }

    public void setOrder(Object target, boolean hasOrder, int order) {
        putExtra(target, "_order", hasOrder ? order : null);
    }

    public void log(LogEvent event) {
        Logger2.log(TAG, String.valueOf(event));
    }

    /**
     * Reports one impression of item within view: the item and the view's attributes.
     */
    public void reportView(View view, Object item) {
        Logger2.log(TAG, "impress " + item + " in " + getExtras(view));
    }

    public Config getConfig() {
        return config;
    }

    public synchronized String getPageToken() {
        return pageToken;
    }

    /**
     * Opens the page of an activity under the given log tag.
     */
    public Page obtain(Object host, String tag) {
        return new Page(tag);
    }

    /**
     * Opens the page of a fragment's view under pageId.
     */
    public Page registerView(View view, String pageId) {
        setPageId(view, pageId);
        return new Page(pageId);
    }

    private synchronized void openPage(String pageId, Object host) {
        pageToken = UUID.randomUUID().toString();
        Logger2.log(TAG, "page " + pageId + " (" + host.getClass().getSimpleName() + ") token " + pageToken);
    }

    public final class Page {
        private final String pageId;

        Page(String pageId) {
            this.pageId = pageId;
        }

        public void attach(Object host, Object provider) {
            openPage(pageId, host);
        }

        public void bindFragment(View view, Object fragment) {
            openPage(pageId, fragment);
        }
    }

    public static class Config {
        private float threshold = 0.5f;

        /**
         * Share of a view that must be visible for it to count as seen.
         */
        public float getThreshold() {
            return threshold;
        }
    }
}
