/*
 * Concrete binding for one search-record row. It copies the avatar URL, follow count and live
 * state from a SearchRecord into the avatar, follow button and cover image, and routes clicks on
 * the follow button and the whole row through a tracked ClickListenerWrapper. Each setter marks
 * its own dirty bit (0x1 for the record, 0x2 for the listener), invalidateAll sets 0x4, and
 * executeBindings rebinds only the groups those bits touch. The 0x4 group also applies fixed
 * styling that no setter triggers, so it runs at construction and on any later full invalidation.
 */
package com.netease.lookabroad.search.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.search.impl.SearchViewIds;

public class SearchRecordItemBindingImpl extends SearchRecordItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(SearchViewIds.recordTitleText, 4);
        sViewsWithIds.put(SearchViewIds.recordSubtitleText, 5);
    }
    // variables
    private com.netease.lookabroad.search.impl.binding.SearchRecordItemBindingImpl.ClickListenerWrapper mClickListenerClickListener;
    private long mDirtyFlags = -1L;
    public SearchRecordItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root 0, avatar 1, cover image 2, follow button 3, and the two texts mapped by
        // ID at 4 and 5. The constructor casts them in the order the base class expects, not in
        // slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SearchRecordItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            , (com.netease.cloudmusic.ui.button.CustomLoadingButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Tags are cleared only on the four views not mapped by ID.
        this.avatar.setTag(null);
        this.followButton.setTag(null);
        this.coverImage.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone stands for everything, since both the 0x5 and 0x6 tests in
                // executeBindings match it.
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
        if (com.netease.lookabroad.search.impl.BindingIds.DATA == variableId) {
            setSearchRecord((com.zalritro.lookabroad.search.impl.meta.SearchRecord) variable);
        }
        else if (com.netease.lookabroad.search.impl.BindingIds.CLICK_LISTENER == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // Unknown variable IDs are reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchRecord(@Nullable com.zalritro.lookabroad.search.impl.meta.SearchRecord searchRecord) {
        this.mSearchRecord = searchRecord;
        synchronized(this) {
            // Bit 0x1 rebinds only the record-driven views. For example, a mask of 0x1 passes the
            // 0x5 test but fails 0x6 and 0x4, so listeners and styling are left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.lookabroad.search.impl.BindingIds.DATA);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // Bit 0x2 rebinds only the listeners: 0x2 & 0x6 is non-zero while 0x2 & 0x5 is zero.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.lookabroad.search.impl.BindingIds.CLICK_LISTENER);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the mask under one lock lets setters that run mid-bind queue a
            // fresh pass rather than be lost.
            mDirtyFlags = 0;
        }
        com.zalritro.lookabroad.search.impl.meta.SearchRecord searchRecord = mSearchRecord;
        int followButtonFollowCount = 0;
        boolean searchRecordLiving = false;
        int followButtonVisibility = 0;
        java.lang.String searchRecordAvatarUrl = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        com.netease.lookabroad.search.impl.binding.SearchRecordItemBindingImpl.ClickListenerWrapper clickListenerClickListenerWrapper = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null record keeps the defaults false, 0 and null, so the cover is hidden, the
                // follow state is set from a count of 0 and the avatar gets a null URL.
                if (searchRecord != null) {
                    // read searchRecord.living
                    searchRecordLiving = searchRecord.getLiving();
                    // read searchRecord.follow
                    followButtonFollowCount = searchRecord.getFollow();
                    // read searchRecord.avatarUrl
                    searchRecordAvatarUrl = searchRecord.getAvatarUrl();
                }
            // The live state is also recorded in the local mask as 0x10 (live) or 0x8 (not live);
            // the stored mask is unaffected.
            if((dirtyFlags & 0x5L) != 0) {
                if(searchRecordLiving) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read SearchRecord.living ? View.VISIBLE : View.GONE
                followButtonVisibility = ((searchRecordLiving) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null listener leaves the wrapper null, which clears both click handlers below;
                // otherwise the one cached wrapper is re-pointed at the new listener.
                if (clickListener != null) {
                    // wrap clickListener with click tracking
                    clickListenerClickListenerWrapper = (((mClickListenerClickListener == null) ? (mClickListenerClickListener = new com.netease.lookabroad.search.impl.binding.SearchRecordItemBindingImpl.ClickListenerWrapper()) : mClickListenerClickListener).setDelegateListener(clickListener));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarUrl(this.avatar, searchRecordAvatarUrl);
            com.zalritro.lookabroad.search.impl.adapter.FollowBindingAdapters.setFollowState(this.followButton, followButtonFollowCount);
            // The visibility derived from living goes to the cover image: a live record shows it
            // (VISIBLE), and anything else removes it from layout (GONE).
            this.coverImage.setVisibility(followButtonVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // This styling depends on no variable and is applied only when bit 0x4 is set.
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.followButton, true);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setPressStyle(this.rootLayout, 0, -1.0F);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The follow button and the row share the same wrapper instance, so both report to the
            // same delegate.
            this.followButton.setOnClickListener(clickListenerClickListenerWrapper);
            this.rootLayout.setOnClickListener(clickListenerClickListenerWrapper);
        }
    }
    // Listener Stub Implementations
    public static class ClickListenerWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener delegateListener;

        public ClickListenerWrapper setDelegateListener(android.view.View.OnClickListener delegateListener) {
            this.delegateListener = delegateListener;
            // A null delegate yields null, so no listener gets attached.
            return delegateListener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The tracker calls bracket the delegate, so each click is seen before and after it is
            // handled.
            ClickTracker.beforeClick(view);
            this.delegateListener.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
}
