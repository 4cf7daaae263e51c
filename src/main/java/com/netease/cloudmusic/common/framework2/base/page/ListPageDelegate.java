/*
 * Specialises the dialog-capable delegate for paged lists. setViews finds the recycler view and an
 * optional swipe-refresh layout, lets the subclass configure the recycler and supply its adapter,
 * and wires pull-to-refresh to reset the view model. observeData adds a second observer that
 * pushes each PagedList from the view model into the adapter. Meanwhile the inherited load-state
 * observer drives the recycler's status display. setViews must run before any load result arrives,
 * since onLoadResult uses recyclerView without a null check and clearViews sets it back to null.
 */
package com.netease.cloudmusic.common.framework2.base.page;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cloudmusic.common.ViewIds;
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter;
import com.netease.cloudmusic.common.list.change.LoadState;
import com.netease.cloudmusic.common.list.change.Resource;
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel;

import java.util.List;

public abstract class ListPageDelegate<T> extends DialogPageDelegate<List<T>> {
    protected SwipeRefreshLayout refreshLayout;
    protected CommonRecyclerView recyclerView;
    protected PagedStatusAdapter adapter;
    /**
     * Created once and reused, so repeated observeData calls register the same observer instance.
     */
    private Observer<PagedList<T>> listObserver;

    public ListPageDelegate(String tag, Class<? extends ContextViewModel> viewModelClass, int layoutResId) {
        super(tag, viewModelClass, layoutResId);
    }

    private void submitList(PagedList pagedList) {
        adapter.submitList(pagedList);
    }

    public PagedStatusAdapter getAdapter() {
        return adapter;
    }

    protected void reloadData() {
        // Pull-to-refresh ends up here; the spinner is stopped by onLoadResult once the reload
        // reports a final state.
        viewModel.reset();
    }

    @Override
    protected void onLoadResult(Resource<? extends List<T>> value) {
        super.onLoadResult(value);
        LoadState loadState = value.getStatus();
        // Only LOADING leaves the refresh spinner running; each final state updates the recycler's
        // status view and stops the spinner when a refresh layout exists.
        switch (loadState) {
            case LOADING:
                recyclerView.showLoading();
                break;
            case ERROR:
                recyclerView.showError();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                break;
            case SUCCESS:
                recyclerView.showReady();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                break;
            case EMPTY:
                recyclerView.showEmpty();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                break;
            case NOMORE:
                recyclerView.showNoMore();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void clearViews() {
        super.clearViews();
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
    }

    @Override
    public void setViews(View rootView, ViewDataBinding binding) {
        super.setViews(rootView, binding);
        // The recycler view must exist under the shared id; bindRecyclerView configures it before
        // the adapter is attached.
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        bindRecyclerView(recyclerView);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // The refresh layout is optional: a layout without it simply has no pull-to-refresh.
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::reloadData);
        }
    }

    protected abstract PagedStatusAdapter createAdapter();

    protected abstract void bindRecyclerView(@NonNull CommonRecyclerView recyclerView);

    @Override
    public void observeData() {
        super.observeData();
        if (listObserver == null) {
            listObserver = new Observer<PagedList<T>>() {
                @Override
                public void onChanged(PagedList<T> pagedList) {
                    submitList(pagedList);
                }
            };
        }
        if (viewModel != null) {
            // Observed with the fragment as lifecycle owner, so list updates are delivered only
            // while the fragment is at least started.
            viewModel.getPagedList().observe(fragment, listObserver);
        }
    }

    @Override
    protected <D extends Dialog> D createDialog(FragmentActivity activity) {
        return null;
    }

    @Override
    protected boolean usesLoadingDialog() {
        return false;
    }
}
