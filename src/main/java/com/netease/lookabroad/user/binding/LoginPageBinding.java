/*
 * Binds the login page views to a LoginViewModel and a click listener, and drives two included
 * button bindings, facebookLogin and phoneLogin. Setters and LiveData callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose bits are set. The view model supplies the agreement text
 * and a redirect flag that decides whether actionText and contentGroup or actionImage is visible.
 * Views get the click listener wrapped in one reused TraceClickListener that reports to
 * ClickTracker, while the included bindings receive the raw listener and are rebound at the end of
 * each pass.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.utils.ViewHelper;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.LayoutIds;
import com.netease.lookabroad.user.ViewResourceIds;
import com.netease.lookabroad.user.vm.LoginViewModel;

public class LoginPageBinding extends ProfileCardBinding  {

    /**
     * Both included layouts sit inside the view at slot 0, and their bindings land in slots 7 and
     * 8 of the 17-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    static {
        includes = new ViewDataBinding.IncludedLayouts(17);
        includes.setIncludes(0
            , new String[] {"layout_face_book_btn", "layout_login_phone_btn"}
            , new int[] {7, 8}
            , new int[] {LayoutIds.layout_face_book_btn, LayoutIds.layout_login_phone_btn});
    }

    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // These views are located by view id rather than by binding tag, each mapped to a fixed
        // slot from 9 to 16.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewResourceIds.headerImage, 9);
        viewIdMap.put(ViewResourceIds.topSpace, 10);
        viewIdMap.put(ViewResourceIds.backgroundImage, 11);
        viewIdMap.put(ViewResourceIds.maskView, 12);
        viewIdMap.put(ViewResourceIds.decorImage, 13);
        viewIdMap.put(ViewResourceIds.middleSpace, 14);
        viewIdMap.put(ViewResourceIds.bottomSpace, 15);
        viewIdMap.put(ViewResourceIds.footerSpace, 16);
    }

    private LoginPageBinding.TraceClickListener traceListener;

    public LoginPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views and included bindings by
        // slot; the private constructor then casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewIdMap));
    }

    private LoginPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 matches the ids 0 to 3 handled in onFieldChange.
        super(bindingComponent, root, 4
            , (AppCompatTextView) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (Group) bindings[5]
            , (AppCompatImageView) bindings[2]
            , (AppCompatTextView) bindings[6]
            , (AppCompatImageView) bindings[11]
            , (ImageView) bindings[13]
            , (ConstraintLayout) bindings[0]
            , (ClickableLabelBinding) bindings[7]
            , (ThreePartyLoginBinding) bindings[8]
            , (View) bindings[12]
            , (AppCompatImageView) bindings[9]
            , (Space) bindings[10]
            , (Space) bindings[14]
            , (Space) bindings[15]
            , (Space) bindings[16]
            , (Guideline) bindings[1]
            );
        // Only the views in slots 0 to 6, which were found by tag, have their tags cleared; the
        // id-mapped views keep theirs.
        this.actionText.setTag(null);
        this.iconImage.setTag(null);
        this.contentGroup.setTag(null);
        this.actionImage.setTag(null);
        this.agreementText.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.facebookLogin);
        setContainedBinding(this.phoneLogin);
        this.topGuideline.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 lies inside every mask executeBindings tests, so
                // this single bit forces every update, including the status-bar guideline.
                mDirtyFlags = 0x40L;
        }
        // The included bindings keep their own flags, so they must be invalidated separately.
        facebookLogin.invalidateAll();
        phoneLogin.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or either included binding still has unapplied flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (facebookLogin.hasPendingBindings()) {
            return true;
        }
        if (phoneLogin.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only the viewModel and clickListener ids are accepted; returning false tells the caller the
     * variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches the local id used at registration; ids 2 and 3 are registered in
        // executeBindings for the agreement text and the redirect LiveData.
        switch (localFieldId) {
            case 0 :
                return onFaceBookButtonChanged((ClickableLabelBinding) object, fieldId);
            case 1 :
                return onLoginPhoneButtonChanged((ThreePartyLoginBinding) object, fieldId);
            case 2 :
                return onTextLiveDataChanged((MutableLiveData<CharSequence>) object, fieldId);
            case 3 :
                return onBooleanLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onFaceBookButtonChanged(ClickableLabelBinding FaceBookButton, int fieldId) {
        // Only whole-object changes (BR._all) mark the binding dirty; returning true makes the
        // base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoginPhoneButtonChanged(ThreePartyLoginBinding LoginPhoneButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextLiveDataChanged(MutableLiveData<CharSequence> TextLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onBooleanLiveDataChanged(MutableLiveData<Boolean> BooleanLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Bit 0x10 falls inside both the text mask 0x54 and the visibility mask 0x58, so a new
        // model rereads both LiveData sources.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // Bit 0x20 only meets the 0x60 mask, so a listener change rewires clicks without rereading
        // the view model.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both included bindings so their LiveData is observed under the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.facebookLogin.setLifecycleOwner(lifecycleOwner);
        this.phoneLogin.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a change arriving during this
        // pass sets fresh bits and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        View.OnClickListener clickListener = this.clickListener;
        int toggledGoneVisible = 0;
        LoginPageBinding.TraceClickListener clickListenerWrapper = null;
        CharSequence viewModelTitleValue = null;
        int toggledVisibleGone = 0;

        // 0x5c is the union of the text mask 0x54 and the visibility mask 0x58, so both blocks are
        // skipped when only the listener changed.
        if ((dirtyFlags & 0x5cL) != 0) {

            // Example: a new agreement text value sets only 0x4; 0x4 & 0x54 is nonzero and 0x4 &
            // 0x58 is zero, so only agreementText is rebound.
            if ((dirtyFlags & 0x54L) != 0) {
                LiveData<CharSequence> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.agreementText();
                }
                // Moves observation to the current LiveData under id 2, or drops it when the model
                // or LiveData is null, so later values arrive via onTextLiveDataChanged.
                updateLiveDataRegistration(2, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelTitleValue = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                LiveData<Boolean> viewModelToggled = null;
                if (viewModel != null) {
                    viewModelToggled = viewModel.getHasRedirect();
                }
                updateLiveDataRegistration(3, viewModelToggled);

                // safeUnbox turns a missing model, LiveData or value into false, which shows
                // actionText and contentGroup and hides actionImage; true gives the opposite.
                boolean toggled = ViewDataBinding.safeUnbox(viewModelToggled != null ? viewModelToggled.getValue() : null);
                if ((dirtyFlags & 0x58L) != 0) {
                    if (toggled) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }

                toggledGoneVisible = toggled ? View.GONE : View.VISIBLE;
                toggledVisibleGone = toggled ? View.VISIBLE : View.GONE;
            }
        }
        // 0x60 is the listener bit plus full invalidation; with a null listener the wrapper stays
        // null and the three views below lose their click listeners.
        if ((dirtyFlags & 0x60L) != 0) {

                if (clickListener != null) {
                    if (traceListener == null) {
                        traceListener = new LoginPageBinding.TraceClickListener();
                    }
                    // One wrapper is kept and only its delegate swapped, so views already holding
                    // it call the newest listener.
                    clickListenerWrapper = traceListener.setValue(clickListener);
                }
        }
        if ((dirtyFlags & 0x58L) != 0) {
            this.actionText.setVisibility(toggledGoneVisible);
            this.contentGroup.setVisibility(toggledGoneVisible);
            this.actionImage.setVisibility(toggledVisibleGone);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.actionText.setOnClickListener(clickListenerWrapper);
            this.iconImage.setOnClickListener(clickListenerWrapper);
            this.actionImage.setOnClickListener(clickListenerWrapper);
            // The included bindings get the unwrapped listener.
            this.facebookLogin.setClickListener(clickListener);
            this.phoneLogin.setClickListener(clickListener);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.agreementText, viewModelTitleValue);
        }
        // Runs only on full invalidation, so the guideline offset is measured from the status bar
        // height once per invalidateAll rather than on every change.
        if ((dirtyFlags & 0x40L) != 0) {
            BindingAdapters.setGuideBegin(this.topGuideline, ViewHelper.getStatusBarHeight(this.topGuideline));
        }
        // Included bindings apply their pending updates after this pass, so the listener just set
        // on them takes effect in the same pass.
        executeBindingsOn(facebookLogin);
        executeBindingsOn(phoneLogin);
    }
    // Wraps the bound listener so every click is reported to ClickTracker.
    public static class TraceClickListener implements View.OnClickListener {
        private View.OnClickListener delegate;
        public TraceClickListener setValue(View.OnClickListener delegate) {
            this.delegate = delegate;
            return this.delegate == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The tracker calls bracket the real handler in order: before, delegate, after, all
            // with the clicked view.
            ClickTracker.beforeClick(view);
            delegate.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): facebookLogin
        flag 1 (0x2L): phoneLogin
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.toggled
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): clickListener
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.toggled ? View.GONE : View.VISIBLE
        flag 8 (0x100L): viewModel.toggled ? View.GONE : View.VISIBLE
        flag 9 (0x200L): viewModel.toggled ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.toggled ? View.VISIBLE : View.GONE
    flag mapping end*/
}
