/*
 * Binds the simple list layout. The constructor maps a four-slot view array into the base fields,
 * clears three binding tags and invalidates. Bit 0x1 of mDirtyFlags marks a changed click listener
 * and 0x2 a full invalidation. executeBindings takes and clears the bits, installs a
 * click-tracking wrapper on the indicator view only, and on a full pass sets the title font style.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.settings.impl.Id;
import com.netease.lookabroad.settings.impl.Offsets;

public class SimpleListBindingImpl extends SimpleListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the recycler view is located by id, into slot 3. The indicator, container and title
        // (slots 1, 0 and 2) are located by tag.
        sViewsWithIds.put(Id.simpleRecyclerView, 3);
    }

    private OnClickListenerImpl mListenerImpl;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public SimpleListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the length of the bindings array, covering slots 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SimpleListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (RecyclerView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[2]
        );
        this.indicatorView.setTag(null);
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass that applies the title font style.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only Offsets.SMALL is handled; other ids return false.
        if (Offsets.SMALL == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // OR keeps a pending 0x2 so the full pass still happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(Offsets.SMALL);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Drops a pending 0x1; 0x2 passes the 0x3 mask, so the listener is re-applied anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and cleared in one locked step, so changes during the pass trigger
            // another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        OnClickListenerImpl clickListenerAndroidViewViewOnClickListener = null;

        // Example: flags 0x1 from setClickListener pass this test, but the 0x2 font step below is
        // skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            if (clickListener != null) {
                // reuse one wrapper around the bound listener
                if ((mListenerImpl == null)) {
                    mListenerImpl = new OnClickListenerImpl();
                }
                clickListenerAndroidViewViewOnClickListener = mListenerImpl.setValue(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Only the indicator view gets the click handler; null clears it.
            this.indicatorView.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Full invalidation only: turns on the title font style.
            BindingAdapters.setNeedFontStyle(this.titleText, true);
        }
    }

    /**
     * Brackets each delegated click with ClickTracker begin and end calls.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener, so the result can be passed to setOnClickListener
            // unchanged.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            ClickTracker.trackClickBegin(arg0);
            // Expects a non-null stored listener; executeBindings installs the wrapper only when
            // the bound listener is non-null.
            this.value.onClick(arg0);
            ClickTracker.trackClickEnd(arg0);
        }
    }
}
