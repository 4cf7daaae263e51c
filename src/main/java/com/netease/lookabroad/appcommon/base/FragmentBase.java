package com.netease.lookabroad.appcommon.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.common.framework2.base.page.PageDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's fragments: the content comes from createContentView, and
 * onVisibilityChanged tells when the fragment comes into or goes out of the user's view (resumed,
 * not hidden, and the pager's current page).
 */
public abstract class FragmentBase extends Fragment {

    private boolean visibleToUser;

    /** Page delegates by tag; the one tagged "main" supplies the content binding. */
    private final Map<String, PageDelegate> delegates = new HashMap<>();

    protected void addDelegate(PageDelegate delegate) {
        delegates.put(delegate.getTag(), delegate);
    }

    /** The binding of the page delegate with this tag; null when there is none or no view yet. */
    @SuppressWarnings("unchecked")
    public <T extends ViewDataBinding> T getBinding(String tag) {
        PageDelegate delegate = delegates.get(tag);
        return delegate != null ? (T) delegate.getBinding() : null;
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, ViewDataBinding mainBinding) {
        return null;
    }

    public Map<String, Object> createStatisticParams() {
        return new HashMap<>();
    }

    /** Drops data the fragment keeps for reuse; nothing by default. */
    public void clearCache() {
    }

    /** fromWhere: 1 resume/pause, 2 hidden state, 3 pager page change. */
    public void onVisibilityChanged(boolean visible, int fromWhere) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        for (PageDelegate delegate : delegates.values()) {
            delegate.bindFragment(inflater, container, this);
        }
        PageDelegate main = delegates.get("main");
        ViewDataBinding mainBinding = main != null ? main.getBinding() : null;
        View view = createContentView(inflater, container, savedInstanceState, mainBinding);
        if (view == null && mainBinding != null) {
            view = mainBinding.getRoot();
        }
        for (PageDelegate delegate : delegates.values()) {
            delegate.setViews(view, mainBinding);
        }
        return view != null ? view : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (PageDelegate delegate : delegates.values()) {
            delegate.observeData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (PageDelegate delegate : delegates.values()) {
            delegate.clearViews();
        }
    }

    private void updateVisible(int fromWhere) {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        if (visible != visibleToUser) {
            visibleToUser = visible;
            onVisibilityChanged(visible, fromWhere);
            for (PageDelegate delegate : delegates.values()) {
                delegate.onVisibilityChanged(visible, fromWhere);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible(2);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible(3);
    }
}
