/*
 * Binds a popup of six views from two variables, a RoomPopupInfo and a click listener. Each input
 * has its own dirty bit: 0x1 for the info, 0x2 for the listener and 0x4 for a full invalidation.
 * The setters store the value, set their bit, notify observers and request a rebind, and
 * setVariable routes BR ids to them. executeBindings drains the bits, then shows followView and
 * hides closeView unless the info is present and muted. It also gives five views one shared
 * wrapper around the listener, which calls ClickTracker before and after each click.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.live.demo.BR;

public class RoomPopupBindingImpl2 extends RoomPopupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // cached wrapper for the click listener
    private PopupClickListenerWrapper mClickListenerWrapper;

    public RoomPopupBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the six tagged views, with slot 0 the LinearLayout and the other
        // slots TextViews, and the private constructor hands them on to RoomPopupBinding.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RoomPopupBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0], (android.widget.TextView) bindings[2]
            );
        this.nameView.setTag(null);
        this.followView.setTag(null);
        this.shareView.setTag(null);
        this.fansView.setTag(null);
        this.actionContainer.setTag(null);
        this.closeView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with bit 0x4 alone, which falls inside both the
        // visibility mask 0x5 and the listener mask 0x6, so the first pass runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // An unknown id leaves variableSet false, so the caller can tell that the variable does
        // not belong to this layout.
        if (BR.roomPopupInfo == variableId) {
            setRoomPopupInfo((com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoomPopupInfo(@Nullable com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo RoomPopupInfo) {
        this.mRoomInfo = RoomPopupInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.roomPopupInfo);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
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
            mDirtyFlags = 0;
        }
        com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo roomInfo = this.mRoomInfo;
        PopupClickListenerWrapper clickListenerWrapper = null;
        android.view.View.OnClickListener clickListener = this.mClickListener;
        boolean showFollowView = true;
        int followViewVisibility = 0;
        boolean roomInfoIsNull = false;
        boolean roomInfoNotMuted = false;
        int mutedViewVisibility = 0;

        // Bit 0x1 or 0x4 triggers the null check. The bits 0x40 and 0x20 are local markers that
        // record which way the check went, and 0x20 alone gates reading mute below.
        if ((dirtyFlags & 0x5L) != 0) {
                // read roomInfo == null
                roomInfoIsNull = (roomInfo) == (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(roomInfoIsNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // Skipped for a null listener, which leaves clickListenerWrapper null so that the five
        // views have their listeners removed.
        if ((dirtyFlags & 0x6L) != 0 && clickListener != null) {
                PopupClickListenerWrapper wrapper = mClickListenerWrapper;
                if (wrapper == null) {
                    wrapper = new PopupClickListenerWrapper();
                    mClickListenerWrapper = wrapper;
                }
                // The cached wrapper is created on first use and then reused; wrap swaps its
                // delegate, so views bound earlier also forward to the new listener.
                clickListenerWrapper = wrapper.wrap(clickListener);
        }
        // Example: a present roomInfo with mute true gives roomInfoNotMuted false. With a null
        // roomInfo this branch is skipped, because 0x20 was never set.
        if ((dirtyFlags & 0x20L) != 0) {
                // read !roomInfo.mute
                roomInfoNotMuted = !(roomInfo != null ? roomInfo.getMute() : false);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                if (!roomInfoIsNull) {
                    // A null roomInfo keeps the default true, so followView shows and closeView
                    // hides when no info is bound.
                    showFollowView = roomInfoNotMuted;
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(showFollowView) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
                // Worked case: muted info sets showFollowView false, which gives closeView VISIBLE
                // and followView GONE; unmuted or null info gives the reverse.
                mutedViewVisibility = ((showFollowView) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                followViewVisibility = ((showFollowView) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs on a listener change or a full invalidation; actionContainer never gets a
            // listener here.
            this.nameView.setOnClickListener(clickListenerWrapper);
            this.followView.setOnClickListener(clickListenerWrapper);
            this.shareView.setOnClickListener(clickListenerWrapper);
            this.fansView.setOnClickListener(clickListenerWrapper);
            this.closeView.setOnClickListener(clickListenerWrapper);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.followView.setVisibility(followViewVisibility);
            this.closeView.setVisibility(mutedViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Forwards each click to the current delegate, with ClickTracker.beforeClick before it and
     * ClickTracker.afterClick after it, on the clicked view.
     */
    public static class PopupClickListenerWrapper implements View.OnClickListener{
        private View.OnClickListener delegate;

        public PopupClickListenerWrapper wrap(View.OnClickListener listener) {
            this.delegate = listener;
            // A null listener yields null instead of the wrapper, though the delegate field is
            // overwritten in either case.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            com.netease.cloudmusic.tracker.click.ClickTracker.beforeClick(arg0);
            delegate.onClick(arg0);
            com.netease.cloudmusic.tracker.click.ClickTracker.afterClick(arg0);
        }
    }

}
