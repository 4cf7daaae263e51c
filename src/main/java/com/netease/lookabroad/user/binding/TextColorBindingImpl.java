/*
 * Colors a title and a subtitle from the view model's top-visible LiveData. True picks the active
 * title and subtitle colors; false or missing picks the inactive title color and the neutral
 * subtitle color. Setting the view model marks bit 1, a LiveData change marks bit 0 through
 * onFieldChange, and invalidateAll sets bit 2. Every bit is in mask 0x7, so each pass recomputes
 * and applies both colors.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.lookabroad.user.BR;

public class TextColorBindingImpl extends TextColorBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the icon is placed by id, at index 3. The two text views and the root come from
        // tags at 1, 2 and 0, within the four slots passed to mapBindings.
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.indicatorIcon, 3);
    }
    /**
     * The root layout is kept here rather than in the base class. It is only untagged in the
     * constructor and is never rebound.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TextColorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TextColorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the LiveData registered during
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.textView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subTextView.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value is narrowed to bit 2
        // and a first full pass is scheduled.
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
        // Only BR.viewModel is accepted; any other id returns false without touching state.
        if (BR.viewModel == variableId) {
            setViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel ViewModel) {
        // The field is stored before bit 1 is set under the lock, so the pass that sees the bit
        // also reads the new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the view model's LiveData, so its changes arrive here and set bit
                // 0.
                return onStatusChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onStatusChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Status, int fieldId) {
        switch (fieldId) {
            // Any fieldId other than BR._all returns false, so no rebind is requested for it.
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
            // The dirty bits are copied and cleared under the lock, so a change during this pass
            // is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelStatus = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelStatus = false;

        int textViewColor = 0;
        int subTextViewColor = 0;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.status
                viewModelStatus = viewModel.getTopVisibleLive();
            }
            // Registration follows the current view model. With no view model, passing null drops
            // the observer on any earlier LiveData.
            updateLiveDataRegistration(0, viewModelStatus);


            // safeUnbox maps a null Boolean to false, so a null view model, LiveData or value all
            // give the inactive colors.
            if (viewModelStatus != null) {
                // read viewModel.status.getValue()
                androidxDatabindingViewDataBindingSafeUnboxViewModelStatus = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStatus.getValue());
            }
            // The bits 0x8 to 0x40 only record the branch in the local copy and are never stored
            // back into mDirtyFlags.
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelStatus) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // Example: a value of true gives titleActive and subtitleActive, while false gives
                // titleInactive and neutral.
                textViewColor = ((androidxDatabindingViewDataBindingSafeUnboxViewModelStatus) ? (getColorFromResource(textView, com.netease.lookabroad.user.ColorRes2.titleActive)) : (getColorFromResource(textView, com.netease.lookabroad.user.ColorRes2.titleInactive)));
                subTextViewColor = ((androidxDatabindingViewDataBindingSafeUnboxViewModelStatus) ? (getColorFromResource(subTextView, com.netease.lookabroad.user.ColorRes2.subtitleActive)) : (getColorFromResource(subTextView, com.netease.lookabroad.user.ColorRes2.neutral)));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both colors are resolved from resources through each view's context and applied on
            // every pass in which any of the three bits is set.
            this.textView.setTextColor(textViewColor);
            this.subTextView.setTextColor(subTextViewColor);
        }
    }
    // bit 0: status changed, bit 1: viewModel set, bit 2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
