/*
 * Fills an end-of-session summary screen from four bound values and one observed LiveData of
 * status results. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose mask they
 * hit. The observed result drives loading and error visibility and three formatted numbers, the
 * request drives the cover image, and the listener reaches two views through a tracking
 * EndClickListener. Fixed decoration such as the icon drawable, font styles and the status-bar
 * guideline is applied only on a full invalidation.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.live.startlive.DrawableIds;
import com.netease.cloudmusic.live.startlive.ViewIds;

public class AnchorEndBindingImpl extends EndScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are located by id and placed in slots
        // 11 to 19 of the bindings array; slots 0 to 10 hold the bound views, which the
        // constructor casts and whose tags it clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.endTopSpace, 11);
        sViewsWithIds.put(ViewIds.endStatsDividerStart, 12);
        sViewsWithIds.put(ViewIds.endStatsDividerEnd, 13);
        sViewsWithIds.put(ViewIds.endStatSpaceFirst, 14);
        sViewsWithIds.put(ViewIds.endStatLabelFirst, 15);
        sViewsWithIds.put(ViewIds.endStatSpaceSecond, 16);
        sViewsWithIds.put(ViewIds.endStatLabelSecond, 17);
        sViewsWithIds.put(ViewIds.endStatSpaceThird, 18);
        sViewsWithIds.put(ViewIds.endStatLabelThird, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    @NonNull
    private final androidx.constraintlayout.widget.Group mGroup;
    /**
     * Created on the first non-null click listener and then reused, with only its delegate
     * swapped, so later listener changes do not allocate a new wrapper.
     */
    private EndClickListener mClickHandler;

    /**
     * Pending-change bits: 0x1 observed result changed, 0x2 summary model set, 0x4 request set,
     * 0x8 header text set, 0x10 click listener set, 0x20 full invalidation. The starting value -1
     * marks everything dirty until the constructor's invalidateAll replaces it, and every read or
     * write happens while holding this instance's lock.
     */
    private long mDirtyFlags = -1L;

    public AnchorEndBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count, one more than the highest index, 19, used by the constructor and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private AnchorEndBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable slot, slot 0, which executeBindings fills with the result
        // LiveData and onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[1]
            , (android.widget.Space) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.Space) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Space) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (com.netease.cloudmusic.ui.button.CustomButton) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Space) bindings[16]
            , (android.widget.TextView) bindings[7]
            );
        // mapBindings located these views through their layout tags, so once each view is captured
        // in a field its tag is reset to null.
        this.coverView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionLabel.setTag(null);
        this.footerView.setTag(null);
        // The root and the Group are kept in private fields; the Group's visibility follows the
        // loading flag.
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mGroup = (androidx.constraintlayout.widget.Group) bindings[10];
        this.mGroup.setTag(null);
        this.actionButton.setTag(null);
        this.guideline.setTag(null);
        this.likeCountView.setTag(null);
        this.noteView.setTag(null);
        setRootTag(root);
        // Runs after every view is captured, so the first binding pass finds all fields set; it
        // schedules a full pass rather than binding at once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 alone falls inside every mask in executeBindings
                // (0x23, 0x24, 0x28, 0x30 and 0x20), so the next pass recomputes everything and
                // any earlier bits add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the -1 start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches a variable id to its typed setter; an unrecognised id stores nothing and
        // returns false.
        boolean variableSet = true;
        if (com.netease.cloudmusic.live.startlive.BindingVariables.endSummaryModel == variableId) {
            setEndSummaryModel((com.netease.cloudmusic.live.ademo.end.vm.EndSummaryModel) variable);
        }
        else if (com.netease.cloudmusic.live.startlive.BindingVariables.endRequest == variableId) {
            setEndRequest((com.netease.cloudmusic.live.demo.end.meta.EndRequest) variable);
        }
        else if (com.netease.cloudmusic.live.startlive.BindingVariables.headerText == variableId) {
            setHeaderText((java.lang.String) variable);
        }
        else if (com.netease.cloudmusic.live.startlive.BindingVariables.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEndSummaryModel(@Nullable com.netease.cloudmusic.live.ademo.end.vm.EndSummaryModel EndSummaryModel) {
        // Every setter keeps the same order: store the value, set its bit under the lock, notify
        // the property, then request a rebind, so the scheduled pass sees the bit. Here 0x2 falls
        // in mask 0x23, so a new model also re-reads and re-registers the observed LiveData.
        this.mEndSummaryModel = EndSummaryModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.startlive.BindingVariables.endSummaryModel);
        super.requestRebind();
    }
    @Override
    public void setEndRequest(@Nullable com.netease.cloudmusic.live.demo.end.meta.EndRequest EndRequest) {
        // Bit 0x4 falls only in mask 0x24, so a new request reloads the cover image and nothing
        // else.
        this.mEndRequest = EndRequest;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.startlive.BindingVariables.endRequest);
        super.requestRebind();
    }
    @Override
    public void setHeaderText(@Nullable java.lang.String HeaderText) {
        // Bit 0x8 falls only in mask 0x28, which refreshes footerView's text.
        this.mHeaderText = HeaderText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.startlive.BindingVariables.headerText);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Bit 0x10 falls only in mask 0x30, which rewraps the listener and sets it again on
        // iconView and actionButton.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.startlive.BindingVariables.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, the result LiveData registered in executeBindings;
        // any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEndResult((androidx.lifecycle.MediatorLiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.cloudmusic.live.demo.end.meta.EndRequest, com.netease.cloudmusic.live.ademo.end.meta.AnchorEndResult>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEndResult(androidx.lifecycle.MediatorLiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.cloudmusic.live.demo.end.meta.EndRequest, com.netease.cloudmusic.live.ademo.end.meta.AnchorEndResult>> EndResult, int fieldId) {
        // Only a whole-value change (_all) marks bit 0x1 and returns true so a rebind follows;
        // other field ids are ignored.
        if (fieldId == com.netease.cloudmusic.live.startlive.BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a setter or LiveData change
        // landing during this pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.cloudmusic.live.ademo.end.vm.EndSummaryModel endSummaryModel = this.mEndSummaryModel;
        java.lang.String stringValueOfInt1 = null;
        java.lang.String stringValueOfInt3 = null;
        boolean endResultLoadingableEndResult0 = false;
        androidx.lifecycle.LiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.cloudmusic.live.demo.end.meta.EndRequest, com.netease.cloudmusic.live.ademo.end.meta.AnchorEndResult>> endModelNEndResult = null;
        java.lang.String stringValueOfInt2 = null;
        int viewVISIBLEEndResultLoading = 0;
        com.netease.cloudmusic.core.datasource.LiveDataSource<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.cloudmusic.live.demo.end.meta.EndRequest, com.netease.cloudmusic.live.ademo.end.meta.AnchorEndResult>> endModelN = null;
        com.netease.cloudmusic.common.list.change.StatusResult<com.netease.cloudmusic.live.demo.end.meta.EndRequest, com.netease.cloudmusic.live.ademo.end.meta.AnchorEndResult> endResult = null;
        com.netease.cloudmusic.live.ademo.end.meta.AnchorEndResult EndResultA = null;
        int viewGONEEndResultError = 0;
        boolean endResultErrorableEndResult1 = false;
        com.netease.cloudmusic.live.demo.end.meta.EndRequest EndRequest = this.mEndRequest;
        java.lang.String StringEndRequestCoverUrl = null;
        java.lang.String HeaderText = this.mHeaderText;
        android.view.View.OnClickListener OnClickListener = this.mClickListener;
        EndClickListener clickHandlerWithJavaLangObjectNull = null;

        // 0x23 covers a full invalidation, a new summary model or a change in the observed result;
        // all three need the result re-read.
        if ((dirtyFlags & 0x23L) != 0) {



                // Each step tolerates null: with no model, no source or no value the result stays
                // null, loading and error stay false and the counts stay 0, so the group,
                // likeCountView and actionButton end up GONE.
                if (endSummaryModel != null) {
                    // read EndSummaryModel.getEndResultSource()
                    endModelN = endSummaryModel.getEndResultSource();
                }


                if (endModelN != null) {
                    // read EndSummaryModel.getEndResultSource().getLiveData()
                    endModelNEndResult = endModelN.getMediator();
                }


                // Registers whatever LiveData is current, possibly null, in slot 0 each time this
                // block runs, so a new model's source becomes the one whose changes arrive through
                // onFieldChange.
                updateLiveDataRegistration(0, endModelNEndResult);


                if (endModelNEndResult != null) {
                    // read EndResult
                    endResult = endModelNEndResult.getValue();
                }


                if (endResult != null) {
                    // read EndResult.getResult()
                    EndResultA = endResult.getData();
                }
                if (endResult != null) {
                    // read EndResult.loading
                    endResultLoadingableEndResult0 = endResult.isLoading();
                    // read EndResult.error
                    endResultErrorableEndResult1 = endResult.isError();
                }
            // These branch bits go only on the local copy and mark which side of each condition
            // this pass took: 0x200 or 0x100 for loading, 0x80 or 0x40 for error.
            if((dirtyFlags & 0x23L) != 0) {
                if(endResultLoadingableEndResult0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x23L) != 0) {
                if(endResultErrorableEndResult1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read EndResult.error ? View.VISIBLE : View.GONE
                viewGONEEndResultError = ((endResultErrorableEndResult1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read EndResult.loading ? View.VISIBLE : View.GONE
                viewVISIBLEEndResultLoading = ((endResultLoadingableEndResult0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read EndResult.getResult().getFollowerCount()
                int EndResultResultFollowerCount = 0;
                // read EndResult.getResult().getDiamondCount()
                int EndResultResultDiamondCount = 0;
                // read EndResult.getResult().getDuration()
                long EndResultResultDuration = 0;

                // Without result data the three numbers stay 0 and are still formatted, so the
                // views show the formatter's zero text instead of keeping old values.
                if (EndResultA != null) {
                    EndResultResultFollowerCount = EndResultA.getFollowerCount();
                    EndResultResultDiamondCount = EndResultA.getDiamondCount();
                    EndResultResultDuration = EndResultA.getDuration();
                }


                stringValueOfInt1 = com.netease.lookabroad.appcommon.image.NumberFormatter.formatCount(EndResultResultFollowerCount);
                stringValueOfInt3 = com.netease.lookabroad.appcommon.image.NumberFormatter.formatCount(EndResultResultDiamondCount);
                // The duration is read as a long and cast to int before formatting, so only its
                // low 32 bits reach the formatter.
                stringValueOfInt2 = com.netease.lookabroad.appcommon.image.TimeFormatter.formatDuration((int) EndResultResultDuration);
        }
        // 0x24 is a full invalidation or a new request; a null request gives a null cover URL to
        // setDraweeSrc.
        if ((dirtyFlags & 0x24L) != 0) {



                // read EndRequest.getCoverUrl()
                StringEndRequestCoverUrl = (EndRequest) != (null) ? EndRequest.getCoverUrl() : null;
        }
        if ((dirtyFlags & 0x30L) != 0) {



                // A null listener gives a null handler, which clears the views' click listeners;
                // otherwise the single wrapper is made on first use, its delegate swapped, and the
                // same wrapper returned.
                clickHandlerWithJavaLangObjectNull = (!((OnClickListener) == (null))) ? ((mClickHandler == null) ? (mClickHandler = new EndClickListener()) : mClickHandler).bind(OnClickListener) : null;
        }
        // batch finished
        if ((dirtyFlags & 0x24L) != 0) {

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setDraweeSrc(this.coverView, StringEndRequestCoverUrl);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.iconView.setOnClickListener(clickHandlerWithJavaLangObjectNull);
            this.actionButton.setOnClickListener(clickHandlerWithJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Bit 0x20 comes only from invalidateAll, so the icon press drawable, font styles and
            // guideline offset at the status-bar height are set on the first pass and on later
            // full invalidations, not on ordinary setter changes.
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setPressDrawable(this.iconView, androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), DrawableIds.endIcon));
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.subtitleView, true);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.actionLabel, true);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setGuideBegin(this.guideline, com.netease.cloudmusic.utils.ViewHelper.getStatusBarHeight(guideline));
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.likeCountView, true);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.noteView, true);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // Texts follow the code's order: diamond count to subtitleView, duration to
            // actionLabel, follower count to noteView; the group and likeCountView share the
            // loading visibility while actionButton follows the error flag.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, stringValueOfInt3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionLabel, stringValueOfInt2);
            this.mGroup.setVisibility(viewVISIBLEEndResultLoading);
            this.actionButton.setVisibility(viewGONEEndResultError);
            this.likeCountView.setVisibility(viewVISIBLEEndResultLoading);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteView, stringValueOfInt1);
        }
        // 0x28 is a full invalidation or a new header string, which is shown in footerView.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerView, HeaderText);
        }
    }
    // Listener Stub Implementations
    public static class EndClickListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        /**
         * Swaps the delegate and returns this wrapper, or returns null when the new delegate is
         * null so the caller clears the view's listener.
         */
        public EndClickListener bind(android.view.View.OnClickListener value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Brackets the delegate's onClick with tracker start and end calls on the same view;
            // it needs bind to have set a non-null delegate.
            ClickTracker.onClickStart(view);
            this.value.onClick(view);
            ClickTracker.onClickEnd(view);
        }
    }

}
