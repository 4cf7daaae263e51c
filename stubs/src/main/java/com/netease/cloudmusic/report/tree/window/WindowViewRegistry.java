/*
 * Stand-in for the maker's report SDK window registry (not available): the extra window views
 * (popups, floating views) shown over an activity, held weakly.
 */
package com.netease.cloudmusic.report.tree.window;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public final class WindowViewRegistry {
    private static final WeakHashMap<Activity, List<WeakReference<View>>> VIEWS = new WeakHashMap<>();

    private WindowViewRegistry() {
    }

    public static synchronized void register(Activity activity, View view) {
        List<WeakReference<View>> list = VIEWS.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            VIEWS.put(activity, list);
        }
        list.add(new WeakReference<>(view));
    }

    public static synchronized List<WeakReference<View>> getViews(@Nullable Activity activity) {
        List<WeakReference<View>> list = activity == null ? null : VIEWS.get(activity);
        return list == null ? Collections.<WeakReference<View>>emptyList() : new ArrayList<>(list);
    }
}
