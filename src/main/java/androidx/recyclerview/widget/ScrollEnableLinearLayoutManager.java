package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.INoProguard;

public class ScrollEnableLinearLayoutManager extends LinearLayoutManager implements INoProguard {
    private boolean isScrollEnabled = true;
    private boolean mBeingTouch = false;

    @Nullable
    private OnVerticalScrollInterceptor mInterceptor;

    public ScrollEnableLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollEnableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollEnableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Notifies the interceptor while the view is being touched.
     *
     * @return True if vertical scrolling is enabled and supported by the layout.
     */
    @Override
    public boolean canScrollVertically() {
        // The interceptor runs on every vertical scroll query during a touch, even when scrolling
        // is disabled.
        if (mBeingTouch) {
            if (mInterceptor != null) {
                mInterceptor.onInterceptor();
            }
        }
        // Both this flag and the orientation must allow it, so a horizontal layout never scrolls
        // vertically.
        return isScrollEnabled && super.canScrollVertically();
    }

    /**
     * Set the interceptor that is called when vertical scrollability is queried while the view is being touched.
     */
    public void setInterceptor(@Nullable OnVerticalScrollInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    @Override
    void setRecyclerView(RecyclerView recyclerView) {
        super.setRecyclerView(recyclerView);
        if (recyclerView == null) return;
        // Replaces any touch listener already set on the RecyclerView, so set other listeners
        // after attaching this manager.
        recyclerView.setOnTouchListener((v, event) -> {
            // Masking drops the pointer index, so secondary pointer events do not match these
            // cases.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mBeingTouch = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mBeingTouch = false;
                    break;
            }
            // Returning false leaves the event to the RecyclerView's normal scrolling and clicks.
            return false;
        });
    }

    /**
     * Set whether RecyclerView can perform scrolling
     *
     * @param enable True if scrolling should be enabled, false otherwise.
     */
    public void setScrollEnable(boolean enable) {
        // Takes effect the next time the RecyclerView asks whether it can scroll; it does not stop
        // a fling already running.
        isScrollEnabled = enable;
    }

    public interface OnVerticalScrollInterceptor {

        void onInterceptor();
    }
}
