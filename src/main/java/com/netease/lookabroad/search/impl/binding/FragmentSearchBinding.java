/*
 * Concrete binding for the search fragment that keeps the hint, search bar and result list
 * visibility in step with three LiveData values of the SearchViewModel. Changes arrive through
 * setViewModel, invalidateAll or an observed LiveData via onFieldChange, and each sets a bit in
 * mDirtyFlags. executeBindings later reads and clears those bits, re-reading only the values whose
 * bits are set and re-registering observers. The bits are 0x1 input-empty, 0x2 keyword, 0x4
 * search-active, 0x8 view model and 0x20 full invalidate. Higher bits only record which branch a
 * value took within one pass.
 */
package com.netease.lookabroad.search.impl.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalritro.lookabroad.search.impl.SearchViewModel;
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.search.impl.BindingIds;
import com.netease.lookabroad.search.impl.ColorIds;
import com.netease.lookabroad.search.impl.SearchViewIds;

public class FragmentSearchBinding extends FragmentSearchBase  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // searchInput and cancelButton are found by view id and land in slots 5 and 6; the other
        // five views take slots 0 to 4.
        sViewsWithIds.put(SearchViewIds.SEARCH_INPUT, 5);
        sViewsWithIds.put(SearchViewIds.CANCEL_BUTTON, 6);
    }

    // runtime
    private long mDirtyFlags = -1L;

    public FragmentSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: five tagged views plus the two id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one for each observed LiveData, matching ids 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (com.netease.cloudmusic.common.framework2.base.CommonRecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Only the five tagged views have their tags cleared; the two id-mapped views are left as
        // they are.
        this.dividerView.setTag(null);
        this.hintText.setTag(null);
        this.searchBar.setTag(null);
        this.resultList.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every visibility mask below (0x29, 0x2a, 0x2e) and is the only
                // trigger of the divider check, so the first pass after construction sets every
                // view.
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
        // Unknown ids return false. A value of the wrong type for a known id throws
        // ClassCastException at the cast.
        if (BindingIds.VIEW_MODEL == variableId) {
            setViewModel((SearchViewModel) variable);
        }
        else if (BindingIds.CLICK_LISTENER == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SearchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 is in all three visibility masks. A new model therefore re-reads input-empty and
            // keyword, and search-active too unless the keyword is an empty string, and moves the
            // observers onto its LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.VIEW_MODEL);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        // Stores the listener only: no dirty bit, no property notification and no rebind follow,
        // and executeBindings never reads it.
        this.clickListener = clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is input-empty, 1 is
        // keyword and 2 is search-active. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelKeyword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEmpty, int fieldId) {
        // LiveData changes arrive with fieldId ALL. Returning true tells the base class a rebind
        // is needed.
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelKeyword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelKeyword, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock. A change that lands while views are being
        // updated then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel viewModel = this.viewModel;
        boolean resultListHidden = true;
        int viewModelEmptyViewVISIBLEViewGONE;
        boolean viewModelKeywordIsEmpty;
        int viewModelKeywordIsEmptyViewGONEViewVISIBLE;

        // 0x2f is the union of all five source bits.
        if ((dirtyFlags & 0x2fL) != 0) {
            // 0x29 covers a full invalidate, a new view model or an input-empty change.
            long emptyDirtyFlags = dirtyFlags & 0x29L;
            if (emptyDirtyFlags != 0) {
                LiveData<Boolean> viewModelEmpty;
                if (viewModel != null) {
                    viewModelEmpty = viewModel.getInputEmpty();
                }
                else {
                    viewModelEmpty = null;
                }
                // Observes the current LiveData in slot 0, replacing any earlier one, so its next
                // change reaches onChangeViewModelEmpty.
                updateLiveDataRegistration(0, viewModelEmpty);
                // safeUnbox turns a null LiveData or null value into false, which makes the hint
                // GONE.
                boolean viewModelEmptyGetValue = safeUnbox(viewModelEmpty != null ? viewModelEmpty.getValue() : null);
                if (emptyDirtyFlags != 0) {
                    dirtyFlags |= viewModelEmptyGetValue ? 0x200L : 0x100L;
                }
                viewModelEmptyViewVISIBLEViewGONE = viewModelEmptyGetValue ? View.VISIBLE : View.GONE;
            }
            else {
                viewModelEmptyViewVISIBLEViewGONE = View.VISIBLE;
            }
            // 0x2e also includes 0x4, so a search-active change re-reads the keyword too, because
            // the result list needs to know whether the keyword is empty.
            long keywordDirtyFlags = dirtyFlags & 0x2eL;
            if (keywordDirtyFlags != 0) {
                LiveData<String> viewModelKeyword;
                if (viewModel != null) {
                    viewModelKeyword = viewModel.getSearchInput();
                }
                else {
                    viewModelKeyword = null;
                }
                updateLiveDataRegistration(1, viewModelKeyword);
                String viewModelKeywordGetValue;
                if (viewModelKeyword != null) {
                    viewModelKeywordGetValue = viewModelKeyword.getValue();
                }
                else {
                    viewModelKeywordGetValue = null;
                }
                // A null keyword counts as not empty. Example: "" gives empty=true and a GONE
                // search bar, while "abc" or null gives empty=false and a VISIBLE search bar.
                if (viewModelKeywordGetValue != null) {
                    viewModelKeywordIsEmpty = viewModelKeywordGetValue.isEmpty();
                }
                else {
                    viewModelKeywordIsEmpty = false;
                }
                if (keywordDirtyFlags != 0) {
                    dirtyFlags |= viewModelKeywordIsEmpty ? 0x80L : 0x40L;
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    dirtyFlags |= viewModelKeywordIsEmpty ? 0x2000L : 0x1000L;
                }
                viewModelKeywordIsEmptyViewGONEViewVISIBLE = (dirtyFlags & 0x2aL) != 0 && viewModelKeywordIsEmpty ? View.GONE : View.VISIBLE;
            }
            else {
                viewModelKeywordIsEmptyViewGONEViewVISIBLE = View.VISIBLE;
                viewModelKeywordIsEmpty = false;
            }
        }
        else {
            viewModelEmptyViewVISIBLEViewGONE = View.VISIBLE;
            viewModelKeywordIsEmptyViewGONEViewVISIBLE = View.VISIBLE;
            viewModelKeywordIsEmpty = false;
        }

        boolean viewModelNotLoading;
        // 0x40 is set above only when the keyword was re-read and is not an empty string.
        // Search-active is therefore read and observed only then; otherwise viewModelNotLoading
        // stays false.
        if ((dirtyFlags & 0x40L) != 0) {
            LiveData<Boolean> viewModelLoading;
            if (viewModel != null) {
                viewModelLoading = viewModel.getSearchActive();
            }
            else {
                viewModelLoading = null;
            }
            updateLiveDataRegistration(2, viewModelLoading);
            // A null LiveData or null value unboxes to false, which makes viewModelNotLoading
            // true.
            viewModelNotLoading = !safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
        }
        else {
            viewModelNotLoading = false;
        }

        long resultListDirtyFlags = dirtyFlags & 0x2eL;
        int resultListVisibility;
        if (resultListDirtyFlags != 0) {
            // 关键词为空时隐藏，否则在未加载时隐藏
            if (!viewModelKeywordIsEmpty) {
                // Worked cases: keyword "abc" with search-active true gives hidden=false and a
                // VISIBLE list. "abc" with false gives GONE. With keyword "", hidden keeps its
                // initial true, so the list is GONE.
                resultListHidden = viewModelNotLoading;
            }
            if (resultListDirtyFlags != 0) {
                dirtyFlags |= resultListHidden ? 0x800L : 0x400L;
            }
            resultListVisibility = resultListHidden ? View.GONE : View.VISIBLE;
        }
        else {
            resultListVisibility = View.VISIBLE;
        }

        // 0x20 comes only from invalidateAll, so the divider's solid COLOR_ICON background with
        // corner radius 20 is built on the first pass and after each invalidateAll, never on data
        // changes.
        if ((dirtyFlags & 0x20L) != 0) {
            View view = this.dividerView;
            ViewUtils.setCommonCornerBackground(view,
                    ShapesKt.solid(getColorFromResource(view, ColorIds.COLOR_ICON)).withCorner(ShapesKt.cornerRadius(20.0F)), null);
        }
        // Each view is set only when a bit in its own mask is present, so an unrelated LiveData
        // change leaves it untouched.
        if ((dirtyFlags & 0x29L) != 0) {
            this.hintText.setVisibility(viewModelEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.searchBar.setVisibility(viewModelKeywordIsEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x2eL) != 0) {
            this.resultList.setVisibility(resultListVisibility);
        }
    }
}
