/*
 * Binds a bottom panel of controls (follow, close, mic, more and invite, plus a root layout) to
 * four variables: an on-mic meta, a user settings view model, a room detail view model and a click
 * listener. Each setter sets its own bit in mDirtyFlags and requests a rebind, and so does each of
 * the two observed LiveData fields. executeBindings later takes and clears those bits and updates
 * only the views whose inputs changed. The user view model's active flag swaps which of two
 * control groups is visible. The room detail's entered flag decides whether the on-mic LiveData is
 * read at all, and that value then picks between the more and invite containers. Every clickable
 * view shares one tracking wrapper around the supplied listener.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.live.demo.IdRes2;
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.user.meta.UserOnMicMeta;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ScreenUtils;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.user.vm.UserSettingsViewModel;

public class LayoutLiveRoomProfileBottomHolderBinding extends UserOnMicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views located by id rather than by binding tag; mapBindings puts them in slots 9 to 15
        // of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.micContainerIcon, 9);
        sViewsWithIds.put(IdRes2.micContainerText, 10);
        sViewsWithIds.put(IdRes2.followContainerIcon, 11);
        sViewsWithIds.put(IdRes2.moreContainerIcon, 12);
        sViewsWithIds.put(IdRes2.moreContainerText, 13);
        sViewsWithIds.put(IdRes2.inviteContainerIcon, 14);
        sViewsWithIds.put(IdRes2.inviteContainerText, 15);
    }
    // listeners
    private LayoutLiveRoomProfileBottomHolderBinding.ClickListenerWrapper mOldClickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener;

    public LayoutLiveRoomProfileBottomHolderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root into a 16-slot array: slots 0 to 8 come from
        // tagged views and slots 9 to 15 from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutLiveRoomProfileBottomHolderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields, matching ids 0 and 1 used with
        // updateLiveDataRegistration and onFieldChange; the array slots are handed to the base
        // class in its constructor's parameter order.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clearing each tag removes the marker mapBindings used to find the view, so the tag is
        // free once binding starts.
        this.followIcon.setTag(null);
        this.followContainer.setTag(null);
        this.closeButton.setTag(null);
        this.micLabel.setTag(null);
        this.micContainer.setTag(null);
        this.moreButton.setTag(null);
        this.moreContainer.setTag(null);
        this.inviteContainer.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until this runs mDirtyFlags still holds its all-ones
        // initializer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit, and it is part of every mask executeBindings tests
                // (0x4a, 0x55, 0x60, 0x40). The on-mic block is reached through the room block, so
                // one invalidation recomputes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits set by LiveData changes that have not
            // been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not taken; a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.userOnMicMeta == variableId) {
            setUserOnMicMeta((com.netease.cloudmusic.live.demo.user.meta.UserOnMicMeta) variable);
        }
        else if (BR.userVm == variableId) {
            setVm((com.netease.lookabroad.user.vm.UserSettingsViewModel) variable);
        }
        else if (BR.roomDetail == variableId) {
            setRoomDetail((com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel) variable);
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
    public void setUserOnMicMeta(@Nullable com.netease.cloudmusic.live.demo.user.meta.UserOnMicMeta UserOnMicMeta) {
        // Each setter follows the same order: store the field, OR in its own bit under the lock
        // (0x4 here, then 0x8, 0x10 and 0x20 for the others), notify the property, then request a
        // rebind. The view work waits for executeBindings.
        this.mUserOnMicMeta = UserOnMicMeta;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.userOnMicMeta);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.netease.lookabroad.user.vm.UserSettingsViewModel UserVm) {
        this.mUserVm = UserVm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.userVm);
        super.requestRebind();
    }
    @Override
    public void setRoomDetail(@Nullable com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel RoomDetail) {
        this.mRoomDetail = RoomDetail;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.roomDetail);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is the on-mic LiveData
        // and 1 the user view model's active flag. A true return tells the base class the change
        // needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onMutableLiveDataChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.LiveData<java.lang.Boolean> LiveData, int fieldId) {
        // Only BR._all marks bit 0x1; any other field id is ignored and returns false.
        switch (fieldId) {
            case BR._all:
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onMutableLiveDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MutableLiveData, int fieldId) {
        switch (fieldId) {
            case BR._all:
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-then-clear under the lock: a setter or LiveData change arriving during binding sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserOnMicMeta userOnMicMeta = this.mUserOnMicMeta;
        UserSettingsViewModel userVm = this.mUserVm;
        RoomDetailViewModel roomDetail = this.mRoomDetail;
        View.OnClickListener clickListener = this.mClickListener;
        LiveData userVmIsEnterLive = null;
        boolean userVmIsEnterLiveGetValue = false;
        int userVmIsEnterLiveViewGONEViewVISIBLE = 0;
        int userVmIsEnterLiveViewVISIBLEViewGONE = 0;
        boolean roomDetailIsEnterLiveGetValue = false;
        ClickListenerWrapper clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener = null;
        LiveData<Boolean> userOnMicOnMicLiveData = null;
        boolean userOnMicOnMicGetValue = false;
        boolean userOnMicOnMicInvert = false;
        int moreContainerVisibility = 0;
        int inviteContainerVisibility = 0;

        // 0x4a is 0x40 | 0x8 | 0x2, so this runs on a full refresh, a new user view model, or a
        // change of its active flag.
        if ((dirtyFlags & 0x4aL) != 0) {

                if (userVm != null) {
                    // read userVm.isEnterLive
                    userVmIsEnterLive = userVm.getActiveFlag();
                }
                // Registering on every pass moves the observer from an old LiveData to the current
                // one; a null view model passes null here.
                updateLiveDataRegistration(1, userVmIsEnterLive);

                // read userVm.isEnterLive.getValue()
                userVmIsEnterLiveGetValue = ViewDataBinding.safeUnbox(userVmIsEnterLive != null ? (Boolean) userVmIsEnterLive.getValue() : null);
                if((dirtyFlags & 0x4aL) != 0) {
                    if(userVmIsEnterLiveGetValue) {
                            // Bits above 0x40 live only in the local dirtyFlags and record which
                            // branch was taken; they are never written back to mDirtyFlags.
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                // Example: an active flag of true gives VISIBLE to followContainer, micLabel and
                // moreButton and GONE to closeButton and micContainer; false swaps all five.
                userVmIsEnterLiveViewGONEViewVISIBLE = ((userVmIsEnterLiveGetValue) ? (View.GONE) : (View.VISIBLE));
                userVmIsEnterLiveViewVISIBLEViewGONE = ((userVmIsEnterLiveGetValue) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x55 is 0x40 | 0x10 | 0x4 | 0x1, so a new room detail, a new on-mic meta or an on-mic
        // LiveData change each recompute the room gate and both container visibilities.
        if ((dirtyFlags & 0x55L) != 0) {

                if (roomDetail != null) {
                    // read roomDetail.isEnterLive
                    roomDetailIsEnterLiveGetValue = roomDetail.isEnterLiveFlagged();
                }
                if((dirtyFlags & 0x55L) != 0) {
                    if(roomDetailIsEnterLiveGetValue) {
                            // A true room flag sets 0x1000 and 0x40000, the bits the on-mic block
                            // below tests, so this block has to run before it.
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000L;
                    }
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

                if (clickListener != null) {
                    // One wrapper is created on first use and reused on later passes; wrap stores
                    // the new listener and returns the same wrapper. With a null listener the
                    // local stays null, and every view is given a null listener.
                    clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener = (((mOldClickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener == null) ? (mOldClickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener = new ClickListenerWrapper()) : mOldClickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener).wrap(clickListener));
                }
        }
        // Runs only when the room flag was true in this pass. Otherwise the on-mic LiveData is
        // neither read nor registered again, and both on-mic values stay false.
        if ((dirtyFlags & 0x41000L) != 0) {

                if (userOnMicMeta != null) {
                    // read userOnMicMeta.onMic
                    userOnMicOnMicLiveData = userOnMicMeta.isOnMic();
                }
                updateLiveDataRegistration(0, userOnMicOnMicLiveData);

                // read userOnMicMeta.onMic.getValue()
                userOnMicOnMicGetValue = ViewDataBinding.safeUnbox(userOnMicOnMicLiveData != null ? userOnMicOnMicLiveData.getValue() : null);
                // 0x1000 is set together with 0x40000 whenever this block runs, so the inverse is
                // always computed here.
                if ((dirtyFlags & 0x1000L) != 0) {
                    userOnMicOnMicInvert = !userOnMicOnMicGetValue;
                }
        }
        if ((dirtyFlags & 0x55L) != 0) {

                // both on-mic states only count once the room has been entered
                if (!roomDetailIsEnterLiveGetValue) {
                    userOnMicOnMicInvert = false;
                    userOnMicOnMicGetValue = false;
                }
                if((dirtyFlags & 0x55L) != 0) {
                    if(userOnMicOnMicInvert) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x55L) != 0) {
                    if(userOnMicOnMicGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // Example: room entered and on mic gives inviteContainer VISIBLE and moreContainer
                // GONE; entered and not on mic swaps them; room not entered hides both.
                moreContainerVisibility = ((userOnMicOnMicInvert) ? (View.VISIBLE) : (View.GONE));
                inviteContainerVisibility = ((userOnMicOnMicGetValue) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {

            // All seven views get the same wrapper, and the supplied listener receives the clicked
            // view as its argument.
            this.followIcon.setOnClickListener(clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener);
            this.followContainer.setOnClickListener(clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener);
            this.closeButton.setOnClickListener(clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener);
            this.micContainer.setOnClickListener(clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener);
            this.moreButton.setOnClickListener(clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener);
            this.moreContainer.setOnClickListener(clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener);
            this.inviteContainer.setOnClickListener(clickListenerIsEnterLiveBooleanObjectAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Backgrounds are drawn only on a full refresh: a panelBackground fill with a 0.5
            // panelBorder stroke and a corner radius of 25dp in pixels. The root layout gets the
            // fill alone, with no corner radius.
            ViewUtils.setCommonCornerBackground(this.followIcon, ShapesKt.combine(ShapesKt.solidColor(getColorFromResource(this.followIcon, ColorRes2.panelBackground)), ShapesKt.strokeWidth(getColorFromResource(this.followIcon, ColorRes2.panelBorder), 0.5F)), ShapesKt.cornerRadius(ScreenUtils.dpToPx(25.0F)));
            ViewUtils.setCommonCornerBackground(this.closeButton, ShapesKt.combine(ShapesKt.solidColor(getColorFromResource(this.closeButton, ColorRes2.panelBackground)), ShapesKt.strokeWidth(getColorFromResource(this.closeButton, ColorRes2.panelBorder), 0.5F)), ShapesKt.cornerRadius(ScreenUtils.dpToPx(25.0F)));
            ViewUtils.setCommonCornerBackground(this.moreButton, ShapesKt.combine(ShapesKt.solidColor(getColorFromResource(this.moreButton, ColorRes2.panelBackground)), ShapesKt.strokeWidth(getColorFromResource(this.moreButton, ColorRes2.panelBorder), 0.5F)), ShapesKt.cornerRadius(ScreenUtils.dpToPx(25.0F)));
            ViewUtils.setCommonCornerBackground(this.rootLayout, ShapesKt.solidColor(getColorFromResource(this.rootLayout, ColorRes2.panelBackground)), null);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            this.followContainer.setVisibility(userVmIsEnterLiveViewVISIBLEViewGONE);
            this.closeButton.setVisibility(userVmIsEnterLiveViewGONEViewVISIBLE);
            this.micLabel.setVisibility(userVmIsEnterLiveViewVISIBLEViewGONE);
            this.micContainer.setVisibility(userVmIsEnterLiveViewGONEViewVISIBLE);
            this.moreButton.setVisibility(userVmIsEnterLiveViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x55L) != 0) {

            this.moreContainer.setVisibility(moreContainerVisibility);
            this.inviteContainer.setVisibility(inviteContainerVisibility);
        }
    }
    // Listener Stub Implementations
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {

        /**
         * The delegate listener, replaced on every call to wrap.
         */
        private android.view.View.OnClickListener value;

        public ClickListenerWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener, otherwise this same wrapper instance.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Tracking brackets the delegate call; because there is no finally, an exception from
            // the delegate skips onClickEnd.
            ClickTracker.onClickStart(view);
            this.value.onClick(view);
            ClickTracker.onClickEnd(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;}
