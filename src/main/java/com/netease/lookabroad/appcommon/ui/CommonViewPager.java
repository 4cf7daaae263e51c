/*
 * ViewPager whose swiping can be turned off and whose touch handling catches
 * ArrayIndexOutOfBoundsException and IllegalArgumentException thrown by the base class, returning
 * false instead of crashing. setPagingEnabled switches a flag that both onTouchEvent and
 * onInterceptTouchEvent read. While the flag is false, the pager neither consumes nor intercepts
 * touches.
 */
package com.netease.lookabroad.appcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CommonViewPager extends ViewPager {

    /**
     * Constructs a {@code ViewPager} tied to a context.
     *
     * @param context  Current context of application
     * @param attrs    AttributeSet of this view
     */
    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requests a layout pass right after construction, and refreshLayout is the public entry
        // point for the same request.
        refreshLayout();
    }

    public void refreshLayout() {
        this.requestLayout();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
                                   boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * Both touch overrides read this flag, and it defaults to true so the pager swipes normally.
     */
    private boolean pagingEnabled = true;
    private boolean adjustGutter = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                // Returning false reports the event as unhandled, so a gesture that fails inside
                // ViewPager is dropped instead of crashing the app.
                return false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }

        // With paging disabled, touches are not consumed and go back to the parent.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (this.pagingEnabled) {
                try {
                    return super.onInterceptTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (IllegalArgumentException e) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
                return false;
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {

        }

        // Returning false means the pager does not take the gesture away from its children.
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        // The flag is read on every touch event, so a change applies from the next event on.
        this.pagingEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exceptions from the base measure or the reflection below are printed and not rethrown.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!adjustGutter) {
                return;
            }
            // widen ViewPager's edge-drag gutter to the full screen width
            Field field = getClass().getSuperclass().getDeclaredField("mGutterSize");
            field.setAccessible(true);
            field.set(this, getResources().getDisplayMetrics().widthPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
