/*
 * Stand-in for the maker's impression SDK view walker (not available): walks a content view's
 * tree and logs the shown views that carry an id, through the app's logger.
 */
package com.netease.cloudmusic.impress.view;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cloudmusic.log.Logger2;

public class ImpressViewWalker {
    public void startWalk(View root) {
        if (root == null || !root.isShown()) {
            return;
        }
        if (root.getId() != View.NO_ID) {
            Logger2.log("ImpressViewWalker", "view " + root.getClass().getSimpleName() + "#" + root.getId());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                startWalk(group.getChildAt(i));
            }
        }
    }
}
