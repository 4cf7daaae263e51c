/*
 * Binds the end panel's nine views from a profile, a view model, a request, a click handler and a
 * progress value, each pushed in through a setter that sets one dirty bit and asks for a rebind.
 * executeBindings takes and clears those bits, then recomputes only the view values whose masks
 * intersect them. Two LiveData objects reached through the view model are observed in local slots
 * 0 and 1, and their changes come back through onFieldChange as extra dirty bits. Click handlers
 * reach the views inside ClickListenerWrapper, which puts ClickTracker calls around each click.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.netease.cloudmusic.common.list.change.Resource;
import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.cloudmusic.core.datasource.LiveDataSource;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.live.demo.ResIds;
import com.netease.cloudmusic.live.demo.end.meta.EndRequest;
import com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel;
import com.netease.cloudmusic.live.demo.header.vm.SubscribeSender;
import com.netease.cloudmusic.utils.ViewHelper;
import com.netease.lookabroad.appcommon.profile.Profile;

/**
 * Dirty bits: 0x1 mediator value, 0x2 followed value, 0x4 profile, 0x8 viewModel, 0x10 request,
 * 0x20 clickHandler, 0x40 progress, 0x80 full invalidate; 0x100 to 0x800 are only set in the local
 * copy inside executeBindings.
 */
public class EndBindingImpl extends EndPanelBinding  {

    /**
     * No included layouts and no id-only views, so mapBindings finds all nine views by their
     * binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on the first bind that has a non-null clickHandler, then reused; the avatar and the
     * follow button share it.
     */
    private ClickListenerWrapper clickHandlerWrapper;

