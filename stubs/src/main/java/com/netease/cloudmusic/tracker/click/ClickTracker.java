/*
 * Stand-in for the maker's click auto-tracking hook (not available): the woven calls around each
 * onClick and each list-item bind. It keeps the click in progress and the adapter position each
 * item view was last bound at, which is what the report layer reads.
 */
package com.netease.cloudmusic.tracker.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

public class ClickTracker {
    private static final Map<View, Integer> positions = new WeakHashMap<>();
    private static Object clickTarget;
    private static long clickStart;

    /** Opens a click on target; one call stands for each spelling the hooks use. */
    public static synchronized void onClickStart(Object target) {
        clickTarget = target;
        clickStart = System.currentTimeMillis();
    }

    /** Closes the click opened on target. */
    public static synchronized void onClickEnd(Object target) {
        if (clickTarget == target) {
            clickTarget = null;
        }
    }

    /** Records the position a list item view was bound at. */
    public static synchronized void trackBind(Object holder, int position) {
        if (holder instanceof RecyclerView.ViewHolder) {
            positions.put(((RecyclerView.ViewHolder) holder).itemView, position);
        } else if (holder instanceof View) {
            positions.put((View) holder, position);
        }
    }

    public static void onGetView(int position, View view, Object parent) {
        if (view != null) {
            trackBind(view, position);
        }
    }

    /** End of a scroll: no click can be in progress on the scrolled view. */
    public static void onScrollStop(Object target) {
        onClickEnd(target);
    }

    public static void track(Object target) {
        onScrollStop(target);
    }

    public static void beforeClick(Object target) {
        onClickStart(target);
    }

    public static void begin(Object target) {
        onClickStart(target);
    }

    public static void beginClick(Object target) {
        onClickStart(target);
    }

    public static void beginTrack(Object target) {
        onClickStart(target);
    }

    public static void onBeforeClick(Object target) {
        onClickStart(target);
    }

    public static void onBegin(Object target) {
        onClickStart(target);
    }

    public static void onClickBefore(Object target) {
        onClickStart(target);
    }

    public static void onClickBegin(Object target) {
        onClickStart(target);
    }

    public static void onClickEnter(Object target) {
        onClickStart(target);
    }

    public static void onControlEventStart(Object target) {
        onClickStart(target);
    }

    public static void onPreClick(Object target) {
        onClickStart(target);
    }

    public static void trackBefore(Object target) {
        onClickStart(target);
    }

    public static void trackClickBegin(Object target) {
        onClickStart(target);
    }

    public static void trackClickStart(Object target) {
        onClickStart(target);
    }

    public static void trackStart(Object target) {
        onClickStart(target);
    }

    public static void clickTrack(Object target) {
        onClickStart(target);
    }

    public static void trackClick(Object target) {
        onClickStart(target);
    }

    public static void trackClickEvent(Object target) {
        onClickStart(target);
    }

    public static void afterClick(Object target) {
        onClickEnd(target);
    }

    public static void end(Object target) {
        onClickEnd(target);
    }

    public static void endClick(Object target) {
        onClickEnd(target);
    }

    public static void endTrack(Object target) {
        onClickEnd(target);
    }

    public static void onAfterClick(Object target) {
        onClickEnd(target);
    }

    public static void onEnd(Object target) {
        onClickEnd(target);
    }

    public static void onClickAfter(Object target) {
        onClickEnd(target);
    }

    public static void onClickExit(Object target) {
        onClickEnd(target);
    }

    public static void onControlEventEnd(Object target) {
        onClickEnd(target);
    }

    public static void onPostClick(Object target) {
        onClickEnd(target);
    }

    public static void trackAfter(Object target) {
        onClickEnd(target);
    }

    public static void trackClickEnd(Object target) {
        onClickEnd(target);
    }

    public static void trackEnd(Object target) {
        onClickEnd(target);
    }

    public static void clickTrackEnd(Object target) {
        onClickEnd(target);
    }

    public static void bindPosition(Object holder, int position) {
        trackBind(holder, position);
    }

    public static void bindViewHolder(Object holder, int position) {
        trackBind(holder, position);
    }

    public static void onBind(Object holder, int position) {
        trackBind(holder, position);
    }

    public static void onBindHolder(Object holder, int position) {
        trackBind(holder, position);
    }

    public static void onViewHolderBound(Object holder, int position) {
        trackBind(holder, position);
    }

    public static void track(Object holder, int position) {
        trackBind(holder, position);
    }

}
