/*
 * Binds a row of block, unblock and report buttons to a UserStateMeta and a click listener.
 * Setters set bit 0x1 (listener) or 0x2 (meta) and request a rebind; full invalidation uses bit
 * 0x4. executeBindings takes and clears the bits under the lock, wraps the listener in one reused
 * TraceClickListenerMeta that reports clicks to ClickTracker, and uses the meta's match value to
 * show one of blockButton and unblockButton. reportButton's visibility is not set here.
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

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ViewResourceIds;
import com.netease.lookabroad.user.vm.UserStateMeta;

public class UserStateBinding2 extends UserStateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // buttonLayout is located by its view id and put in slot 4 of the 5-slot array; slots 0 to
        // 3 come from tagged views.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewResourceIds.buttonLayout, 4);
    }

    private UserStateBinding2.TraceClickListenerMeta traceListener;

    public UserStateBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    private UserStateBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            );
        // Only the four tagged views have their tags cleared; buttonLayout, found by id, is left
        // as it is.
        this.blockButton.setTag(null);
        this.reportButton.setTag(null);
        this.itemContainer.setTag(null);
        this.unblockButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x5 and 0x6 masks, so full invalidation rebinds the
                // listeners and the button visibility.
                mDirtyFlags = 0x4L;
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
        // Accepts only the clickListener and userStateMeta ids; any other id returns false,
        // meaning the variable was not consumed.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else
        if (BR.userStateMeta == variableId) {
            setUserStateMeta((UserStateMeta) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is registered, so there is no change to react to.
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setUserStateMeta(@Nullable UserStateMeta UserStateMeta) {
        this.userStateMeta = UserStateMeta;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userStateMeta);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int userStateMetaMatchGONEVISIBLE = 0;
        View.OnClickListener clickListener = this.clickListener;
        UserStateMeta userStateMeta = this.userStateMeta;
        boolean userStateMetaMatch = false;
        UserStateBinding2.TraceClickListenerMeta clickListenerWrapper = null;
        int userStateMetaMatchVISIBLEGONE = 0;
        boolean userStateMetaNotNull = false;

        // Example: setClickListener(l) leaves flags at 0x1; 0x1 & 0x5 is nonzero, so the wrapper
        // is built or reused with l, while 0x1 & 0x6 is zero and visibility is untouched.
        if ((dirtyFlags & 0x5L) != 0) {

                if (clickListener != null) {
                    if (traceListener == null) {
                        traceListener = new UserStateBinding2.TraceClickListenerMeta();
                    }
                    clickListenerWrapper = traceListener.setValue(clickListener);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // The presence of a meta is recorded in the local flags as bit 0x40, or 0x20 when
                // absent; the 0x40 check below relies on it.
                userStateMetaNotNull = userStateMeta != null;
            if((dirtyFlags & 0x6L) != 0) {
                if(userStateMetaNotNull) {
                            dirtyFlags |= 0x40L;
                }
                else {
                            dirtyFlags |= 0x20L;
                }
            }
        }
        // match is only read when userStateMeta is set
        if ((dirtyFlags & 0x40L) != 0) {

                if (userStateMeta != null) {
                    userStateMetaMatch = userStateMeta.getMatch();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // With no meta, match is false: blockButton is visible and unblockButton is gone.
                boolean match = userStateMetaNotNull ? userStateMetaMatch : false;
            if((dirtyFlags & 0x6L) != 0) {
                if(match) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                }
                else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                }
            }

                // Example: a meta with match true gives blockButton GONE and unblockButton
                // VISIBLE.
                userStateMetaMatchGONEVISIBLE = ((match) ? (View.GONE) : (View.VISIBLE));
                userStateMetaMatchVISIBLEGONE = ((match) ? (View.VISIBLE) : (View.GONE));
        }

        // A null listener leaves the wrapper null and so removes the listeners from all three
        // buttons.
        if ((dirtyFlags & 0x5L) != 0) {
            this.blockButton.setOnClickListener(clickListenerWrapper);
            this.reportButton.setOnClickListener(clickListenerWrapper);
            this.unblockButton.setOnClickListener(clickListenerWrapper);
        }
        // Visibility is reapplied only on meta changes or full invalidation, never when only the
        // listener changed.
        if ((dirtyFlags & 0x6L) != 0) {
            this.blockButton.setVisibility(userStateMetaMatchGONEVISIBLE);
            this.unblockButton.setVisibility(userStateMetaMatchVISIBLEGONE);
        }
    }
    // Wraps the bound listener so every click is reported to ClickTracker.
    public static class TraceClickListenerMeta implements View.OnClickListener {
        private View.OnClickListener delegate;
        /**
         * Returns itself only when a delegate was given; executeBindings passes a non-null
         * listener, so it never gets null back from this call.
         */
        public TraceClickListenerMeta setValue(View.OnClickListener delegate) {
            this.delegate = delegate;
            return this.delegate == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The tracker calls bracket the real click in order: before, delegate, after, all with
            // the same view.
            ClickTracker.beforeClick(view);
            delegate.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): userStateMeta
        flag 2 (0x4L): null
        flag 3 (0x8L): userStateMeta.match ? View.GONE : View.VISIBLE
        flag 4 (0x10L): userStateMeta.match ? View.GONE : View.VISIBLE
        flag 5 (0x20L): userStateMeta != null
        flag 6 (0x40L): userStateMeta != null
        flag 7 (0x80L): userStateMeta.match ? View.VISIBLE : View.GONE
        flag 8 (0x100L): userStateMeta.match ? View.VISIBLE : View.GONE
    flag mapping end*/
}
