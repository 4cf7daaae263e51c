/*
 * Binds a live-room header to two view models and a click listener: the room detail model supplies
 * the number shown in subtitleView, and the stats model supplies three LiveData values rendered
 * into statusView, countView and titleView. Setters and LiveData callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits, then
 * refreshes only the views whose masks overlap them. One TraceClickListener instance is reused
 * across rebinds and attached to the three text views.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel;
import com.netease.cloudmusic.live.startlive.BR;
import com.netease.lookabroad.appcommon.image.NumberFormatter;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public class LiveStartActionsBinding extends com.netease.cloudmusic.live.startlive.binding.LiveStartControlsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created lazily on the first non-null click listener and then kept, so later rebinds rewrap
     * the new listener in the same object instead of allocating a fresh one.
     */
    private TraceClickListener mOldClickListenerAndroidViewViewOnClickListener;

    // 0x1 duration, 0x2 viewer count, 0x4 title, 0x8 room detail model,
    // 0x10 stats model, 0x20 click listener, 0x40 everything
    private long mDirtyFlags = -1L;

    public LiveStartActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private LiveStartActionsBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The slot indices do not follow the parameter order, for example startSpace is slot 0 and
        // titleView slot 4; the 3 is the number of observed LiveData fields, matching the three
        // cases in onFieldChange.
        super(bindingComponent, roots[0], 3
            , (TextView) bindings[4]
            , (Space) bindings[0]
            , (Space) bindings[6]
            , (TextView) bindings[5]
            , (Chronometer) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.titleView.setTag(null);
        this.startSpace.setTag(null);
        this.endSpace.setTag(null);
        this.subtitleView.setTag(null);
        this.durationTimer.setTag(null);
        this.statusView.setTag(null);
        this.countView.setTag(null);
        setRootTag(roots);
        // Forces a first full bind: the field starts at -1, and invalidateAll replaces that with
        // the single all-views bit before scheduling the rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is part of every mask checked in executeBindings (0x48, 0x57, 0x51, 0x52, 0x54,
            // 0x60), so this one bit refreshes every view.
            mDirtyFlags = 0x40L;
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

    /**
     * Routes a BR id to its typed setter; a value of the wrong type for the id fails with
     * ClassCastException, and an unknown id returns false with nothing stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.roomDetailModel == variableId) {
            setRoomDetailModel((RoomDetailViewModel) variable);
        }
        else if (BR.liveStatsModel == variableId) {
            setLiveStatsModel((LiveRoomViewModel) variable);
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
    public void setRoomDetailModel(@Nullable RoomDetailViewModel roomDetailModel) {
        // Stores the model before marking its bit under the lock, so a rebind that runs afterwards
        // reads the new model; notifyPropertyChanged informs observers of this binding before the
        // rebind is requested.
        this.mRoomDetailModel = roomDetailModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.roomDetailModel);
        super.requestRebind();
    }

    @Override
    public void setLiveStatsModel(@Nullable LiveRoomViewModel liveStatsModel) {
        this.mLiveStatsModel = liveStatsModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.liveStatsModel);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 is the
     * day-income LiveData, 1 popularity, 2 title. Returning true makes the base class schedule a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveStatsModelDurationLive((LiveData<Long>) object, fieldId);
            case 1 :
                return onChangeLiveStatsModelViewerCountLive((LiveData<Long>) object, fieldId);
            case 2 :
                return onChangeLiveStatsModelTitleLive((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveStatsModelDurationLive(LiveData<Long> liveStatsModelDurationLive, int fieldId) {
        // Only a whole-object change counts; any other field id returns false and no bit is set,
        // so no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveStatsModelViewerCountLive(LiveData<Long> liveStatsModelViewerCountLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveStatsModelTitleLive(LiveData<String> liveStatsModelTitleLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under one lock means a change that arrives while the views
        // are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Long> liveStatsModelDurationLive = null;
        String liveStatsModelDurationLive1 = null;
        LiveRoomViewModel liveStatsModel = mLiveStatsModel;
        LiveData<Long> liveStatsModelViewerCountLive = null;
        long longRoomDetailModelLiveId = 0L;
        LiveData<String> liveStatsModelTitleLive = null;
        RoomDetailViewModel roomDetailModel = mRoomDetailModel;
        String liveStatsModelViewerCountLive1 = null;
        String liveStatsModelTitleLive1 = null;
        View.OnClickListener clickListener = mClickListener;
        TraceClickListener clickListenerTrace = null;

        // 0x48 means the room model was replaced or everything is dirty. The header's ID is the
        // room number viewers see (not the live id); with a null model it stays 0.
        if ((dirtyFlags & 0x48L) != 0) {

                if (roomDetailModel != null) {
                    longRoomDetailModelLiveId = roomDetailModel.getResolvedLiveRoomNo();
                }
        }
        // 0x57 joins the three LiveData bits, the stats-model bit and the all bit. Example: a new
        // stats model sets 0x10, which lies in 0x51, 0x52 and 0x54, so all three LiveData are
        // fetched again, while 0x48 and 0x60 miss and subtitleView and the listeners stay
        // untouched.
        if ((dirtyFlags & 0x57L) != 0) {

                if ((dirtyFlags & 0x51L) != 0) {

                        if (liveStatsModel != null) {
                            liveStatsModelDurationLive = liveStatsModel.getDistinctDayIncome();
                        }
                    // Registration runs even with a null model, pointing slot 0 at whatever
                    // LiveData the current model yields, or at none, so later emissions reach
                    // onFieldChange case 0.
                    updateLiveDataRegistration(0, liveStatsModelDurationLive);

                        // safeUnbox turns a missing model, LiveData or value into 0, so statusView
                        // receives NumberFormatter.format(0) rather than a null.
                        liveStatsModelDurationLive1 = NumberFormatter.format(ViewDataBinding.safeUnbox(liveStatsModelDurationLive != null ? liveStatsModelDurationLive.getValue() : null));
                }
                if ((dirtyFlags & 0x52L) != 0) {

                        if (liveStatsModel != null) {
                            liveStatsModelViewerCountLive = liveStatsModel.getDistinctPopularity();
                        }
                    updateLiveDataRegistration(1, liveStatsModelViewerCountLive);

                        liveStatsModelViewerCountLive1 = NumberFormatter.format(ViewDataBinding.safeUnbox(liveStatsModelViewerCountLive != null ? liveStatsModelViewerCountLive.getValue() : null));
                }
                if ((dirtyFlags & 0x54L) != 0) {

                        if (liveStatsModel != null) {
                            liveStatsModelTitleLive = liveStatsModel.getDistinctTitle();
                        }
                    updateLiveDataRegistration(2, liveStatsModelTitleLive);

                        // The title is not unboxed: a missing model, LiveData or value leaves it
                        // null, and null is set on titleView.
                        if (liveStatsModelTitleLive != null) {
                            liveStatsModelTitleLive1 = liveStatsModelTitleLive.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

                // With a null listener clickListenerTrace stays null, so the three views below
                // have any previous listener removed rather than kept.
                if (clickListener != null) {
                    if (mOldClickListenerAndroidViewViewOnClickListener == null) {
                        mOldClickListenerAndroidViewViewOnClickListener = new TraceClickListener();
                    }
                    clickListenerTrace = mOldClickListenerAndroidViewViewOnClickListener.wrap(clickListener);
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {
                    this.titleView.setOnClickListener(clickListenerTrace);
                    this.statusView.setOnClickListener(clickListenerTrace);
                    this.countView.setOnClickListener(clickListenerTrace);
        }
        // Example: the popularity LiveData emits, onFieldChange sets 0x2, and only this mask
        // (0x52) matches among the view updates, so countView alone is re-rendered.
        if ((dirtyFlags & 0x52L) != 0) {
            TextViewBindingAdapter.setText(this.countView, liveStatsModelViewerCountLive1);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            BindingAdapters.setLiveRoomId(this.subtitleView, longRoomDetailModelLiveId);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, liveStatsModelDurationLive1);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, liveStatsModelTitleLive1);
        }
    }

    // Runs the wrapped listener between the click tracking hooks.
    public static class TraceClickListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        /**
         * Replaces the delegate and returns this wrapper, or null for a null delegate so the
         * caller sets no listener at all.
         */
        public LiveStartActionsBinding.TraceClickListener wrap(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return delegate == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // If the delegate throws, onControlEventEnd is not reached.
            ClickTracker.onControlEventStart(arg0);
            delegate.onClick(arg0);
            ClickTracker.onControlEventEnd(arg0);
        }
    }
}
