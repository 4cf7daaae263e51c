/*
 * Binds a six-entry text menu so every entry shares one click listener and the container gets a
 * rounded background. setClickListener only records the listener, sets bit 0x1 and requests a
 * rebind; executeBindings takes and clears the bits under the lock and applies them. Clicks go
 * through one reused TraceClickListener that reports to ClickTracker. Nothing observable is
 * tracked, so the views change only through the listener and full invalidation.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;

public class UserMenuBinding extends TextListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = null;

    private UserMenuBinding.TraceClickListener traceListener;

    public UserMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With no includes and no id map, mapBindings fills the 7-slot array from tagged views
        // alone: slot 0 is the container and slots 1 to 6 the texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private UserMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no LiveData or observable fields are tracked, which is
        // why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.sixthText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone drives both the listener block and the background block, since the
                // masks 0x3 and 0x2 both contain it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The layout variable is clickHandler, so BR.clickHandler routes to setClickListener; any
        // other id returns false.
        if (BR.clickHandler == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickHandler = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickHandler = this.clickHandler;
        UserMenuBinding.TraceClickListener clickHandlerWrapper = null;

        // Example: after setClickListener(null) the flags are 0x1, the wrapper stays null, and all
        // six texts get a null listener.
        if ((dirtyFlags & 0x3L) != 0) {

                if (clickHandler != null) {
                    if (traceListener == null) {
                        traceListener = new UserMenuBinding.TraceClickListener();
                    }
                    // One wrapper is kept and its delegate swapped, so views already holding it
                    // call the newest listener.
                    clickHandlerWrapper = traceListener.setValue(clickHandler);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstText.setOnClickListener(clickHandlerWrapper);
            this.secondText.setOnClickListener(clickHandlerWrapper);
            this.thirdText.setOnClickListener(clickHandlerWrapper);
            this.fourthText.setOnClickListener(clickHandlerWrapper);
            this.fifthText.setOnClickListener(clickHandlerWrapper);
            this.sixthText.setOnClickListener(clickHandlerWrapper);
        }
        // Runs only on full invalidation; radii 12, 12, 0, 0 are passed in the order cornerRadii
        // takes them.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewUtils.setCommonCornerBackground(this.container, ShapesKt.solidColor(getColorFromResource(container, ColorRes2.menuBackground)), ShapesKt.cornerRadii(12.0f, 12.0f, 0.0f, 0.0f));
        }
    }

    // Wraps the bound listener so every click is reported to ClickTracker.
    public static class TraceClickListener implements View.OnClickListener {
        private View.OnClickListener delegate;
        /**
         * Returns null for a null delegate, so callers install no wrapper at all in that case.
         */
        public TraceClickListener setValue(View.OnClickListener delegate) {
            this.delegate = delegate;
            return this.delegate == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            ClickTracker.beforeClick(view);
            delegate.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
}
