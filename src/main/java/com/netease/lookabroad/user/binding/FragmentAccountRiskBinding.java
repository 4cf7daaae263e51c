/*
 * Binds a click handler to the account risk panel and styles the panel. setClickHandler stores the
 * listener, sets dirty bit 0 and requests a rebind. executeBindings then installs one reused
 * ClickListenerWrapper on the button and the title; the wrapper calls ClickTracker before and
 * after the real listener. A full rebind (bit 1), which the constructor starts through
 * invalidateAll, also draws the panel background and sets the action text's font style.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class FragmentAccountRiskBinding extends AccountRiskBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the subtitle is found by id, into slot 4. Slots 0 to 3 hold tagged views, which is
        // why only those four have their tags cleared below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.subtitle, 4);
    }
    private FragmentAccountRiskBinding.ClickListenerWrapper clickListener;

    public FragmentAccountRiskBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAccountRiskBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.button.setTag(null);
        this.titleView.setTag(null);
        this.layout.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 1 alone. Bit 1 is in both masks that executeBindings
                // tests, so every step runs.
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
        if (BR.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            // Other variable ids are not part of this layout, so returning false reports them as
            // ignored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable ever reports a change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under one lock means a handler set during this pass marks
        // a new bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FragmentAccountRiskBinding.ClickListenerWrapper clickHandlerWrapper = null;
        android.view.View.OnClickListener clickHandler = this.clickHandler;

        if ((dirtyFlags & 0x3L) != 0 && clickHandler != null) {
            // the wrapper is created once and reused on every rebind
            if (clickListener == null) {
                clickListener = new FragmentAccountRiskBinding.ClickListenerWrapper();
            }
            clickHandlerWrapper = clickListener.wrap(clickHandler);
        }
        // Example: setClickHandler(h) leaves flags at 0x1. 0x1 & 0x3 is non-zero, so both views
        // get the wrapper; 0x1 & 0x2 is zero, so the background step is skipped. A null handler
        // also reaches this point and clears both listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.button.setOnClickListener(clickHandlerWrapper);
            this.titleView.setOnClickListener(clickHandlerWrapper);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Fills the panel with the riskPanelBackground color, using two corner radii of 12 and
            // two of 0.
            ViewUtils.setCommonCornerBackground(this.layout, ShapesKt.solidColor(getColorFromResource(this.layout, ColorRes2.riskPanelBackground)), ShapesKt.cornerRadii(12.0f, 12.0f, 0.0f, 0.0f));
            BindingAdapters.setNeedFontStyle(this.actionView, true);
        }
    }
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        @Override
        public void onClick(View view) {
            ClickTracker.beforeClick(view);
            listener.onClick(view);
            ClickTracker.afterClick(view);
        }
        public ClickListenerWrapper wrap(android.view.View.OnClickListener listener) {
            this.listener = listener;
            // Returning null for a null listener means the views get no wrapper at all, so onClick
            // only runs while a listener is set.
            return listener == null ? null : this;
        }
    }
    // bit 0: clickHandler, bit 1: full rebind
    private  long mDirtyFlags = -1L;
}
