/*
 * Passes each possible result point from the ZXing decoder to the viewfinder, which keeps it until
 * it is drawn.
 */
package com.netease.core.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultAdapter implements ResultPointCallback {
    private final ViewfinderView viewfinder;

    public ViewfinderResultAdapter(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }
}
