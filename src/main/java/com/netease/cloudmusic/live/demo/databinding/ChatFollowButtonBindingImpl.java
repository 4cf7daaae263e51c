/*
 * Binds a RoomSubscribeViewModel to the follow button in the chat layout. The button is clickable
 * only while the follow request is not loading, and FollowButtonBindingAdapter.bindLoading
 * receives the loading flag. Setting the view model, invalidating, or a change of the observed
 * mediator LiveData each sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * reads and clears those bits under the lock, follows viewModel.followViewModel.mediator.value
 * down to its isLoading flag, and writes both button properties. The mediator is the only observed
 * field and sits in slot 0.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.IdRes2;
import com.netease.cloudmusic.live.demo.chat.widget.ChatTextView;
import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel;
import com.netease.cloudmusic.live.demo.header.vm.SubscribeSender;
import com.netease.cloudmusic.live.demo.middle.FollowButton;
import com.netease.cloudmusic.live.demo.middle.FollowButtonBindingAdapter;
import com.netease.cloudmusic.common.list.change.Resource;
import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.cloudmusic.core.datasource.LiveDataSource;

public class ChatFollowButtonBindingImpl extends ChatFollowButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 2 of the bindings array is filled by view id rather than by a binding tag, so
        // chatText is found but has no expressions bound to it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.chatText, 2);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public ChatFollowButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots: 0 is the root ConstraintLayout, 1 the follow button and 2 the
        // chat text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChatFollowButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the mediator LiveData that executeBindings
        // registers.
        super(bindingComponent, root, 1
            , (com.netease.cloudmusic.live.demo.chat.widget.ChatTextView) bindings[2]
            , (com.netease.cloudmusic.live.demo.middle.FollowButton) bindings[1]
        );
        // The tags were only needed while mapBindings located the views, so they are reset to null
        // once the views are captured.
        this.followButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes the button state even if no view model
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means full invalidation, 0x2 a new view model and 0x1 a new mediator
                // value. Any of them triggers the full pass, because executeBindings tests the
                // mask 0x7.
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
        // Only the viewModel variable is handled; any other id leaves the binding unchanged and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is set before requestRebind so the scheduled pass sees the new model.
            mDirtyFlags |= 0x2L;
        }
        // Observers of the bindable viewModel property are told about the change before the rebind
        // is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so every other slot id returns false.
                return onLiveDataChanged((MediatorLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(MediatorLiveData<StatusResult<SubscribeSender, Object>> MediatorLiveData, int fieldId) {
        switch (fieldId) {
            // A change of the LiveData value is reported with the all-fields id and dirties the
            // binding; other field ids are ignored and return false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags in one synchronized block means a change that arrives
            // during this pass schedules a new pass instead of being lost.
            mDirtyFlags = 0;
        }
        LiveData viewModelMediator = null;
        boolean viewModelMediatorIsLoading = false;
        com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel viewModel = mViewModel;
        boolean viewModelMediatorIsLoadingIsNotLoading = false;
        com.netease.cloudmusic.common.list.change.Resource viewModelMediatorValue = null;
        com.netease.cloudmusic.core.datasource.LiveDataSource viewModelFollowViewModel = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.followViewModel
                    viewModelFollowViewModel = viewModel.getFollowViewModel();
                }


                if (viewModelFollowViewModel != null) {
                    // read viewModel.followViewModel.mediator
                    viewModelMediator = viewModelFollowViewModel.getMediator();
                }
            // Slot 0 is registered again on every pass. A new mediator replaces the old observer,
            // and null (no view model or no followViewModel) drops the observation.
            updateLiveDataRegistration(0, viewModelMediator);


            if (viewModelMediator != null) {
                // read viewModel.followViewModel.mediator.value
                viewModelMediatorValue = (StatusResult) viewModelMediator.getValue();
            }
            // If there is no value yet, isLoading stays false, so the button is clickable and is
            // not shown as loading.
            if (viewModelMediatorValue != null) {
                // read viewModel.followViewModel.mediator.value.isLoading
                viewModelMediatorIsLoading = viewModelMediatorValue.isLoading();
            }

                // read !viewModel.followViewModel.mediator.value.isLoading
                viewModelMediatorIsLoadingIsNotLoading = !viewModelMediatorIsLoading;
        }
        // For example, when value.isLoading() is true this gives setClickable(false) and
        // bindLoading(button, true). Once it turns false, the mediator change sets bit 0x1 and the
        // next pass makes the button clickable again.
        if ((dirtyFlags & 0x7L) != 0) {

            this.followButton.setClickable(viewModelMediatorIsLoadingIsNotLoading);
            com.netease.cloudmusic.live.demo.middle.FollowButtonBindingAdapter.bindLoading(this.followButton, viewModelMediatorIsLoading);
        }
    }
}
