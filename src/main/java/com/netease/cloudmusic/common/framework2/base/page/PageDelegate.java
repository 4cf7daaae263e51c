/*
 * Holds the per-page plumbing a fragment delegates to. bindFragment records the fragment, obtains
 * the view model and inflates an optional data-binding layout. setViews and clearViews attach and
 * release view references, and observeData connects the view model's complete-data LiveData to
 * onLoadResult. onLoadResult puts successful data into the binding and reports errors through a
 * service looked up by name. bindFragment must come before observeData, because observeData reads
 * viewModel and fragment without a null check.
 */
package com.netease.cloudmusic.common.framework2.base.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.BindingIds;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.list.change.LoadState;
import com.netease.cloudmusic.common.list.change.Resource;
import com.netease.cloudmusic.common.paging.viewmodel.BaseViewModel;
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel;
import com.netease.cloudmusic.service.callback.ActionHandler;

public abstract class PageDelegate<V> {

    protected Fragment fragment;
    private final String tag;
    @LayoutRes
    private final int layoutResId;
    protected ViewDataBinding binding;
    protected View rootView;
    protected ContextViewModel viewModel;
    private Class<? extends ContextViewModel> viewModelClass;
    private Observer<Resource<V>> pageObserver;

    /**
     * Hook for subclasses to build the view model themselves; returning null, as here, makes
     * bindFragment fall back to a ViewModelProvider scoped to the fragment.
     */
    protected ContextViewModel createViewModel(Class<? extends ContextViewModel> viewModelClass, Context context) {
        return null;
    }

    public PageDelegate(String tag, Class<? extends ContextViewModel> viewModelClass, @LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
        this.tag = tag;
        this.viewModelClass = viewModelClass;
    }

    public <B extends ViewDataBinding> B getBinding() {
        return (B) binding;
    }

    public String getTag() {
        return tag;
    }

    public View getRootView() {
        return rootView;
    }

    public <VM extends BaseViewModel> VM getViewModel() {
        return (VM) viewModel;
    }

    public void bindFragment(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Fragment fragment) {
        this.fragment = fragment;
        viewModel = createViewModel(viewModelClass, inflater.getContext());
        if (viewModel == null) {
            viewModel = new ViewModelProvider(fragment).get(viewModelClass);
        }
        // A zero layout id skips inflation and leaves binding null, so onLoadResult then never
        // sets data on it.
        if (layoutResId != 0) {
            binding = DataBindingUtil.inflate(inflater, layoutResId, container, false);
        }
    }

    @CallSuper
    protected void onLoadResult(Resource<? extends V> value) {
        // Only SUCCESS binds data; LOADING, EMPTY and other states leave the binding's last value
        // in place.
        if (value.getStatus() == LoadState.SUCCESS && binding != null) {
            binding.setVariable(BindingIds.DATA, value.getData());
        }
        if (value.getStatus() == LoadState.ERROR) {
            if (shouldShowError()) {
                // The handler is looked up on each error and may be absent, in which case nothing
                // is reported; it receives the application context, not the fragment's.
                ActionHandler actionHandler = ServiceLocator2.getServiceByName("compatInvoke", ActionHandler.class);
                if (actionHandler != null) {
                    actionHandler.onException(value.getError(), AppContext.getInstance());
                }
            }
        }
    }

    /**
     * Subclasses return false to skip the error report while still receiving the ERROR result.
     */
    protected boolean shouldShowError() {
        return true;
    }

    public void clearViews() {
        rootView = null;
        binding = null;
    }

    @CallSuper
    public void setViews(View rootView, ViewDataBinding binding) {
        this.rootView = rootView;
        if (this.binding != null) {
            this.binding = binding;
        }
    }

    public void observeData() {
        // Built once so later calls reuse the same observer instance.
        if (pageObserver == null) {
            pageObserver = new Observer<Resource<V>>() {
                @Override
                public void onChanged(Resource<V> value) {
                    onLoadResult(value);
                }
            };
        }
        LiveData liveData = viewModel.getCompleteData();
        // A view model without complete data simply gets no page observer.
        if (liveData != null) {
            liveData.observe(fragment, pageObserver);
        }
    }

    public void onVisibilityChanged(boolean visible,int from){

    }

}
