/*
 * Stand-in for the maker's impression SDK tracker (not available): it keeps the views registered
 * under a page's root and, each time the page shows, logs an impression for each one that is
 * shown, through the app's logger.
 */
package com.netease.cloudmusic.impress.view;

import android.view.View;

import com.netease.cloudmusic.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ImpressTracker {
    private final Set<View> views = Collections.newSetFromMap(new WeakHashMap<>());
    private String page;
    private boolean shown;

    public void bindRootView(View root, String page) {
        this.page = page;
        registerView(root);
    }

    public void registerView(View view) {
        if (view != null) {
            views.add(view);
        }
    }

    public void unregisterView(View view) {
        views.remove(view);
    }

    public void setShow(boolean show) {
        boolean wasShown = shown;
        shown = show;
        if (show && !wasShown) {
            for (View v : new ArrayList<>(views)) {
                if (v.isShown()) {
                    Logger2.log("ImpressTracker", "impress " + page + " " + v.getClass().getSimpleName() + "#" + v.getId());
                }
            }
        }
    }
}
