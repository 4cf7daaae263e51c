/*
 * Binds a live-start form layout to a CreateViewModel and two click listeners, one for the general
 * click handler and one for the back click handler. The setters and the onChange handlers set bits
 * in mDirtyFlags under a lock and ask for a rebind. executeBindings then takes a snapshot of those
 * bits and refreshes only the views whose group mask overlaps them. Nine LiveData fields of the
 * view model are observed through registration slots 0 to 8, and onFieldChange sends each slot
 * number to the handler that sets the matching bit. Text typed into inputField flows back into the
 * view model through an inverse listener. Clicks pass through small wrapper listeners that bracket
 * each delegate call with ClickTracker begin and end calls.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.live.ademo.create.CreateBindingAdapters;
import com.netease.cloudmusic.live.ademo.create.meta.AnchorProtocol;
import com.netease.cloudmusic.live.ademo.create.meta.CoverItem;
import com.netease.cloudmusic.live.ademo.create.tasks.CreateParam;
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel;
import com.netease.cloudmusic.live.startlive.BindingVariables;
import com.netease.cloudmusic.live.startlive.ColorIds;
import com.netease.cloudmusic.live.startlive.DrawableIds;
import com.netease.cloudmusic.live.startlive.ViewIds;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.shape.Solid;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public class StartLiveBindingImpl extends CreateLiveBinding  {

    /**
     * No included sub-layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to fixed slots 28 to 33 of the
     * bindings array, so the constructor can pass them to the superclass by index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.duration_wrapper, 28);
        sViewsWithIds.put(ViewIds.create_btn, 29);
        sViewsWithIds.put(ViewIds.divider_1, 30);
        sViewsWithIds.put(ViewIds.divider_2, 31);
        sViewsWithIds.put(ViewIds.duration_label, 32);
        sViewsWithIds.put(ViewIds.quality_label, 33);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private StartLiveBindingImpl.TrackedClickListener2 mCallback12;
    /**
     * Created once on the first pass that needs it and then reused; each rebind only swaps its
     * delegate through wrap.
     */
    private StartLiveBindingImpl.TrackedClickListener mCallback11;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mTextInverseListener = new androidx.databinding.InverseBindingListener() {
        // Two-way path for inputField: copies the current text into
        // viewModel.selectedTitleLiveData. If the view model or that LiveData is null, the text is
        // dropped. Because writing the LiveData sets flag 0x10 through slot 4, the typed text
        // comes back to inputField on the next pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.selectedTitleLiveData
            //         is viewModel.selectedTitleLiveData = ((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
            // localize variables for thread safety
            // viewModel
            com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel viewModel = StartLiveBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.selectedTitleLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSelectedTitleLiveData = null;
            // viewModel.selectedTitleLiveData != null
            boolean viewModelSelectedTitleLiveDataJavaLangObjectNull = false;



            // The field is read into a local first, so a concurrent setViewModel cannot swap it
            // between the null check and the use.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSelectedTitleLiveData = viewModel.getSelectedTitleLiveData();

                viewModelSelectedTitleLiveDataJavaLangObjectNull = (viewModelSelectedTitleLiveData) != (null);
                if (viewModelSelectedTitleLiveDataJavaLangObjectNull) {




                    // setValue is the main-thread LiveData setter; this runs from the text watcher
                    // on the UI thread.
                    viewModelSelectedTitleLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Public entry point: mapBindings fills a 34-slot array (indices 0 to 33) from the root view,
     * using sViewsWithIds for the id-only views, and passes it to the private constructor.
     */
    public StartLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 must cover the highest slot used, 33, plus one; changing the layout's view count
        // means changing this and the casts below together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the mapped views to the superclass fields, clears their tags, and schedules a first
     * full bind.
     */
    private StartLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable fields, and it matches registration slots 0 to 8 used in
        // executeBindings and the cases of onFieldChange.
        super(bindingComponent, root, 9
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.netease.play.player.video.SimpleTextureView) bindings[2]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[17]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[31]
            , (com.netease.cloudmusic.alphavideo.AlphaVideoTextureView) bindings[3]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[19]
            );
        // Each bound view's tag is reset to null once mapBindings has located it, so later code
        // that reads tags sees no leftover marker.
        this.arrowIcon.setTag(null);
        this.avatarImage.setTag(null);
        this.avatarPhoto.setTag(null);
        this.closeButton.setTag(null);
        this.closeIcon.setTag(null);
        this.contentBackground.setTag(null);
        this.coverImage.setTag(null);
        this.coverPhoto.setTag(null);
        this.divider.setTag(null);
        this.dividerFive.setTag(null);
        this.dividerFour.setTag(null);
        this.dividerOne.setTag(null);
        this.dividerThree.setTag(null);
        this.dividerTwo.setTag(null);
        this.durationText.setTag(null);
        this.errorText.setTag(null);
        this.footerView.setTag(null);
        this.inputCountText.setTag(null);
        this.inputField.setTag(null);
        // The root ConstraintLayout is slot 0 and is kept only in this class, not in the
        // superclass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.overlayView.setTag(null);
        this.previewView.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.tipText.setTag(null);
        this.titleLabel.setTag(null);
        this.videoView.setTag(null);
        // Ties the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Sets flag 0x1000 so the first executeBindings runs every section, including the static
        // shapes and the text watcher.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flag: 0x1000 is part of every group mask in executeBindings, so
     * it alone forces every section to run. For example, 0x1000 & 0x1402 is nonzero, so the
     * visibility views refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * True while any change bit is set; executeBindings clears the bits under the same lock.
     */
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
     * Sends a variable id to its typed setter; the casts throw ClassCastException on a value of
     * the wrong type. Returns false for an id this layout does not declare, so a caller can tell
     * the variable was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel) variable);
        }
        else if (BindingVariables.backClickHandler == variableId) {
            setBackClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 0x200 makes the next pass rewrap the handler and reassign it to the eleven views that
     * share it; a null handler clears their listeners.
     */
    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingVariables.clickHandler);
        super.requestRebind();
    }
    /**
     * Flag 0x400 appears in every view-model mask (0x1401 to 0x1500), so swapping the view model
     * rereads all nine LiveData fields and moves the observers to the new instances.
     */
    @Override
    public void setViewModel(@Nullable com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }
    /**
     * Flag 0x800 triggers only the back-handler section, which covers the five divider views.
     */
    @Override
    public void setBackClickHandler(@Nullable android.view.View.OnClickListener BackClickHandler) {
        this.backClickHandler = BackClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BindingVariables.backClickHandler);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration, so case N must stay in step
     * with slot N in executeBindings. For example, slot 1 holds hasCoverLiveData and sets 0x2. It
     * returns true only when a bit was set, which tells the caller that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCover((androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.live.ademo.create.meta.CoverItem>) object, fieldId);
            case 1 :
                return onChangeViewModelIsOn((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelToggle((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelAnchor((androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.live.ademo.create.meta.AnchorProtocol>) object, fieldId);
            case 4 :
                return onChangeViewModelInputText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTabIndex((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelTask((androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.live.ademo.create.tasks.CreateParam>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 6, titleLiveData; bit 0x40 refreshes tipText.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0, chooseCoverLiveData; bit 0x1 refreshes avatarPhoto.
     */
    private boolean onChangeViewModelCover(androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.live.ademo.create.meta.CoverItem> ViewModelCover, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, hasCoverLiveData; bit 0x2 refreshes the four visibility-driven views.
     */
    private boolean onChangeViewModelIsOn(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsOn, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, liveBuilder; bit 0x100 refreshes coverPhoto, videoView and previewView.
     */
    private boolean onChangeViewModelTask(androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.live.ademo.create.tasks.CreateParam> ViewModelTask, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, selectedTitleLiveData; bit 0x10 refreshes inputField and inputCountText.
     */
    private boolean onChangeViewModelInputText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInputText, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, notifyFansCheckedLiveData; bit 0x4 refreshes the closeIcon drawable.
     */
    private boolean onChangeViewModelToggle(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelToggle, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, protocolCheckedLiveData; bit 0x80 refreshes the arrowIcon drawable.
     */
    private boolean onChangeViewModelEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, protocolLiveData; bit 0x8 refreshes errorText and arrowIcon visibility.
     */
    private boolean onChangeViewModelAnchor(androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.live.ademo.create.meta.AnchorProtocol> ViewModelAnchor, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, qualityIndexLiveData; bit 0x20 refreshes the five divider backgrounds.
     */
    private boolean onChangeViewModelTabIndex(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelTabIndex, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. The first computes values only for groups whose mask overlaps the
     * snapshot, registering each LiveData along the way. The second pushes those values into the
     * views under the same masks. Each mask is the group's own bit ORed with 0x400 (viewModel) and
     * 0x1000 (full pass).
     */
    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass; it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied to locals so that a setter running on another thread cannot change
        // them partway through the pass.
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener backClickHandler = this.backClickHandler;

        // The quality constants keep their default of zero unless the quality group runs. They are
        // read and compared under the same 0x1420 mask, so the zeros are never compared.
        int qualityMediumCode = 0;
        int qualityNoneValue = 0;
        int qualityLowValue = 0;
        int qualityLosslessValue = 0;
        int qualityLosslessCode = 0;
        // 0x1420 is qualityIndex (0x20), viewModel (0x400) and the full pass (0x1000).
        if ((dirtyFlags & 0x1420L) != 0) {
            qualityMediumCode = CreateViewModel.Companion.getQualityMediumCode();
            qualityNoneValue = CreateViewModel.Companion.getQualityNoneValue();
            qualityLowValue = CreateViewModel.Companion.getQualityLowValue();
            qualityLosslessValue = CreateViewModel.Companion.getQualityLosslessValue();
            qualityLosslessCode = CreateViewModel.Companion.getQualityLosslessCode();
        }

        // Stays null when clickHandler is null, so the views in the 0x1200 section get their
        // listeners cleared.
        StartLiveBindingImpl.TrackedClickListener clickHandlerListener = null;
        if ((dirtyFlags & 0x1200L) != 0 && clickHandler != null) {
            if (mCallback11 == null) {
                mCallback11 = new StartLiveBindingImpl.TrackedClickListener();
            }
            // wrap returns null for a null delegate and the shared instance otherwise, so one
            // object serves every view in the group.
            clickHandlerListener = mCallback11.wrap(clickHandler);
        }

        java.lang.String chooseCoverUrl = null;
        int hasCoverVisibility = 0;
        int noCoverVisibility = 0;
        Drawable notifyFansDrawable = null;
        AnchorProtocol protocol = null;
        int protocolVisibility = 0;
        java.lang.String selectedTitle = null;
        int emptyTitleVisibility = 0;
        Drawable qualityNoneBackground = null;
        Drawable qualityLowBackground = null;
        Drawable qualityLosslessCodeBackground = null;
        Drawable qualityMediumBackground = null;
        Drawable qualityLosslessValueBackground = null;
        java.lang.String title = null;
        Drawable protocolCheckedDrawable = null;
        CreateParam liveBuilder = null;
        java.lang.String bgCoverUrl = null;

        // 0x15ff is the full pass, viewModel, and the nine LiveData bits 0x1 to 0x100; if none is
        // set, the whole read phase is skipped.
        if ((dirtyFlags & 0x15ffL) != 0) {
            if ((dirtyFlags & 0x1401L) != 0) {
                LiveData<CoverItem> viewModelChooseCover = null;
                if (viewModel != null) {
                    // read viewModel.chooseCoverLiveData
                    viewModelChooseCover = viewModel.getChooseCoverLiveData();
                }
                // Registers slot 0 even when the LiveData is null, which drops any observer left
                // on an earlier view model's LiveData.
                updateLiveDataRegistration(0, viewModelChooseCover);
                CoverItem chooseCover = null;
                if (viewModelChooseCover != null) {
                    chooseCover = viewModelChooseCover.getValue();
                }
                // A null CoverItem leaves the URL null, and that null is passed on to avatarPhoto.
                if (chooseCover != null) {
                    chooseCoverUrl = chooseCover.getCoverUrl();
                }
            }
            if ((dirtyFlags & 0x1402L) != 0) {
                LiveData<java.lang.Boolean> viewModelHasCover = null;
                if (viewModel != null) {
                    // read viewModel.hasCoverLiveData
                    viewModelHasCover = viewModel.getHasCoverLiveData();
                }
                updateLiveDataRegistration(1, viewModelHasCover);
                // safeUnbox turns a null Boolean into false, so a missing view model or value
                // counts as no cover.
                boolean hasCover = ViewDataBinding.safeUnbox(viewModelHasCover != null ? viewModelHasCover.getValue() : null);
                if ((dirtyFlags & 0x1402L) != 0) {
                    if (hasCover) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x400000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // The two visibilities are always opposite. For example, hasCover true gives
                // VISIBLE to footerView and titleLabel and GONE to subtitleText and overlayView.
                noCoverVisibility = hasCover ? View.GONE : View.VISIBLE;
                hasCoverVisibility = hasCover ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1404L) != 0) {
                LiveData<java.lang.Boolean> viewModelNotifyFansChecked = null;
                if (viewModel != null) {
                    // read viewModel.notifyFansCheckedLiveData
                    viewModelNotifyFansChecked = viewModel.getNotifyFansCheckedLiveData();
                }
                updateLiveDataRegistration(2, viewModelNotifyFansChecked);
                // A null LiveData or value reads as false and selects the unchecked icon.
                boolean notifyFansChecked = ViewDataBinding.safeUnbox(viewModelNotifyFansChecked != null ? viewModelNotifyFansChecked.getValue() : null);
                if ((dirtyFlags & 0x1404L) != 0) {
                    dirtyFlags |= notifyFansChecked ? 0x100000L : 0x80000L;
                }
                // The drawable is resolved with closeIcon's context and shown on closeIcon at the
                // end of the pass.
                notifyFansDrawable = AppCompatResources.getDrawable(closeIcon.getContext(), notifyFansChecked ? DrawableIds.checkedIcon : DrawableIds.uncheckedIcon);
            }
            if ((dirtyFlags & 0x1408L) != 0) {
                LiveData<AnchorProtocol> viewModelProtocol = null;
                if (viewModel != null) {
                    // read viewModel.protocolLiveData
                    viewModelProtocol = viewModel.getProtocolLiveData();
                }
                updateLiveDataRegistration(3, viewModelProtocol);
                if (viewModelProtocol != null) {
                    protocol = viewModelProtocol.getValue();
                }
                // Visibility depends only on whether a protocol object exists, not on its content.
                boolean hasProtocol = protocol != null;
                if ((dirtyFlags & 0x1408L) != 0) {
                    dirtyFlags |= hasProtocol ? 0x40000000L : 0x20000000L;
                }
                protocolVisibility = hasProtocol ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1410L) != 0) {
                LiveData<java.lang.String> viewModelSelectedTitle = null;
                if (viewModel != null) {
                    // read viewModel.selectedTitleLiveData
                    viewModelSelectedTitle = viewModel.getSelectedTitleLiveData();
                }
                updateLiveDataRegistration(4, viewModelSelectedTitle);
                if (viewModelSelectedTitle != null) {
                    selectedTitle = viewModelSelectedTitle.getValue();
                }
                // A null title counts as not empty, so inputCountText stays GONE. An empty string
                // "" makes it VISIBLE.
                boolean selectedTitleEmpty = selectedTitle != null ? selectedTitle.isEmpty() : false;
                if ((dirtyFlags & 0x1410L) != 0) {
                    dirtyFlags |= selectedTitleEmpty ? 0x1000000L : 0x800000L;
                }
                emptyTitleVisibility = selectedTitleEmpty ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1420L) != 0) {
                LiveData<java.lang.Integer> viewModelQualityIndex = null;
                if (viewModel != null) {
                    // read viewModel.qualityIndexLiveData
                    viewModelQualityIndex = viewModel.getQualityIndexLiveData();
                }
                updateLiveDataRegistration(5, viewModelQualityIndex);
                // A null index unboxes to 0. Each of the five booleans below compares it with one
                // constant, and each picks a selected or plain drawable for one divider.
                int qualityIndex = ViewDataBinding.safeUnbox(viewModelQualityIndex != null ? viewModelQualityIndex.getValue() : null);
                boolean isQualityNone = qualityIndex == qualityNoneValue;
                boolean isQualityLow = qualityIndex == qualityLowValue;
                boolean isQualityLosslessCode = qualityIndex == qualityLosslessCode;
                boolean isQualityMedium = qualityIndex == qualityMediumCode;
                boolean isQualityLosslessValue = qualityIndex == qualityLosslessValue;
                if ((dirtyFlags & 0x1420L) != 0) {
                    dirtyFlags |= isQualityNone ? 0x4000000L : 0x2000000L;
                }
                if ((dirtyFlags & 0x1420L) != 0) {
                    dirtyFlags |= isQualityLow ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x1420L) != 0) {
                    dirtyFlags |= isQualityLosslessCode ? 0x10000000L : 0x8000000L;
                }
                if ((dirtyFlags & 0x1420L) != 0) {
                    dirtyFlags |= isQualityMedium ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x1420L) != 0) {
                    dirtyFlags |= isQualityLosslessValue ? 0x100000000L : 0x80000000L;
                }
                // For example, if qualityIndex equals qualityLowValue, dividerThree gets
                // lowSelected, and the other four get their plain drawables unless their constants
                // hold the same value.
                qualityNoneBackground = AppCompatResources.getDrawable(dividerFive.getContext(), isQualityNone ? DrawableIds.noneSelected : DrawableIds.none);
                qualityLowBackground = AppCompatResources.getDrawable(dividerThree.getContext(), isQualityLow ? DrawableIds.lowSelected : DrawableIds.low);
                qualityLosslessCodeBackground = AppCompatResources.getDrawable(dividerFour.getContext(), isQualityLosslessCode ? DrawableIds.losslessSelected : DrawableIds.lossless);
                qualityMediumBackground = AppCompatResources.getDrawable(dividerTwo.getContext(), isQualityMedium ? DrawableIds.mediumSelected : DrawableIds.medium);
                qualityLosslessValueBackground = AppCompatResources.getDrawable(dividerOne.getContext(), isQualityLosslessValue ? DrawableIds.losslessValueSelected : DrawableIds.losslessValue);
            }
            if ((dirtyFlags & 0x1440L) != 0) {
                LiveData<java.lang.String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.titleLiveData
                    viewModelTitle = viewModel.getTitleLiveData();
                }
                // No value is derived here; title goes straight to tipText in the apply phase.
                updateLiveDataRegistration(6, viewModelTitle);
                if (viewModelTitle != null) {
                    title = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1480L) != 0) {
                LiveData<java.lang.Boolean> viewModelProtocolChecked = null;
                if (viewModel != null) {
                    // read viewModel.protocolCheckedLiveData
                    viewModelProtocolChecked = viewModel.getProtocolCheckedLiveData();
                }
                updateLiveDataRegistration(7, viewModelProtocolChecked);
                // A null value reads as false and picks the unchecked icon for arrowIcon.
                boolean protocolChecked = ViewDataBinding.safeUnbox(viewModelProtocolChecked != null ? viewModelProtocolChecked.getValue() : null);
                if ((dirtyFlags & 0x1480L) != 0) {
                    dirtyFlags |= protocolChecked ? 0x40000L : 0x20000L;
                }
                protocolCheckedDrawable = AppCompatResources.getDrawable(arrowIcon.getContext(), protocolChecked ? DrawableIds.checkedIcon : DrawableIds.uncheckedIcon);
            }
            if ((dirtyFlags & 0x1500L) != 0) {
                LiveData<CreateParam> viewModelLiveBuilder = null;
                if (viewModel != null) {
                    // read viewModel.liveBuilder
                    viewModelLiveBuilder = viewModel.getLiveBuilder();
                }
                updateLiveDataRegistration(8, viewModelLiveBuilder);
                if (viewModelLiveBuilder != null) {
                    // A null CreateParam leaves bgCoverUrl null but is still passed to the two
                    // adapters at the end of the pass.
                    liveBuilder = viewModelLiveBuilder.getValue();
                }
                if (liveBuilder != null) {
                    bgCoverUrl = liveBuilder.getBgCoverUrl();
                }
            }
        }

        // Kept in a local because both the listener creation and the apply step test it; 0x1800 is
        // backClickHandler (0x800) and the full pass (0x1000).
        long backClickDirty = dirtyFlags & 0x1800L;
        StartLiveBindingImpl.TrackedClickListener2 backClickHandlerListener = null;
        if (backClickDirty != 0 && backClickHandler != null) {
            if (mCallback12 == null) {
                mCallback12 = new StartLiveBindingImpl.TrackedClickListener2();
            }
            backClickHandlerListener = mCallback12.wrap(backClickHandler);
        }

        // Apply phase: each block below uses the same mask as the value it consumes, so a view is
        // written only when its inputs may have changed.
        if ((dirtyFlags & 0x1200L) != 0) {
            this.coverImage.setOnClickListener(clickHandlerListener);
            this.tipText.setOnClickListener(clickHandlerListener);
            this.avatarImage.setOnClickListener(clickHandlerListener);
            this.closeButton.setOnClickListener(clickHandlerListener);
            this.divider.setOnClickListener(clickHandlerListener);
            this.durationText.setOnClickListener(clickHandlerListener);
            this.contentBackground.setOnClickListener(clickHandlerListener);
            this.avatarPhoto.setOnClickListener(clickHandlerListener);
            this.nameText.setOnClickListener(clickHandlerListener);
            this.closeIcon.setOnClickListener(clickHandlerListener);
            this.arrowIcon.setOnClickListener(clickHandlerListener);
        }
        // Runs only on a full pass: these shapes depend only on color resources and fixed sizes,
        // so data changes never rebuild them.
        if ((dirtyFlags & 0x1000L) != 0) {
            Solid coverImageShape = ShapesKt.solidColor(getColorFromResource(this.coverImage, ColorIds.colorBackground));
            ViewUtils.setCommonCornerBackground(this.coverImage, coverImageShape.withStroke(ShapesKt.strokeWidth(getColorFromResource(this.coverImage, ColorIds.colorStroke), 0.5f)).withCorner(ShapesKt.cornerRadius(16f)), null);
            ViewUtils.setCommonCornerBackground(this.divider, ShapesKt.solidColor(getColorFromResource(this.divider, ColorIds.colorBackground)).withStroke(ShapesKt.strokeWidth(getColorFromResource(this.divider, ColorIds.colorStroke), 0.5f)).withCorner(ShapesKt.cornerRadius(16f)), null);
            ViewUtils.setCommonCornerBackground(this.footerView, ShapesKt.gradientWithOrientation(getColorFromResource(this.footerView, ColorIds.colorGradientStart), getColorFromResource(this.footerView, ColorIds.colorGradientEnd), 1).withCorner(ShapesKt.cornerRadii(0f, 0f, 8f, 8f)), null);
            // The inverse listener is attached once per full pass; rebinds for data changes do not
            // need to attach it again.
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextInverseListener);
            ViewUtils.setCommonCornerBackground(this.rootLayout, ShapesKt.strokeWidth(getColorFromResource(this.rootLayout, ColorIds.colorBackground), 0.5f).withCorner(ShapesKt.cornerRadius(17f)), null);
        }
        if ((dirtyFlags & 0x1440L) != 0) {
            TextViewBindingAdapter.setText(this.tipText, title);
        }
        if ((dirtyFlags & 0x1500L) != 0) {
            // All three views follow slot 8; the adapters receive the CreateParam even when it is
            // null.
            BindingAdapters.setDraweeSrc(this.coverPhoto, bgCoverUrl);
            CreateBindingAdapters.bindDynamicBg(this.videoView, liveBuilder);
            CreateBindingAdapters.bindDynamicFg(this.previewView, liveBuilder);
        }
        // Only chooseCover drives avatarPhoto, so it is not tied to coverPhoto's refresh.
        if ((dirtyFlags & 0x1401L) != 0) {
            BindingAdapters.setDraweeSrc(this.avatarPhoto, chooseCoverUrl);
        }
        if ((dirtyFlags & 0x1402L) != 0) {
            this.footerView.setVisibility(hasCoverVisibility);
            this.titleLabel.setVisibility(hasCoverVisibility);
            this.subtitleText.setVisibility(noCoverVisibility);
            this.overlayView.setVisibility(noCoverVisibility);
        }
        // A typed value comes back here after mTextInverseListener writes it into the LiveData, so
        // the field and the LiveData stay in step.
        if ((dirtyFlags & 0x1410L) != 0) {
            this.inputCountText.setVisibility(emptyTitleVisibility);
            TextViewBindingAdapter.setText(this.inputField, selectedTitle);
        }
        if ((dirtyFlags & 0x1404L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.closeIcon, notifyFansDrawable);
        }
        // errorText and arrowIcon share one visibility; bindProtocolText still receives a null
        // protocol when the views are hidden.
        if ((dirtyFlags & 0x1408L) != 0) {
            this.errorText.setVisibility(protocolVisibility);
            CreateBindingAdapters.bindProtocolText(this.errorText, protocol);
            this.arrowIcon.setVisibility(protocolVisibility);
        }
        if ((dirtyFlags & 0x1480L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.arrowIcon, protocolCheckedDrawable);
        }
        // Each of the five quality dividers gets the same wrapped back handler, or null when the
        // handler is null.
        if (backClickDirty != 0) {
            this.dividerFive.setOnClickListener(backClickHandlerListener);
            this.dividerFour.setOnClickListener(backClickHandlerListener);
            this.dividerOne.setOnClickListener(backClickHandlerListener);
            this.dividerThree.setOnClickListener(backClickHandlerListener);
            this.dividerTwo.setOnClickListener(backClickHandlerListener);
        }
        // All five backgrounds are replaced together, since a single index change can move the
        // selection from one divider to another.
        if ((dirtyFlags & 0x1420L) != 0) {
            ViewBindingAdapter.setBackground(this.dividerFive, qualityNoneBackground);
            ViewBindingAdapter.setBackground(this.dividerFour, qualityLosslessCodeBackground);
            ViewBindingAdapter.setBackground(this.dividerOne, qualityLosslessValueBackground);
            ViewBindingAdapter.setBackground(this.dividerThree, qualityLowBackground);
            ViewBindingAdapter.setBackground(this.dividerTwo, qualityMediumBackground);
        }
    }
    // Listener Stub Implementations
    public static class TrackedClickListener implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener mDelegate;

        /**
         * Replaces the delegate on the shared instance; returning null for a null delegate lets
         * callers clear a view's listener without a separate branch.
         */
        public StartLiveBindingImpl.TrackedClickListener wrap(android.view.View.OnClickListener val) {
            mDelegate = val;
            return val == null? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            ClickTracker.beginTrack(arg0);
            this.mDelegate.onClick(arg0);
            ClickTracker.endTrack(arg0);
        }
    }
    /**
     * Same wrapping as TrackedClickListener, kept as a separate instance for the back handler so
     * the two handlers never overwrite each other's delegate.
     */
    public static class TrackedClickListener2 implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener mDelegate;

        /**
         * Returns null for a null delegate, so the five dividers have their listener cleared
         * rather than forwarding to null.
         */
        public StartLiveBindingImpl.TrackedClickListener2 wrap(android.view.View.OnClickListener val) {
            mDelegate = val;
            return val == null? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            ClickTracker.beginTrack(arg0);
            this.mDelegate.onClick(arg0);
            ClickTracker.endTrack(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.chooseCoverLiveData
        flag 1 (0x2L): viewModel.hasCoverLiveData
        flag 2 (0x4L): viewModel.notifyFansCheckedLiveData
        flag 3 (0x8L): viewModel.protocolLiveData
        flag 4 (0x10L): viewModel.selectedTitleLiveData
        flag 5 (0x20L): viewModel.qualityIndexLiveData
        flag 6 (0x40L): viewModel.titleLiveData
        flag 7 (0x80L): viewModel.protocolCheckedLiveData
        flag 8 (0x100L): viewModel.liveBuilder
        flag 9 (0x200L): clickHandler
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): backClickHandler
        flag 12 (0x1000L): null
        flag 13 (0x2000L): !hasCover
        flag 14 (0x4000L): hasCover
        flag 15 (0x8000L): qualityIndex != CreateViewModel.getQualityLowValue()
        flag 16 (0x10000L): qualityIndex == CreateViewModel.getQualityLowValue()
        flag 17 (0x20000L): !protocolChecked
        flag 18 (0x40000L): protocolChecked
        flag 19 (0x80000L): !notifyFansChecked
        flag 20 (0x100000L): notifyFansChecked
        flag 21 (0x200000L): qualityIndex != CreateViewModel.getQualityMediumCode()
        flag 22 (0x400000L): qualityIndex == CreateViewModel.getQualityMediumCode()
        flag 23 (0x800000L): !selectedTitle.isEmpty()
        flag 24 (0x1000000L): selectedTitle.isEmpty()
        flag 25 (0x2000000L): qualityIndex != CreateViewModel.getQualityNoneValue()
        flag 26 (0x4000000L): qualityIndex == CreateViewModel.getQualityNoneValue()
        flag 27 (0x8000000L): qualityIndex != CreateViewModel.getQualityLosslessCode()
        flag 28 (0x10000000L): qualityIndex == CreateViewModel.getQualityLosslessCode()
        flag 29 (0x20000000L): protocol == null
        flag 30 (0x40000000L): protocol != null
        flag 31 (0x80000000L): qualityIndex != CreateViewModel.getQualityLosslessValue()
        flag 32 (0x100000000L): qualityIndex == CreateViewModel.getQualityLosslessValue()
        flag 33 (0x200000000L): !hasCover
        flag 34 (0x400000000L): hasCover
    flag mapping end*/
}
