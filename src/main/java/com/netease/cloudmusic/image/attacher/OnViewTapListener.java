package com.netease.cloudmusic.image.attacher;

import android.view.View;

/**
 * A callback to be invoked when a view is tapped.
 *
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a view.
     *
     * @param view View the user tapped.
     * @param x   x coordinate of the tap.
     * @param y   y coordinate of the tap.
     */
    void onViewTap(View view, float x, float y);

}
