/*
 * Binds a layout with several root views (title, icon, spacer, name, count and time views) to a
 * room detail model, a room info model and a click listener. Setters and LiveData observers OR
 * bits into mDirtyFlags and request a rebind. executeBindings snapshots and clears the bits, reads
 * only the LiveData whose bits are set, re-registers observers in four slots and pushes formatted
 * values to the views. The bits are 0x1 popularity, 0x2 day income, 0x4 title, 0x8 room id, 0x10
 * detail model, 0x20 info model, 0x40 listener and 0x80 full invalidate.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.R;

public class StatsBinding extends RoomInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on the first non-null listener and reused afterwards; bind swaps its delegate on
     * each pass.
     */
    private ClickListenerWrapper mClickListenerWrapper;

    public StatsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings walks every root and fills six slots, 0 to 5. sViewsWithIds is null, so no
        // view is found by id alone.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    private StatsBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] is the root handed to the base class, and 4 is the number of LiveData slots
        // used in executeBindings.
        super(bindingComponent, roots[0], 4
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[0]
            , (android.widget.Space) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.spacer.setTag(null);
        this.nameView.setTag(null);
        this.countView.setTag(null);
        this.timeView.setTag(null);
        // Tags each of the roots with this binding, not only the first.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every mask tested in executeBindings, so a full invalidate refreshes
                // every view. It is also the only bit that rebinds the icon drawable.
                mDirtyFlags = 0x80L;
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
        // Unknown ids return false, and a value of the wrong type fails the cast in its branch.
        boolean variableSet = true;
        if (BR.F == variableId) {
            setRoomDetailViewModel((com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel) variable);
        }
        else if (BR.B == variableId) {
            setRoomInfoViewModel((com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel) variable);
        }
        else if (BR.h == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 popularity, 1 day income, 2
        // title, 3 room id.
        switch (localFieldId) {
            case 0 :
                return onChangeFansCount((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
            case 1 :
                return onChangeFollowingCount((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
            case 2 :
                return onChangeSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeLiveCount((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFansCount(androidx.lifecycle.LiveData<java.lang.Long> FansCount, int fieldId) {
        // A BR.a change sets only this LiveData's bit, so the next pass rereads and reformats just
        // that value.
        if (fieldId == BR.a) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFollowingCount(androidx.lifecycle.LiveData<java.lang.Long> FollowingCount, int fieldId) {
        if (fieldId == BR.a) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == BR.a) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveCount(androidx.lifecycle.LiveData<java.lang.Long> LiveCount, int fieldId) {
        if (fieldId == BR.a) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Same order in each setter: store the value, set its bit under the lock, notify
        // observers, then request a rebind.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.h);
        super.requestRebind();
    }
    @Override
    public void setRoomInfoViewModel(@Nullable com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel RoomInfoViewModel) {
        this.roomInfoViewModel = RoomInfoViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.B);
        super.requestRebind();
    }
    @Override
    public void setRoomDetailViewModel(@Nullable com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel RoomDetailViewModel) {
        this.roomDetailViewModel = RoomDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.F);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the flags are cleared inside the lock, changes arriving during this pass set
            // fresh bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel roomDetailViewModel = this.roomDetailViewModel;
        com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel roomInfoViewModel = this.roomInfoViewModel;
        android.view.View.OnClickListener clickListener = this.clickListener;
        ClickListenerWrapper clickListenerWrapper = null;

        // 0x98 joins the room id LiveData, the detail model and a full invalidate. The result also
        // gates setLiveRoomId below.
        long roomIdDirtyFlags = dirtyFlags & 0x98L;
        long roomDetailViewModelRoomIdValue;
        if (roomIdDirtyFlags != 0) {
            LiveData<java.lang.Long> roomDetailViewModelRoomId;
            if (roomDetailViewModel != null) {
                // read roomDetailViewModel.roomIdLiveData
                roomDetailViewModelRoomId = roomDetailViewModel.getRoomIdLiveData();
            } else {
                roomDetailViewModelRoomId = null;
            }
            updateLiveDataRegistration(3, roomDetailViewModelRoomId);
            // safeUnbox turns a missing model, LiveData or value into 0, so setLiveRoomId receives
            // 0 rather than null.
            roomDetailViewModelRoomIdValue = ViewDataBinding.safeUnbox(roomDetailViewModelRoomId != null ? roomDetailViewModelRoomId.getValue() : null);
        } else {
            roomDetailViewModelRoomIdValue = 0;
        }

        java.lang.String commonUtilitiesFRoomInfoViewModelDistinctPopularityValue;
        java.lang.String commonUtilitiesFRoomInfoViewModelDayIncomeValue;
        java.lang.String roomInfoViewModelTitle;
        // The outer mask 0xa7 is the union of 0xa1, 0xa2 and 0xa4. Each of those pairs one
        // LiveData bit with the info-model bit 0x20 and full invalidate.
        if ((dirtyFlags & 0xa7L) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                LiveData<java.lang.Long> roomInfoViewModelDistinctPopularity;
                if (roomInfoViewModel != null) {
                    // read roomInfoViewModel.distinctPopularity
                    roomInfoViewModelDistinctPopularity = roomInfoViewModel.getDistinctPopularity();
                } else {
                    roomInfoViewModelDistinctPopularity = null;
                }
                updateLiveDataRegistration(0, roomInfoViewModelDistinctPopularity);
                // When the popularity value is absent, formatCount receives 0, so the count view
                // shows the formatted form of 0.
                commonUtilitiesFRoomInfoViewModelDistinctPopularityValue = com.netease.lookabroad.appcommon.image.NumberFormatter.formatCount(ViewDataBinding.safeUnbox(roomInfoViewModelDistinctPopularity != null ? roomInfoViewModelDistinctPopularity.getValue() : null));
            } else {
                commonUtilitiesFRoomInfoViewModelDistinctPopularityValue = null;
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                LiveData<java.lang.Long> roomInfoViewModelDistinctDayIncome;
                if (roomInfoViewModel != null) {
                    // read roomInfoViewModel.distinctDayIncome
                    roomInfoViewModelDistinctDayIncome = roomInfoViewModel.getDistinctDayIncome();
                } else {
                    roomInfoViewModelDistinctDayIncome = null;
                }
                updateLiveDataRegistration(1, roomInfoViewModelDistinctDayIncome);
                commonUtilitiesFRoomInfoViewModelDayIncomeValue = com.netease.lookabroad.appcommon.image.NumberFormatter.formatCount(ViewDataBinding.safeUnbox(roomInfoViewModelDistinctDayIncome != null ? roomInfoViewModelDistinctDayIncome.getValue() : null));
            } else {
                commonUtilitiesFRoomInfoViewModelDayIncomeValue = null;
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                LiveData<java.lang.String> roomInfoViewModelTitle1;
                if (roomInfoViewModel != null) {
                    // read roomInfoViewModel.title
                    roomInfoViewModelTitle1 = roomInfoViewModel.getDistinctTitle();
                } else {
                    roomInfoViewModelTitle1 = null;
                }
                // Unlike the counts, the title stays null when absent, and setText receives that
                // null.
                updateLiveDataRegistration(2, roomInfoViewModelTitle1);
                if (roomInfoViewModelTitle1 != null) {
                    roomInfoViewModelTitle = roomInfoViewModelTitle1.getValue();
                } else {
                    roomInfoViewModelTitle = null;
                }
            } else {
                roomInfoViewModelTitle = null;
            }
        } else {
            commonUtilitiesFRoomInfoViewModelDistinctPopularityValue = null;
            roomInfoViewModelTitle = null;
            commonUtilitiesFRoomInfoViewModelDayIncomeValue = null;
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                // A null listener leaves clickListenerWrapper at its initial null, which then
                // clears the listeners on the four views below.
                if (clickListener != null) {
                    // read clickListener::onClick
                    if (mClickListenerWrapper == null) {
                        mClickListenerWrapper = new ClickListenerWrapper();
                    }
                    clickListenerWrapper = mClickListenerWrapper.bind(clickListener);
                }
        }

        if ((dirtyFlags & 0xc0L) != 0) {
            // Only these four views get the wrapper; nameView and spacer get no click listener
            // here.
            this.titleView.setOnClickListener(clickListenerWrapper);
            this.iconView.setOnClickListener(clickListenerWrapper);
            this.countView.setOnClickListener(clickListenerWrapper);
            this.timeView.setOnClickListener(clickListenerWrapper);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // titleView shows the formatted day income. The title LiveData goes to timeView below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, commonUtilitiesFRoomInfoViewModelDayIncomeValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Runs only on a full invalidate, since no setter or observer sets 0x80. The drawable
            // is loaded from the icon's own context.
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.iconView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.u));
        }
        if (roomIdDirtyFlags != 0) {
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setLiveRoomId(this.nameView, roomDetailViewModelRoomIdValue);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, commonUtilitiesFRoomInfoViewModelDistinctPopularityValue);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, roomInfoViewModelTitle);
        }
    }

    /**
     * Reports each click to ClickTracker before and after delegating. bind returns null for a null
     * listener, so no empty wrapper reaches a view.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener mListener;

        public ClickListenerWrapper bind(android.view.View.OnClickListener listener) {
            this.mListener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            com.netease.cloudmusic.tracker.click.ClickTracker.beforeClick(arg0);
            this.mListener.onClick(arg0);
            com.netease.cloudmusic.tracker.click.ClickTracker.afterClick(arg0);
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x80.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
