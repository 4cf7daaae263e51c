/*
 * Callbacks that a gesture detector fires for drags, flings, pinch scaling and the end of a pinch.
 */
package com.netease.cloudmusic.image.attacher;

public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onGestureEnd();
}
