/*
 * Keeps the private message home screen in step with four Boolean LiveData values of an
 * ExtendViewModel: top visibility, emptiness, visibility, and whether more data exists. Each
 * LiveData has its own observer slot and dirty bit, so when one changes, onFieldChange sets only
 * that bit and executeBindings recomputes and writes only the views that depend on it. Setting the
 * view model (bit 4) or a full invalidate (bit 5) reruns every step and re-registers each slot
 * against the current view model's LiveData. The button's tint, enabled state and visibility, the
 * empty text's color and the container's visibility are the only values written.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.LiveData;

import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class FragmentPrivateMsgHomeBinding2 extends FragmentPrivateMsgHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The spacer, the refresh layout and the recycler view are found by id into slots 4 to 6.
        // Slots 0 to 3 come from tagged views, so only those have their tags cleared below.
        sViewsWithIds.put(ViewResourceIds.spacer, 4);
        sViewsWithIds.put(ViewResourceIds.refreshLayout, 5);
        sViewsWithIds.put(ViewResourceIds.recyclerView, 6);
    }
    /**
     * The root ConstraintLayout from slot 0, held here because the base class has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPrivateMsgHomeBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPrivateMsgHomeBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves observer slots 0 to 3 for the LiveData registrations
        // made in executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.ImageButton) bindings[2]
            , (androidx.legacy.widget.Space) bindings[4]
            , (com.netease.cloudmusic.common.framework2.base.CommonRecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.refreshButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.emptyText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 5 is in all five masks that executeBindings tests, so a full invalidate
                // recomputes and writes every value.
                mDirtyFlags = 0x20L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
        }
        else {
            // Unknown variable ids return false, so the caller knows the value was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 4 is also in every step mask, so a new view model refreshes all four LiveData
            // registrations and all the views.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number matches the updateLiveDataRegistration slot in executeBindings: 0 is top
        // visible, 1 is empty, 2 is visible and 3 is has more.
        switch (localFieldId) {
            case 0 :
                return onChangeVmState0((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmState1((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmState2((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmState3((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmState0(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmState, int fieldId) {
        // LiveData changes arrive with BR._all. Returning true after setting the bit makes the
        // base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmState1(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmState2(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmState3(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a LiveData change that arrives mid-pass
        // sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel = this.viewModel;
        int refreshButtonTintColor;
        int emptyTextColor;
        int containerVisibility;
        boolean refreshButtonEnabled;
        int refreshButtonVisibility;

        // Each step below has a write guard with the same mask. The 0 and false defaults chosen
        // when a step is skipped are therefore never written to a view.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x31 covers bit 0 (top visible LiveData), bit 4 (view model) and bit 5 (full
            // rebind).
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData viewModelTopVisibleLive = null;
                if (viewModel != null) {
                    viewModelTopVisibleLive = viewModel.getTopVisibleLive();
                }
                // Registers slot 0 on this LiveData, so later changes come back through
                // onChangeVmState0. Passing null, as happens with a null view model, drops any
                // earlier registration in that slot.
                updateLiveDataRegistration(0, viewModelTopVisibleLive);
                // safeUnbox turns a null value, or a missing LiveData, into false.
                boolean topVisible = safeUnbox(viewModelTopVisibleLive != null ? (Boolean) viewModelTopVisibleLive.getValue() : null);
                if ((dirtyFlags & 0x31L) != 0) {
                    if (topVisible) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    }
                }
                // Example: top visible true picks topVisibleTint for both the button and the text;
                // false or unset picks defaultTint.
                refreshButtonTintColor = getColorFromResource(this.refreshButton, topVisible ? ColorRes2.topVisibleTint : ColorRes2.defaultTint);
                emptyTextColor = getColorFromResource(this.emptyText, topVisible ? ColorRes2.topVisibleTint : ColorRes2.defaultTint);
            }
            else {
                emptyTextColor = 0;
                refreshButtonTintColor = 0;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData viewModelIsDataEmptyLive = null;
                if (viewModel != null) {
                    viewModelIsDataEmptyLive = viewModel.getEmptyLive();
                }
                updateLiveDataRegistration(1, viewModelIsDataEmptyLive);
                boolean dataEmpty = safeUnbox(viewModelIsDataEmptyLive != null ? (Boolean) viewModelIsDataEmptyLive.getValue() : null);
                if ((dirtyFlags & 0x32L) != 0) {
                    if (dataEmpty) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // GONE when the data is empty, so the container takes no space; VISIBLE otherwise,
                // including when the LiveData is null.
                containerVisibility = dataEmpty ? View.GONE : View.VISIBLE;
            }
            else {
                containerVisibility = 0;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData viewModelVisibleLive = null;
                if (viewModel != null) {
                    viewModelVisibleLive = viewModel.getVisibleLive();
                }
                updateLiveDataRegistration(2, viewModelVisibleLive);
                // The button is enabled only while the visible LiveData is false or unset.
                // Example: visible true gives enabled false.
                refreshButtonEnabled = safeUnbox(Boolean.valueOf(!safeUnbox(viewModelVisibleLive != null ? (Boolean) viewModelVisibleLive.getValue() : null)));
            }
            else {
                refreshButtonEnabled = false;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData viewModelHasMoreLive = null;
                if (viewModel != null) {
                    viewModelHasMoreLive = viewModel.getHasMoreLive();
                }
                updateLiveDataRegistration(3, viewModelHasMoreLive);
                boolean hasMore = safeUnbox(viewModelHasMoreLive != null ? (Boolean) viewModelHasMoreLive.getValue() : null);
                if ((dirtyFlags & 0x38L) != 0) {
                    if (hasMore) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // INVISIBLE rather than GONE keeps the button's space in the layout while more
                // data exists.
                refreshButtonVisibility = hasMore ? View.INVISIBLE : View.VISIBLE;
            }
            else {
                refreshButtonVisibility = 0;
            }
        }
        else {
            // Nothing is dirty, so every write guard below is false; these defaults only satisfy
            // definite assignment.
            refreshButtonVisibility = 0;
            emptyTextColor = 0;
            refreshButtonTintColor = 0;
            refreshButtonEnabled = false;
            containerVisibility = 0;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.refreshButton.setEnabled(refreshButtonEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // setImageTintList exists only from API 21, so older devices keep their existing tint
            // while the text color still updates.
            if(getBuildSdkInt() >= 21) {
                this.refreshButton.setImageTintList(Converters.convertColorToColorStateList(refreshButtonTintColor));
            }
            this.emptyText.setTextColor(emptyTextColor);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.refreshButton.setVisibility(refreshButtonVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Example: the empty LiveData turns true and onChangeVmState1 sets 0x2. This pass then
            // runs only the 0x32 step and this write, which hides the container.
            this.container.setVisibility(containerVisibility);
        }
    }
    // bits 0-3: view model live data, bit 4: viewModel, bit 5: full rebind
    private  long mDirtyFlags = -1L;
}
