/*
 * Mutable per-item layout record: three rectangles, a scroll offset, a span count and a visible
 * flag that defaults to true.
 */
package com.netease.cloudmusic.exposure.traverse;

import android.graphics.Rect;

public class ItemLayoutInfo {

    public Rect visibleRect = new Rect();
    public Rect clipRect = new Rect();
    public Rect boundsRect = new Rect();
    public int scrollOffset = 0;
    public int spanCount = 0;
    public boolean visible = true;

}
