/*
 * Binds a live room control bar from six mapped views, three variables (a follow view model, a
 * mode value and a click handler) and two LiveData sources taken from the view model. Each setter
 * and each LiveData change ORs a bit into dirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock and runs only the branches whose masks they hit. Bit
 * 0x20 comes from invalidateAll and also draws the backgrounds once. Mixed masks such as 0x25 and
 * 0x26 make a new view model re-read and re-register both LiveData sources.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.cloudmusic.livedata.LiveDataLoader;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.R;
import com.netease.lookabroad.user.login2.ProfileTracker;
import com.netease.lookabroad.user.vm.UserSettingsViewModel;

public class LiveRoomControlBinding extends LiveRoomControlBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    /**
     * Passed as null to mapBindings, so no resource id lookup is used when filling the six-slot
     * array that the constructor casts.
     */
    @Nullable
    private static final android.util.SparseIntArray SPARSE_INT_MAP = null;
    // listeners
    private ClickListenerWrapper clickWrapper;

    // 0x1: room status, 0x2: setting state, 0x4: viewModel, 0x8: roomMode, 0x10: clickListener, 0x20: initial binding
    private long dirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings scans root for six bound views and returns them in an array indexed the way the
     * private constructor casts it. For example, slot 0 is the root ConstraintLayout and slot 3
     * the ImageView.
     */
    public LiveRoomControlBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDED_LAYOUTS, SPARSE_INT_MAP));
    }
    /**
     * The local field count of 2 matches slots 0 and 1, which executeBindings uses for the room
     * and state LiveData.
     */
    private LiveRoomControlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[5]
            , (android.widget.ImageButton) bindings[1]
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags mapBindings used to find each view, then setRootTag links root back to
        // this binding.
        this.atButton.setTag(null);
        this.chatButton.setTag(null);
        this.chatIcon.setTag(null);
        this.followButton.setTag(null);
        this.unfollowButton.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind with only bit 0x20. Every mask tested in executeBindings
        // includes 0x20, so each branch runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x20 alone already forces every branch, so other
        // pending bits would add nothing.
        synchronized(this) {
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set. The all-ones starting value keeps this true even before
     * invalidateAll runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a BR variable id to its typed setter. An unknown id returns false and changes
     * nothing. A value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.followViewModel == variableId) {
            setFollowViewModel((UserSettingsViewModel) variable);
        }
        else if (BR.config == variableId) {
            setConfig((ProfileTracker) variable);
        }
        else if (BR.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Slot 0 is the room LiveData and slot 1 the state LiveData, matching the
     * updateLiveDataRegistration calls. Any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onRoomDataChanged((MediatorLiveData) object, fieldId);
            case 1 :
                return onStateDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) counts. It marks bit 0x1, and returning true makes the
     * framework schedule a rebind.
     */
    private boolean onRoomDataChanged(MediatorLiveData roomData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the state LiveData, marking bit 0x2 so the visibility branch reruns without
     * recomputing the loading state.
     */
    private boolean onStateDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each setter stores the value, marks its bit under the lock, notifies property observers and
     * requests a rebind. The views change only later, in executeBindings. Bit 0x10 reruns the
     * listener branches (mask 0x30).
     */
    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickHandler = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }
    /**
     * Bit 0x8 reruns only the atButton visibility branch (mask 0x28).
     */
    @Override
    public void setConfig(@Nullable ProfileTracker RoomMode) {
        this.mConfig = RoomMode;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is in both 0x25 and 0x26, so a new view model re-reads and re-registers both
     * LiveData sources.
     */
    @Override
    public void setFollowViewModel(@Nullable UserSettingsViewModel ViewModel) {
        this.mFollowViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.followViewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A setter that runs during this pass then
        // marks fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each variable is read once into a local, so every branch below works with the same
        // value.
        com.netease.lookabroad.user.vm.UserSettingsViewModel viewModel = this.mFollowViewModel;
        android.view.View.OnClickListener clickListener = this.mClickHandler;
        LiveData roomData = null;
        LiveDataLoader viewModelSettingSource = null;
        StatusResult roomDataValue = null;
        boolean StateDataValueBoolean = false;
        int IconVISIBLEIconGONE = 0;
        int StartButtonVISIBLEStartButtonGONE = 0;
        LiveData<java.lang.Boolean> stateData = null;
        int StartIconGONEStartIconVISIBLE = 0;
        boolean vmSettingSourceIsLoading = false;
        boolean isLiveRoom = false;
        java.lang.Boolean StateDataValue = null;
        ClickListenerWrapper clickListenerWrapperWrapper = null;

        if ((dirtyFlags & 0x27L) != 0) {


            // Follows view model, then settingSource, then mediator, then value, then isLoading.
            // It stops at the first null, leaving isLoading false.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (viewModel != null) {
                        // read UserSettingsViewModel.settingSource
                        viewModelSettingSource = viewModel.getSettingSource();
                    }
                    if (viewModelSettingSource != null) {
                        // read UserSettingsViewModel.settingSource.handle
                        roomData = viewModelSettingSource.getMediator();
                    }
                    // Runs even when roomData is null. Registering null drops the observer on any
                    // earlier LiveData, and later values arrive through onRoomDataChanged.
                    updateLiveDataRegistration(0, roomData);


                    if (roomData != null) {
                        // read UserSettingsViewModel.settingSource.handle.value
                        roomDataValue = (StatusResult) roomData.getValue();
                    }
                    if (roomDataValue != null) {
                        // read UserSettingsViewModel.settingSource.handle.value.isLoading
                        vmSettingSourceIsLoading = roomDataValue.isLoading();
                    }
            }
            // Reruns on a state, view model or initial change. The Boolean comes from
            // getActiveFlag, and safeUnbox turns null into false.
            if ((dirtyFlags & 0x26L) != 0) {

                    if (viewModel != null) {
                        // read UserSettingsViewModel.settingData
                        stateData = viewModel.getActiveFlag();
                    }
                    updateLiveDataRegistration(1, stateData);


                    if (stateData != null) {
                        // read UserSettingsViewModel.settingData.value
                        StateDataValue = stateData.getValue();
                    }


                    // read safeUnbox(UserSettingsViewModel.settingData.value)
                    StateDataValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(StateDataValue);
                if((dirtyFlags & 0x26L) != 0) {
                    if(StateDataValueBoolean) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read safeUnbox(UserSettingsViewModel.settingData.value) ? View.GONE : View.VISIBLE
                    StartIconGONEStartIconVISIBLE = StateDataValueBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
                    // read safeUnbox(UserSettingsViewModel.settingData.value) ? View.VISIBLE : View.GONE
                    StartButtonVISIBLEStartButtonGONE = StateDataValueBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // The mode is compared by reference with ProfileTracker.liveRoom. A null roomMode leaves
        // the atButton GONE.
        if ((dirtyFlags & 0x28L) != 0) {

                if (mConfig != null) {
                    // read roomMode == ProfileTracker.liveRoom
                    isLiveRoom = (mConfig) == (ProfileTracker.liveRoom);
                }
            if((dirtyFlags & 0x28L) != 0) {
                if(isLiveRoom) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read roomMode == ProfileTracker.liveRoom ? View.VISIBLE : View.GONE
                IconVISIBLEIconGONE = isLiveRoom ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // With a null handler the wrapper is skipped and the local stays null, so the buttons
        // below lose their listeners. Otherwise the single clickWrapper is created on first need
        // and reused.
        if (((dirtyFlags & 0x30L) != 0)) {


                if (clickListener != null) {
                    // read clickListener != null ? wrapped clickListener : null
                    clickListenerWrapperWrapper = (((clickWrapper == null) ? (clickWrapper = new ClickListenerWrapper()) : clickWrapper).wrap(clickListener));
                }
        }
        // The backgrounds depend only on resources, so they are drawn on the initial bind alone.
        // Three buttons get a panel color fill, a stroke of width 0.5 and a corner radius of 25dp
        // converted to pixels. The root gets a plain fill with no radius.
        if ((dirtyFlags & 0x20L) != 0) {

            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.atButton
                , com.netease.cloudmusic.shape.ShapesKt.combine(
                    com.netease.cloudmusic.shape.ShapesKt.solidColor(ViewDataBinding.getColorFromResource(atButton, R.color.panelBackground))
                    , com.netease.cloudmusic.shape.ShapesKt.stroke(ViewDataBinding.getColorFromResource(atButton, R.color.strokeColor), 0.5F))
                , com.netease.cloudmusic.shape.ShapesKt.cornerRadius(com.netease.cloudmusic.utils.ScreenUtils.dpToPx(25.0F)));
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.chatIcon
                , com.netease.cloudmusic.shape.ShapesKt.combine(
                    com.netease.cloudmusic.shape.ShapesKt.solidColor(ViewDataBinding.getColorFromResource(chatIcon, R.color.panelBackground))
                    , com.netease.cloudmusic.shape.ShapesKt.stroke(ViewDataBinding.getColorFromResource(chatIcon, R.color.strokeColor), 0.5F))
                , com.netease.cloudmusic.shape.ShapesKt.cornerRadius(com.netease.cloudmusic.utils.ScreenUtils.dpToPx(25.0F)));
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.unfollowButton
                , com.netease.cloudmusic.shape.ShapesKt.combine(
                    com.netease.cloudmusic.shape.ShapesKt.solidColor(ViewDataBinding.getColorFromResource(unfollowButton, R.color.panelBackground))
                    , com.netease.cloudmusic.shape.ShapesKt.stroke(ViewDataBinding.getColorFromResource(unfollowButton, R.color.strokeColor), 0.5F))
                , com.netease.cloudmusic.shape.ShapesKt.cornerRadius(com.netease.cloudmusic.utils.ScreenUtils.dpToPx(25.0F)));

            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.rootLayout
                , com.netease.cloudmusic.shape.ShapesKt.solidColor(ViewDataBinding.getColorFromResource(rootLayout, R.color.panelBackground))
                , null);
        }
        // The same listener, or null, goes on all five buttons, so the handler must tell them
        // apart by the view passed to onClick.
        if (((dirtyFlags & 0x30L) != 0)) {

                this.atButton.setOnClickListener(clickListenerWrapperWrapper);
                this.chatButton.setOnClickListener(clickListenerWrapperWrapper);
                this.chatIcon.setOnClickListener(clickListenerWrapperWrapper);
                this.followButton.setOnClickListener(clickListenerWrapperWrapper);
                this.unfollowButton.setOnClickListener(clickListenerWrapperWrapper);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.atButton.setVisibility(IconVISIBLEIconGONE);
        }
        // For example, a state of true shows chatButton and unfollowButton and hides chatIcon and
        // followButton. False, or a null value that safeUnbox turns into false, does the reverse.
        if ((dirtyFlags & 0x26L) != 0) {

            this.chatButton.setVisibility(StartButtonVISIBLEStartButtonGONE);
            this.chatIcon.setVisibility(StartIconGONEStartIconVISIBLE);
            // The loading button shares chatIcon's visibility, so it shows only while the setting
            // value is false.
            this.followButton.setVisibility(StartIconGONEStartIconVISIBLE);
            this.unfollowButton.setVisibility(StartButtonVISIBLEStartButtonGONE);
        }
        // The loading state uses mask 0x25, so room data changes update it without touching any
        // visibility.
        if ((dirtyFlags & 0x25L) != 0) {

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setButtonLoading(this.followButton, vmSettingSourceIsLoading);
        }
    }

    // Listener Stub Implementations
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegateListener;

        /**
         * Swaps in the new delegate and returns this instance, or null for a null listener. One
         * wrapper therefore serves every rebind.
         */
        public ClickListenerWrapper wrap(android.view.View.OnClickListener listener) {
            delegateListener = listener;
            return listener == null ? null : this;
        }

        /**
         * Each click is wrapped by ClickTracker.beforeClick and afterClick around the delegate's
         * own handler.
         */
        @Override
        public void onClick(View v) {
            ClickTracker.beforeClick(v);
            delegateListener.onClick(v);
            ClickTracker.afterClick(v);
        }
    }

}
