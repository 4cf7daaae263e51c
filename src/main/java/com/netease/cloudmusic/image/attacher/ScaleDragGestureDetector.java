/*
 * Turns a stream of touch events into drag, fling and pinch-scale callbacks on a GestureListener.
 * Each event given to onTouchEvent goes first to the platform ScaleGestureDetector, which calls
 * back onScale and onScaleEnd here. The event then updates which pointer is tracked, and the drag
 * and fling logic runs on that pointer. The last touch position, the dragging flag and a
 * VelocityTracker carry over from one ACTION_DOWN to the next ACTION_UP or ACTION_CANCEL. Touch
 * slop and minimum fling velocity come from the device's ViewConfiguration at construction.
 */
package com.netease.cloudmusic.image.attacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

/**
 * 识别拖拽、快速滑动和双指缩放手势，并转发给 {@link GestureListener}
 */
public class ScaleDragGestureDetector implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector scaleDetector;
    private final GestureListener listener;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    /**
     * Position of the tracked pointer at the last reported drag step, or at ACTION_DOWN until
     * dragging starts; move deltas are measured from here.
     */
    float lastTouchX;
    float lastTouchY;
    private final float touchSlop;
    private final float minimumFlingVelocity;

    /**
     * Id of the pointer that drags follow; INVALID_POINTER_ID between gestures.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of activePointerId within the current event, refreshed on every event because indexes
     * shift as fingers go down and up.
     */
    private int activePointerIndex = 0;

    public ScaleDragGestureDetector(Context context, GestureListener listener) {
        scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 获取Touch X坐标
     */
    @SuppressLint("TryCatchExceptionError")
    private float getActiveX(MotionEvent ev) {
        // If reading at activePointerIndex throws, for example when the index is -1 because the
        // pointer was not found, this falls back to the first pointer's x.
        try {
            return MotionEventCompat.getX(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    /**
     * 获取Touch Y坐标
     */
    @SuppressLint("TryCatchExceptionError")
    private float getActiveY(MotionEvent ev) {
        try {
            return MotionEventCompat.getY(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    /**
     * 更新活动指针
     */
    private void updateActivePointer(int action, MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            // When the tracked finger lifts, tracking moves to another finger and that finger's
            // position becomes the new reference, so the next move does not report a jump.
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == activePointerId) {
                    // Takes the other of the first two pointers: if index 0 lifted it uses 1,
                    // otherwise it uses 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    lastTouchX = MotionEventCompat.getX(ev, newPointerIndex);
                    lastTouchY = MotionEventCompat.getY(ev, newPointerIndex);
                }
                break;
        }
        // With no tracked pointer it looks up pointer id 0 instead; findPointerIndex gives -1 when
        // that id is not in the event.
        activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
    }

    private void handleTouchAction(int action, MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 初始化速度跟踪程序
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;

                // Until the slop is crossed the reference stays at the down point, so small moves
                // add up: with slop 8, a total move of 6 by 6 gives about 8.49 and starts the
                // drag.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    // The reference moves only while dragging, so each onDrag receives the delta
                    // since the previous onDrag.
                    lastTouchX = x;
                    lastTouchY = y;

                    // Besides the down and up events, only moves made during a drag are fed to the
                    // tracker.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    // Recycle Velocity Tracker
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastTouchX = getActiveX(ev);
                        lastTouchY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give velocities in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity reaches minVelocity, perform a fling
                        if ((Math.max(Math.abs(vX), Math.abs(vY))) >= minimumFlingVelocity) {
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    // Recycled whether or not a fling fired, which ends this gesture's tracking.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }
        }
    }

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * Scale detection sees every event, and drag handling also runs during a pinch. The active
     * pointer is updated before drag handling so that coordinates come from the right finger. The
     * event is always reported as consumed.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        // Forward the event to the scale detector
        scaleDetector.onTouchEvent(ev);

        final int action = MotionEventCompat.getActionMasked(ev);
        updateActivePointer(action, ev);
        handleTouchAction(action, ev);

        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // Returning false tells ScaleGestureDetector the event was not handled, so it keeps
        // accumulating the span change instead of restarting from this event.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;

        listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting every start lets scale callbacks flow for any pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // This is the only place onGestureEnd fires, so it signals the end of a pinch and not the
        // end of a drag.
        listener.onGestureEnd();
    }

}
