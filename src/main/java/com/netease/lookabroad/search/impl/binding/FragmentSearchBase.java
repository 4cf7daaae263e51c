/*
 * Abstract binding for the search fragment layout. It holds seven view references and two bindable
 * variables, a SearchViewModel and a click listener, all filled in by FragmentSearchBinding.
 * Subclasses implement setViewModel. The click listener has no setter at this level.
 */
package com.netease.lookabroad.search.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalritro.lookabroad.search.impl.SearchViewModel;
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;

public abstract class FragmentSearchBase extends ViewDataBinding {

    // fields
    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatTextView cancelButton;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final View searchBar;

    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final CommonRecyclerView resultList;

    @NonNull
    public final ConstraintLayout rootLayout;

    // variables
    @Bindable
    protected SearchViewModel viewModel;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Views are stored exactly as passed. FragmentSearchBinding takes them from mapBindings slots,
     * for example dividerView from bindings[1] and rootLayout from bindings[0].
     */
    protected FragmentSearchBase(Object _bindingComponent, View _root, int _localFieldCount, View dividerView, AppCompatTextView cancelButton, AppCompatTextView hintText, View searchBar, AppCompatEditText searchInput, CommonRecyclerView resultList, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.cancelButton = cancelButton;
        this.hintText = hintText;
        this.searchBar = searchBar;
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.rootLayout = rootLayout;
    }
    /**
     * In FragmentSearchBinding, this stores the model, sets dirty bit 0x8 and requests a rebind.
     */
    public abstract void setViewModel(@Nullable SearchViewModel viewModel);
    @Nullable
    public SearchViewModel getViewModel() {
        // Null until setViewModel has been called.
        return viewModel;
    }


}
