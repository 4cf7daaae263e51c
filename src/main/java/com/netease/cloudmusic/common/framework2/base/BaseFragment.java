/*
 * Fragment that splits its page into PageDelegate objects keyed by tag and forwards lifecycle
 * steps to each of them. onCreateView binds every delegate and builds the content view from the
 * binding of the delegate tagged main. onActivityCreated runs onInitData, lets the delegates start
 * observing, then triggers the first load. onDestroyView and visibility changes are passed on to
 * the delegates. Delegates added after onCreateView miss bindFragment and setViews.
 */
package com.netease.cloudmusic.common.framework2.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework2.base.page.PageDelegate;
import com.netease.cloudmusic.common.paging.viewmodel.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends CommonFragment {
    protected Bundle pendingArgs;
    /**
     * Keyed by each delegate's tag, so adding a second delegate with the same tag replaces the
     * first. Being a HashMap, it visits delegates in no fixed order.
     */
    protected Map<String, PageDelegate> delegates = new HashMap<>();
    /**
     * Starts true so the first loadData call reaches onLoadData even if shouldLoadData is
     * overridden to refuse.
     */
    protected boolean needsLoad = true;

    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, ViewDataBinding mainBinding) {
        // Without a main delegate the binding is null and this default returns no view.
        return mainBinding == null ? null : mainBinding.getRoot();
    }

    @CallSuper
    protected void dispatchActivityCreated() {
        for (PageDelegate delegate : delegates.values()) {
            delegate.observeData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitData();
        dispatchActivityCreated();
        // loadData is called with type 1 here, and shouldLoadData receives that type.
        if (shouldLoadOnActivityCreated()) {
            loadData(pendingArgs, 1);
        }
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        for (PageDelegate delegate : delegates.values()) {
            delegate.bindFragment(inflater, container, this);
        }
        PageDelegate main = delegates.get("main");
        // Read after the bind loop, this binding is handed both to createContentView and to each
        // delegate's setViews.
        final ViewDataBinding mainBinding = main != null ? main.getBinding() : null;
        View contentView = createContentView(inflater, container, savedInstanceState, main != null ? main.getBinding() : null);
        for (PageDelegate delegate : delegates.values()) {
            delegate.setViews(contentView, mainBinding);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (PageDelegate delegate : delegates.values()) {
            delegate.clearViews();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, int hiddenMode) {
        super.onVisibilityChanged(visible, hiddenMode);
        for (PageDelegate delegate : delegates.values()) {
            delegate.onVisibilityChanged(visible, hiddenMode);
        }
    }

    protected void addDelegate(PageDelegate delegate) {
        delegates.put(delegate.getTag(), delegate);
    }

    protected <B extends ViewDataBinding> B getBinding(String tag) {
        // The cast is unchecked: a caller expecting the wrong binding type gets a
        // ClassCastException where the result is assigned. An unknown tag gives null.
        return delegates.containsKey(tag) ? (B) delegates.get(tag).getBinding() : null;
    }

    protected <VM extends BaseViewModel> VM getViewModel(String tag) {
        return delegates.containsKey(tag) ? (VM) delegates.get(tag).getViewModel() : null;
    }

    protected void onInitData() {

    }

    public abstract void onLoadData(Bundle arguments);

    protected boolean shouldLoadOnActivityCreated() {
        return true;
    }

    public void loadData(Bundle arguments, int type) {
        // Without an activity nothing loads and needsLoad keeps its value, so a later call still
        // loads.
        if (getActivity() == null) {
            return;
        }
        // When there is no view, this call is forced to load, bypassing shouldLoadData.
        if (getView() == null) {
            needsLoad = true;
        }
        if (needsLoad || shouldLoadData(arguments, type)) {
            onLoadData(arguments);
            needsLoad = false;
        }
    }

    protected boolean shouldLoadData(Bundle arguments, int type) {
        return true;
    }
}
