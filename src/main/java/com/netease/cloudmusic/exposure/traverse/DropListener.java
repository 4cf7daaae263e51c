/*
 * onItemDismiss receives a child view and its position. onItemDrop also receives the visible
 * rectangle, a DataEntity and a scroll-idle flag, and returns a boolean.
 */
package com.netease.cloudmusic.exposure.traverse;

import android.graphics.Rect;
import android.view.View;

import com.netease.cloudmusic.report.tag.DataEntity;

public interface DropListener {

    void onItemDismiss(View childView, int position);

    boolean onItemDrop(View view, int position, Rect mShowingVisibleRect, DataEntity entity, boolean onScrollIdle);

}
