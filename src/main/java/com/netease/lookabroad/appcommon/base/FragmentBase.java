package com.netease.lookabroad.appcommon.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's fragments: the content comes from createContentView, and
 * onVisibilityChanged tells when the fragment comes into or goes out of the user's view (resumed,
 * not hidden, and the pager's current page).
 */
public abstract class FragmentBase extends Fragment {

    private boolean visibleToUser;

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
        View view = createContentView(inflater, container, savedInstanceState, null);
        return view != null ? view : super.onCreateView(inflater, container, savedInstanceState);
    }

    private void updateVisible(int fromWhere) {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        if (visible != visibleToUser) {
            visibleToUser = visible;
            onVisibilityChanged(visible, fromWhere);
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
