/*
 * Binds the room member popup. A RoomPopupInfo decides which management actions are visible, and
 * one click listener reaches every action view through a shared tracking wrapper. setPopupInfo,
 * setClickListener and invalidateAll each set a dirty bit and request a rebind. executeBindings
 * copies and clears the bits, recomputes only what the changed inputs affect, and writes listeners
 * and visibility. Manager and member actions form an either-or pair, as do mute and unmute.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo;

public class RoomPopupBindingImpl extends RoomPopupBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // Only the button container is found by id, into slot 9; the other slots of the ten-slot
        // array come from binding tags.
        VIEW_IDS.put(R.id.buttonContainer, 9);
    }
    // Wraps the bound listener so that every click is reported to the tracker
    public static class TrackedClickListener implements View.OnClickListener {
        /**
         * Replaced on each wrap; since one cached instance is shared by all action views, every
         * view holding it switches to the newest listener.
         */
        private View.OnClickListener delegate;

        public TrackedClickListener wrap(View.OnClickListener listener){
            this.delegate = listener;
            // A null listener is still stored, and null is returned, so the caller gets no wrapper
            // to attach.
            if (listener == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            // The tracker hooks run before and after the real handler, so afterClick runs only if
            // the delegate returns normally.
            ClickTracker.beforeClick(v);
            delegate.onClick(v);
            ClickTracker.afterClick(v);
        }
    }
    private TrackedClickListener cachedClickListener;
    /**
     * Bit 0x1 marks new popup info, 0x2 a new listener and 0x4 a full invalidation; the higher
     * bits only record branch choices inside executeBindings.
     */
    private long dirtyFlags = -1L;

    public RoomPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
    }
    private RoomPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            );
        reportView.setTag(null);
        blockKickOutView.setTag(null);
        muteView.setTag(null);
        managerListView.setTag(null);
        removeManagerView.setTag(null);
        muteListView.setTag(null);
        titleView.setTag(null);
        setAsManagerView.setTag(null);
        unmuteView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, because both masks tested in executeBindings, 0x5 and 0x6,
                // include it, so every bound view is rewritten.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.roomInfo goes to setPopupInfo and BR.clickListener to setClickListener; any other id
        // returns false.
        if (BR.roomInfo == variableId) {
            setPopupInfo((com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPopupInfo(@Nullable com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo RoomInfo) {
        this.mPopupInfo = RoomInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.roomInfo);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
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
        // Snapshot and clear under the lock, so a setter called during this pass schedules another
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrackedClickListener clickListenerCallback = null;
        com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo roomInfo = this.mPopupInfo;
        android.view.View.OnClickListener clickListener = this.mClickListener;
        boolean muteHidden = true;
        boolean roomInfoIsNull;
        // 0x5 means the info changed or everything did. A null info sets 0x40 and 0x1000; a
        // present one sets 0x20 and 0x800, which later gate the getManager and getMute reads.
        if ((dirtyFlags & 0x5L) != 0) {
                roomInfoIsNull = roomInfo == null;
                if ((dirtyFlags & 0x5L) != 0) {
                        if (roomInfoIsNull) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x800L;
                        }
                }
        }
        else {
                roomInfoIsNull = false;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // A null listener leaves the callback null, so the setOnClickListener calls below
                // remove any earlier listener.
                if (clickListener != null) {
                        // The wrapper is created once and then rewrapped, so a new listener reuses
                        // the same object on all eight views.
                        clickListenerCallback = (cachedClickListener == null) ? (cachedClickListener = new TrackedClickListener()).wrap(clickListener) : cachedClickListener.wrap(clickListener);
                }
        }
        boolean managerHidden;
        if ((dirtyFlags & 0x20L) != 0) {
                // Read only when info is present (0x20); a null info forces managerHidden to true
                // further down.
                managerHidden = !(roomInfo != null ? roomInfo.getManager() : false);
        }
        else {
                managerHidden = false;
        }
        // True only when info is present and getMute returns false; with null info it stays false,
        // and muteHidden keeps its initial true.
        boolean notMuted = (dirtyFlags & 0x800L) != 0 ? !(roomInfo != null ? roomInfo.getMute() : false) : false;
        int kickVisibility;
        int managerVisibility;
        int memberVisibility;
        int muteVisibility;
        if ((dirtyFlags & 0x5L) != 0) {
                if (roomInfoIsNull) {
                        managerHidden = true;
                }
                if (!roomInfoIsNull) {
                        muteHidden = notMuted;
                }
                if ((dirtyFlags & 0x5L) != 0) {
                        if (managerHidden) {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x200L;
                        }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                        if (muteHidden) {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x2000L;
                        }
                }
                // Example: manager true and mute false shows removeManagerView and muteView and
                // hides setAsManagerView and unmuteView. A null info shows only setAsManagerView
                // and muteView of these four.
                managerVisibility = managerHidden ? View.GONE : View.VISIBLE;
                memberVisibility = managerHidden ? View.VISIBLE : View.GONE;
                muteVisibility = muteHidden ? View.GONE : View.VISIBLE;
                // The inverse of muteVisibility, applied to muteView, so exactly one of muteView
                // and unmuteView is visible.
                kickVisibility = !muteHidden ? View.GONE : View.VISIBLE;
        }
        else {
                kickVisibility = 0;
                memberVisibility = 0;
                managerVisibility = 0;
                muteVisibility = 0;
        }
        // Eight action views receive the listener; titleView gets none here.
        if ((dirtyFlags & 0x6L) != 0) {
                this.reportView.setOnClickListener(clickListenerCallback);
                this.blockKickOutView.setOnClickListener(clickListenerCallback);
                this.muteView.setOnClickListener(clickListenerCallback);
                this.managerListView.setOnClickListener(clickListenerCallback);
                this.removeManagerView.setOnClickListener(clickListenerCallback);
                this.muteListView.setOnClickListener(clickListenerCallback);
                this.setAsManagerView.setOnClickListener(clickListenerCallback);
                this.unmuteView.setOnClickListener(clickListenerCallback);
        }
        // Only the four manager and mute actions change visibility; reportView, blockKickOutView,
        // managerListView and muteListView keep what the layout gives them.
        if ((dirtyFlags & 0x5L) != 0) {
            this.muteView.setVisibility(kickVisibility);
            this.removeManagerView.setVisibility(managerVisibility);
            this.setAsManagerView.setVisibility(memberVisibility);
            this.unmuteView.setVisibility(muteVisibility);
        }
    }
}