    public EndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns nine views indexed by binding tag; the
        // private constructor then casts each slot to the type its base field expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private EndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, matching the two updateLiveDataRegistration ids
        // used in executeBindings.
        super(bindingComponent, root, 2
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[4]
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The binding-index tags are only needed by mapBindings, so each is cleared once its view
        // is captured.
        this.avatar.setTag(null);
        this.followButton.setTag(null);
        this.container.setTag(null);
        this.blurBackground.setTag(null);
        this.topGuideline.setTag(null);
        this.footerText.setTag(null);
        this.maskView.setTag(null);
        this.titleText.setTag(null);
        this.summaryText.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Sets 0x80, which every mask in executeBindings includes, so the first pass computes
        // every view value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, since 0x80 alone already selects every branch.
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
        // Returns false for an unknown id so the caller can tell the variable was not taken;
        // BindingVariables.user maps to setProfile.
        boolean variableSet = true;
        if (BindingVariables.user == variableId) {
            setProfile((com.netease.lookabroad.appcommon.profile.Profile) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel) variable);
        }
        else if (BindingVariables.request == variableId) {
            setRequest((com.netease.cloudmusic.live.demo.end.meta.EndRequest) variable);
        }
        else if (BindingVariables.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else if (BindingVariables.progress == variableId) {
            setProgress((java.lang.Float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(@Nullable com.netease.lookabroad.appcommon.profile.Profile Profile) {
        // Every setter keeps the same order: store the field, OR its bit under the lock, notify
        // the property, then schedule a rebind; 0x4 selects the avatar, blur background and title
        // updates.
        this.profile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.user);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 feeds both the mediator branch (0xa9) and the followed branch (0x8a), since both
            // LiveData objects are read from the view model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }
    @Override
    public void setRequest(@Nullable com.netease.cloudmusic.live.demo.end.meta.EndRequest Request) {
        this.request = Request;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.request);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            // 0x20 re-wraps the handler and resets listeners on the avatar and the follow button.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.clickHandler);
        super.requestRebind();
    }
    @Override
    public void setProgress(@Nullable java.lang.Float Progress) {
        this.progress = Progress;
        synchronized(this) {
            // 0x40 selects only the mask alpha.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingVariables.progress);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateLiveDataRegistration calls: 0 is the header mediator, 1 is the
        // followed LiveData; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeaderViewModelMediator((androidx.lifecycle.MediatorLiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.cloudmusic.live.demo.header.vm.SubscribeSender, java.lang.Object>>) object, fieldId);
            case 1 :
                return onChangeViewModelFollowed((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHeaderViewModelMediator(MediatorLiveData<StatusResult<SubscribeSender, Object>> ViewModelHeaderViewModelMediator, int fieldId) {
        // Only a whole-object change (_all) marks the bit; returning true tells ViewDataBinding to
        // schedule a rebind.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFollowed(LiveData<Boolean> ViewModelFollowed, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing under the lock means a setter running during binding sets fresh bits
        // that cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so one pass works on a single consistent set of values.
        com.netease.lookabroad.appcommon.profile.Profile profile = this.profile;
        com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel viewModel = this.viewModel;
        com.netease.cloudmusic.live.demo.end.meta.EndRequest request = this.request;
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        java.lang.Float progress = this.progress;
        java.lang.String profileNickname = null;
        java.lang.String profileAvatarUrl = null;
        int profileUserType = 0;
        boolean viewModelHeaderViewModelMediatorGetValueLoading = false;
        boolean viewModelHeaderViewModelMediatorGetValueLoadingN = false;
        int viewModelFollowedVisibility = 0;
        java.lang.String requestReason = null;
        boolean requestReasonIsEmpty = false;
        ClickListenerWrapper clickHandlerWrapped = null;
        float progressUnbox = 0.0f;

        // Example: after setProfile alone dirtyFlags is 0x4; 0x84 matches here and at the later
        // profile update, while 0xab, 0x90 and 0xc0 do not, so only avatar, blur background and
        // title are rebound. A null profile leaves URL and nickname null and user type 0.
        if ((dirtyFlags & 0x84L) != 0) {

                if (profile != null) {
                    // read profile.avatarUrl
                    profileAvatarUrl = profile.getAvatarUrl();
                    // read profile.nickname
                    profileNickname = profile.getNickname();
                    // read profile.userType
                    profileUserType = profile.getUserType();
                }
        }
        // 0xab covers mediator, followed, viewModel, clickHandler and full invalidate; the inner
        // masks split it into the two LiveData chains.
        if ((dirtyFlags & 0xabL) != 0) {

            // 0xa9 includes the clickHandler bit because the not-loading flag computed here is
            // passed with the handler to setOnClick.
            if ((dirtyFlags & 0xa9L) != 0) {
                LiveDataSource viewModelHeaderViewModel = null;
                LiveData viewModelHeaderViewModelMediator = null;
                Resource viewModelHeaderViewModelMediatorGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.headerViewModel
                        viewModelHeaderViewModel = viewModel.getHeaderViewModel();
                    }

                if (viewModelHeaderViewModel != null) {
                    // read viewModel.headerViewModel.mediator
                    viewModelHeaderViewModelMediator = viewModelHeaderViewModel.getMediator();
                }
                // Re-registering slot 0 on each pass keeps the binding observing the current
                // mediator, so a new viewModel or headerViewModel moves the observation to the new
                // object.
                updateLiveDataRegistration(0, viewModelHeaderViewModelMediator);

                if (viewModelHeaderViewModelMediator != null) {
                    // read viewModel.headerViewModel.mediator.getValue()
                    viewModelHeaderViewModelMediatorGetValue = (StatusResult) viewModelHeaderViewModelMediator.getValue();
                }

                // With no mediator value, loading stays false, so the follow button shows no
                // loading state and stays clickable.
                if (viewModelHeaderViewModelMediatorGetValue != null) {
                    // read viewModel.headerViewModel.mediator.getValue().isLoading()
                    viewModelHeaderViewModelMediatorGetValueLoading = viewModelHeaderViewModelMediatorGetValue.isLoading();
                }

                // read !viewModel.headerViewModel.mediator.getValue().isLoading()
                viewModelHeaderViewModelMediatorGetValueLoadingN = !viewModelHeaderViewModelMediatorGetValueLoading;
            }
            if ((dirtyFlags & 0x8aL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFollowed = null;
                java.lang.Boolean viewModelFollowedGetValue = null;
                boolean viewModelFollowedGetValueN = false;

                    if (viewModel != null) {
                        // read viewModel.followed
                        viewModelFollowed = viewModel.getFollowed();
                    }
                    updateLiveDataRegistration(1, viewModelFollowed);

                if (viewModelFollowed != null) {
                    // read viewModel.followed.getValue()
                    viewModelFollowedGetValue = viewModelFollowed.getValue();
                }

                // read ViewDataBinding.safeUnbox(viewModel.followed.getValue())
                viewModelFollowedGetValueN = ViewDataBinding.safeUnbox(viewModelFollowedGetValue);
            if((dirtyFlags & 0x8aL) != 0) {
                if(viewModelFollowedGetValueN) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read viewModel.followed.getValue() ? View.INVISIBLE : View.VISIBLE
                viewModelFollowedVisibility = ((viewModelFollowedGetValueN) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x90L) != 0) {

                // Example: a null request or an empty reason makes requestReasonIsEmpty true, and
                // the default string is put in further down.
                if (request != null) {
                    // read request.reason
                    requestReason = request.getReason();
                }

                // read TextUtils.isEmpty(request.reason)
                requestReasonIsEmpty = TextUtils.isEmpty(requestReason);
            if((dirtyFlags & 0x90L) != 0) {
                if(requestReasonIsEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        if ((dirtyFlags & 0xa9L) != 0) {

                // A null handler leaves clickHandlerWrapped null, so both views get a null
                // listener; otherwise the existing wrapper is reused and just retargeted.
                if (clickHandler != null) {
                    ClickListenerWrapper wrapper = this.clickHandlerWrapper;
                    if (wrapper == null) {
                        wrapper = new ClickListenerWrapper();
                        this.clickHandlerWrapper = wrapper;
                    }
                    clickHandlerWrapped = wrapper.setListener(clickHandler);
                }
        }
        // A null progress unboxes to 0, making the mask fully transparent.
        if ((dirtyFlags & 0xc0L) != 0) {
                // read ViewDataBinding.safeUnbox(progress)
                progressUnbox = ViewDataBinding.safeUnbox(progress);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            if (requestReasonIsEmpty) {
                    // The default reason text is read through summaryText's resources only when
                    // the request gave no usable reason.
                    requestReason = this.summaryText.getResources().getString(ResIds.defaultEndReason);
            }
        }
        // 0xa0 is a subset of 0xa9, so clickHandlerWrapped has already been computed whenever this
        // runs.
        if ((dirtyFlags & 0xa0L) != 0) {

            this.avatar.setOnClickListener(clickHandlerWrapped);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindAvatarUrl(this.avatar, profileAvatarUrl);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarIdentify(this.avatar, profileUserType);
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindDraweeBlur(this.blurBackground, profileAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, profileNickname);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            this.followButton.setVisibility(viewModelFollowedVisibility);
        }
        // The loading flag used here was computed under 0xa9, which contains every bit of 0x89.
        if ((dirtyFlags & 0x89L) != 0) {

            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindButtonLoading(this.followButton, viewModelHeaderViewModelMediatorGetValueLoading);
        }
        if ((dirtyFlags & 0xa9L) != 0) {

            // The follow button gets the wrapped handler and is clickable only while the mediator
            // is not loading, so taps are not taken during loading.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.followButton, clickHandlerWrapped, viewModelHeaderViewModelMediatorGetValueLoadingN);
        }
        // Bit 0x80 only comes from invalidateAll, so these settings run once per full
        // invalidation: the guideline from the top inset, font styling on three texts, and a solid
        // footer background with corner radii 12, 12, 0, 0.
        if ((dirtyFlags & 0x80L) != 0) {

            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindGuidelineBegin(this.topGuideline, ViewHelper.getTopInset(this.topGuideline));
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyleEn(this.footerText, true);
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.footerText, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.footerText, ColorRes2.footerBackground)), com.netease.cloudmusic.shape.ShapesKt.cornerRadii(12.0f, 12.0f, 0.0f, 0.0f));
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyleEn(this.titleText, true);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyleEn(this.summaryText, true);
        }
        // View.setAlpha exists from API level 11, so the mask alpha is skipped on older platform
        // builds.
        if ((dirtyFlags & 0xc0L) != 0 && getBuildSdkInt() >= 11) {

            this.maskView.setAlpha(progressUnbox);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, requestReason);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll at once replaces it with
     * 0x80; reads and writes happen under synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Forwards each click to the wrapped listener with ClickTracker start and end calls around it.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener wrappedListener;
        public ClickListenerWrapper setListener(android.view.View.OnClickListener listener) {
            this.wrappedListener = listener;
            // Returning null for a null listener lets the caller install no listener at all rather
            // than a wrapper with nothing to forward to.
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            ClickTracker.trackClickStart(view);
            this.wrappedListener.onClick(view);
            ClickTracker.trackClickEnd(view);
        }

    }
}
