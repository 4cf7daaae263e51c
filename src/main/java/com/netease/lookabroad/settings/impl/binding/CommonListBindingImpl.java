/*
 * Binds the list layout. The constructor maps the inflated tree into a six-slot array, passes the
 * slots to the base constructor and invalidates everything. Pending work is kept as bits in
 * mDirtyFlags: 0x1 for a changed click listener and 0x2 for a full invalidation. setClickListener
 * and invalidateAll set these bits and request a rebind. executeBindings later takes and clears
 * the bits and does only the work they call for. Clicks on the title and divider go through one
 * reused OnClickListenerImpl, which brackets the bound listener with click-tracking calls.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.settings.impl.Color2;
import com.netease.lookabroad.settings.impl.Id;
import com.netease.lookabroad.settings.impl.Offsets;

public class CommonListBindingImpl extends CommonListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views listed here are located by id, and the value is their slot in the bindings array:
        // frameContainer goes to slot 4 and commonList to slot 5. Slots 0 to 3 are located through
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(Id.frameContainer, 4);
        sViewsWithIds.put(Id.commonList, 5);
    }

    private OnClickListenerImpl mListenerImpl;
    /**
     * Starts with every bit set, so the binding counts as dirty from construction. The
     * constructor's invalidateAll then replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public CommonListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the length of the bindings array, covering slots 0 to 5 that the private
        // constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CommonListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[1]
                , (CommonRecyclerView) bindings[5]
                , (AppCompatTextView) bindings[2]
        );
        // Clears the binding tags on the four tag-located views; the id-located views keep their
        // tags.
        this.titleText.setTag(null);
        this.container.setTag(null);
        this.dividerView.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Forces a full pass, so the title background and footer font style are applied even if no
        // listener is ever set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the writers use, so a flag set on another thread is seen here.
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
        // Only the id Offsets.SMALL is handled here. Any other id returns false, telling the
        // caller the variable was not taken.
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
            // ORs the bit in rather than assigning it, so a pending full invalidation (0x2)
            // survives.
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified at once, but the views only get the new listener when the
        // requested rebind runs executeBindings.
        notifyPropertyChanged(Offsets.SMALL);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops a pending 0x1, which loses nothing: 0x2 alone still passes the 0x3
            // mask, so the listener is re-applied as well.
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
            // Takes and clears the flags in one locked step. Changes that arrive during this pass
            // set fresh bits for the next rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        OnClickListenerImpl clickListenerAndroidViewViewOnClickListener = null;

        // 0x3 means either a listener change or a full invalidation. Example: after only
        // setClickListener the flags are 0x1, so the listeners are rebound but the 0x2 background
        // step is skipped.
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
            // With a null bound listener both views get null, which removes any wrapper installed
            // earlier.
            this.titleText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.dividerView.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
        // Full invalidation only: gives titleText a rounded stroke background (width 1, corner 48)
        // in Color2.themeColor and turns on the footer font style.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewUtils.setCommonCornerBackground(this.titleText,
                    ShapesKt.strokeWidth(ViewDataBinding.getColorFromResource(this.titleText, Color2.themeColor), 1.0F)
                            .withCorner(ShapesKt.cornerRadius(48.0F)), null);
            BindingAdapters.setNeedFontStyle(this.footerText, true);
        }
    }

    /**
     * Wraps one listener so that each click is bracketed by ClickTracker begin and end calls.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Returning null for a null listener lets executeBindings hand the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            ClickTracker.trackClickBegin(arg0);
            // Relies on setValue having stored a non-null listener; executeBindings installs the
            // wrapper only in that case.
            this.value.onClick(arg0);
            ClickTracker.trackClickEnd(arg0);
        }
    }
}
