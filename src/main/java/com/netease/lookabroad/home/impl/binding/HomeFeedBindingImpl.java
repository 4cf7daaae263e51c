/*
 * Binds a HomeFeedViewModel to the feed layout's first image: the model's hasBigCard flag sets the
 * image's visibility and its volume float sets the image's alpha. Setters and observable callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the lock and updates only the views whose inputs changed. Bit 0x1 marks a hasBigCard
 * change, 0x2 a volume change, 0x4 a new view model and 0x8 a full invalidation. Registration slot
 * 0 watches hasBigCard and slot 1 watches volume, which is why the superclass gets a local field
 * count of 2.
 */
package com.netease.lookabroad.home.impl.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.home.impl.BR;
import com.netease.lookabroad.home.impl.ViewIds;

public class HomeFeedBindingImpl extends HomeFeedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 5 are found by view id. The root (slot 0) and firstImage (slot 1) have no
        // entry here and are located by tag, which the constructor clears afterward.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.refreshLayout, 2);
        sViewsWithIds.put(ViewIds.feedList, 3);
        sViewsWithIds.put(ViewIds.contentLayout, 4);
        // The view with ViewIds.icon fills slot 5, which the constructor passes on as secondImage.
        sViewsWithIds.put(ViewIds.icon, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HomeFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root plus the five bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HomeFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.netease.lookabroad.home.feed.ui.HomeFeedRecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        this.firstImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first rebind computes every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits instead of ORing them, because 0x8 alone already
                // selects every branch in executeBindings.
                mDirtyFlags = 0x8L;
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
        // Returns false for any id other than BR.feedData, so callers can tell that the variable
        // does not belong to this layout.
        if (BR.feedData == variableId) {
            setFeedData((com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFeedData(@Nullable com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel FeedData) {
        this.feedData = FeedData;
        synchronized(this) {
            // 0x4 falls inside both 0xd and 0xe, so a new view model rereads both hasBigCard and
            // volume and re-registers both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.feedData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateRegistration: 0 for hasBigCard and 1 for
        // volume. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeFeedDataHasBigCard((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFeedDataVolume((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeedDataHasBigCard(androidx.databinding.ObservableBoolean FeedDataHasBigCard, int fieldId) {
        // Only a whole-object change (BR._all) marks the bit; returning true tells the library to
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedDataVolume(androidx.databinding.ObservableFloat FeedDataVolume, int fieldId) {
        if (fieldId == BR._all) {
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
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits, which the next pass handles.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel feedData = this.feedData;
        boolean feedDataHasBigCard = false;
        int feedDataHasBigCardViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableFloat feedDataVolume = null;
        float feedDataVolumeGet = 0f;
        androidx.databinding.ObservableBoolean feedDataHasBigCard_ = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers a hasBigCard change, a new model and invalidation. For example, a
            // volume-only change (0x2) skips this block and leaves visibility as it was.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (feedData != null) {
                        // read FeedData.hasBigCard
                        feedDataHasBigCard_ = feedData.getHasBigCard();
                    }
                    // Points slot 0 at the current model's hasBigCard observable, replacing the
                    // earlier registration.
                    updateRegistration(0, feedDataHasBigCard_);


                    // With no model or no observable, hasBigCard stays false, so the image becomes
                    // GONE.
                    if (feedDataHasBigCard_ != null) {
                        // read FeedData.hasBigCard.get()
                        feedDataHasBigCard = feedDataHasBigCard_.get();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(feedDataHasBigCard) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read FeedData.hasBigCard ? View.VISIBLE : View.GONE
                feedDataHasBigCardViewVISIBLEViewGONE = ((feedDataHasBigCard) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (feedData != null) {
                        // read FeedData.volume
                        feedDataVolume = feedData.getVolume();
                    }
                    // With no model or no volume observable, feedDataVolumeGet stays 0f, so the
                    // image becomes fully transparent.
                    updateRegistration(1, feedDataVolume);


                    if (feedDataVolume != null) {
                        // read FeedData.volume.get()
                        feedDataVolumeGet = feedDataVolume.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 11
            if(getBuildSdkInt() >= 11) {

                // setAlpha is only reached on SDK 11 or later; on older builds the alpha binding
                // is skipped.
                this.firstImage.setAlpha(feedDataVolumeGet);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            this.firstImage.setVisibility(feedDataHasBigCardViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): FeedData.hasBigCard
        flag 1 (0x2L): FeedData.volume
        flag 2 (0x3L): FeedData
        flag 3 (0x4L): null
        flag 4 (0x5L): FeedData.hasBigCard ? View.VISIBLE : View.GONE
        flag 5 (0x6L): FeedData.hasBigCard ? View.VISIBLE : View.GONE
    flag mapping end*/
}
