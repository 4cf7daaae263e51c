/*
 * Concrete binding for the search-history layout that tracks pending work in a bit mask and, when
 * a rebind runs, attaches the current click listener to the title text only. The listener is
 * wrapped in a reusable ClickListenerWrapper so that ClickTracker calls bracket every click.
 * Setters and invalidateAll mark bits under the object's lock and request a rebind.
 * executeBindings then takes and clears those bits and applies the listener if bit 0x1 (listener
 * changed) or 0x2 (full invalidate) was set.
 */
package com.netease.lookabroad.search.impl.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.search.impl.SearchViewIds;

public class PluginSearchHistoryBindingImpl extends PluginSearchHistoryBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The history list and empty text are located by view ID into slots 3 and 2, while
        // titleText and the root fill slots 1 and 0.
        sViewsWithIds.put(SearchViewIds.historyEmptyText, 2);
        sViewsWithIds.put(SearchViewIds.historyList, 3);
    }
    // variables
    private com.netease.lookabroad.search.impl.binding.PluginSearchHistoryBindingImpl.ClickListenerWrapper mClickListenerClickListener;
    /**
     * Starts with all bits set, so the binding counts as pending even before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public PluginSearchHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PluginSearchHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Tags are cleared only on the two views that sViewsWithIds does not map by ID.
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x2 alone already makes executeBindings
                // redo everything, including the listener.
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
        if (com.netease.lookabroad.search.impl.BindingIds.CLICK_LISTENER == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // Any other variable ID is left unhandled and reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // OR keeps a pending full invalidate (0x2) from being lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.lookabroad.search.impl.BindingIds.CLICK_LISTENER);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock means a setter that runs during binding sets fresh
            // bits for the next pass instead of having them wiped.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.netease.lookabroad.search.impl.binding.PluginSearchHistoryBindingImpl.ClickListenerWrapper clickListenerClickListenerWrapper = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null listener the wrapper stays null, so the title's click handler is
                // removed; otherwise the single cached wrapper is re-pointed at the new delegate.
                if (clickListener != null) {
                    // wrap clickListener with click tracking
                    clickListenerClickListenerWrapper = (((mClickListenerClickListener == null) ? (mClickListenerClickListener = new com.netease.lookabroad.search.impl.binding.PluginSearchHistoryBindingImpl.ClickListenerWrapper()) : mClickListenerClickListener).setDelegateListener(clickListener));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.titleText.setOnClickListener(clickListenerClickListenerWrapper);
        }
    }
    // Listener Stub Implementations
    public static class ClickListenerWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener delegateListener;

        public ClickListenerWrapper setDelegateListener(android.view.View.OnClickListener delegateListener) {
            this.delegateListener = delegateListener;
            // Returns null for a null delegate so the caller attaches no listener at all.
            return delegateListener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            ClickTracker.beforeClick(view);
            this.delegateListener.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
}
