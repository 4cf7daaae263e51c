/*
 * Shows a text button that can swap its left or right compound drawable for an indeterminate
 * spinner while loading, then put the original back. setLoading(true) picks a side slot, records
 * the drawable it displaces in savedDrawables, creates or reuses loadingDrawable and starts it.
 * setLoading(false) stops the spinner and restores the saved or current side drawables. The
 * animating flag, together with the attach, detach, temporary-detach and aggregated-visibility
 * callbacks, keeps the spinner running only while loading is on and the view is shown.
 */
package com.netease.cloudmusic.ui.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.ui.progress.IndeterminateProgressBar;

public class CustomLoadingButton extends com.netease.cloudmusic.ui.button.CustomButton {
    /**
     * Created lazily on the first setLoading(true) and reused afterwards, so its size is fixed at
     * creation; it is discarded only by setCompoundDrawablesWithIntrinsicBounds.
     */
    IndeterminateProgressBar.FixedSizeDrawable loadingDrawable;
    /**
     * True from a loading start until a stop; startAnimation checks it so lifecycle callbacks
     * never restart a spinner that loading has turned off.
     */
    private boolean animating = false;
    /**
     * Multiplies the base spinner size, e.g. a text size of 42 px with rate 0.5 gives a 21 px
     * spinner.
     */
    private float loadingRate = 1;
    /**
     * 0 means the spinner takes getTextColor(1) instead.
     */
    private int loadingColor = 0;
    /**
     * Index 0 holds the left drawable and index 1 the right one, unlike getCompoundDrawables,
     * where right is index 2.
     */
    private Drawable savedDrawables[] = new Drawable[2];
    // While true, setCompoundDrawables does not record the drawables to restore after loading
    private boolean suppressCapture = true;
    /**
     * When true, onTouchEvent returns false, so this button never consumes touches.
     */
    private boolean touchToParent = false;
    /**
     * Last value passed to onVisibilityAggregated; it starts false.
     */
    private boolean visible;

    public CustomLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startAnimation() {
        if (animating && loadingDrawable != null) {
            loadingDrawable.start();
        }
    }

    private void stopAnimation() {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startAnimation();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchToParent ? false : super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Acting only on a change avoids restarting or re-stopping the spinner on repeated
        // notifications with the same state.
        if (isVisible != visible) {
            visible = isVisible;
            if (isVisible) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Once a spinner occupies one slot, later left and right drawables set here replace the
        // saved ones, so stopping restores the newest drawables rather than those seen at start.
        if (savedDrawables != null && !suppressCapture) {
            savedDrawables[0] = left;
            savedDrawables[1] = right;
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Replacing the drawables this way discards the spinner and its running state, so a later
        // setLoading(false) does nothing because loadingDrawable is null.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (loadingDrawable != null) {
            loadingDrawable.stop();
            loadingDrawable = null;
        }
        animating = false;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            suppressCapture = true;
            // Does nothing if loading is already on, so repeated calls do not stack
            // spinners or overwrite the saved drawables.
            if (loadingDrawable == null || !animating) {
                // The array is ordered left, top, right, bottom, hence indices 0 and 2.
                Drawable[] drawables = getCompoundDrawables();
                Drawable left = drawables[0];
                Drawable right = drawables[2];
                int index;
                int width;

                // With no side drawables the spinner goes on the left, sized from the text size,
                // and nothing is saved, so stopping simply clears the left slot.
                if (left == null && right == null) {
                    if (loadingDrawable == null) {
                        int textSize = (int) getTextSize();
                        int size = (int) (textSize * loadingRate);
                        loadingDrawable = IndeterminateProgressBar.createDrawable(loadingColor == 0 ? getTextColor(1) : loadingColor, size);
                    }
                    loadingDrawable.start();
                    animating = true;
                    setCompoundDrawablesSuper(loadingDrawable, null, null, null);
                    return;
                }

                // When both sides have drawables, the left one is replaced and the right one
                // stays.
                if (left != null) {
                    index = 0;
                    width = left.getIntrinsicWidth();
                    savedDrawables[0] = left;
                    savedDrawables[1] = null;
                } else {
                    index = 1;
                    width = right.getIntrinsicWidth();
                    savedDrawables[0] = null;
                    savedDrawables[1] = right;
                }

                // A width of 1 or less, such as the -1 reported by drawables without an intrinsic
                // size, falls back to the text size.
                if (width <= 1) {
                    width = (int) getTextSize();
                }

                if (loadingDrawable == null) {
                    loadingDrawable = IndeterminateProgressBar.createDrawable(loadingColor == 0 ? getTextColor(1) : loadingColor, (int) (width * loadingRate));
                }
                loadingDrawable.start();
                animating = true;
                setCompoundDrawablesSuper(index == 0 ? loadingDrawable : left, null, index == 1 ? loadingDrawable : right, null);
                suppressCapture = false;
            }
        } else {
            if (loadingDrawable != null) {
                loadingDrawable.stop();
                animating = false;
                Drawable[] drawables = getCompoundDrawables();
                Drawable left = drawables[0];
                // Clearing this keeps the spinner from being put back; in the right-slot case
                // savedDrawables[1] holds the original and replaces the spinner instead.
                if (left == loadingDrawable) {
                    left = null;
                }
                Drawable right = drawables[2];
                // A null saved entry keeps whatever drawable is currently in that slot.
                setCompoundDrawablesSuper(savedDrawables[0] == null ? left : savedDrawables[0], null, savedDrawables[1] == null ? right : savedDrawables[1], null);
                savedDrawables[0] = null;
                savedDrawables[1] = null;
            }
        }
    }

    public void setLoadingColor(int color) {
        loadingColor = color;
    }

    public void setLoadingRate(float rate) {
        loadingRate = rate;
    }

    public void setTouchToParent(boolean touchToParent) {
        this.touchToParent = touchToParent;
    }
}
