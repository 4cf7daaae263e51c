package com.netease.cloudmusic.common.nova.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that loads its list page by page: when the last row scrolls into view and loading
 * more is enabled, it calls {@link #loadData(boolean)}, shows a loading row after the items and
 * hands each loaded page to its {@link NovaAdapter}.
 */
public class NovaRecyclerView<T> extends RecyclerView {

    private boolean firstLoad = true;
    private boolean loading;
    private boolean refreshing;
    private boolean loadMoreEnabled;

    public NovaRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NovaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (canLoadMore()) {
                    // Scroll callbacks also come at the end of a layout pass, when the adapter may
                    // not be changed: the load starts right after it.
                    post(() -> {
                        if (canLoadMore()) {
                            loadData(true);
                        }
                    });
                }
            }
        });
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && !loading && !firstLoad && isLastRowVisible();
    }

    private boolean isLastRowVisible() {
        Adapter<?> adapter = getAdapter();
        LayoutManager manager = getLayoutManager();
        if (adapter == null || manager == null || manager.getChildCount() == 0) {
            return false;
        }
        View last = manager.getChildAt(manager.getChildCount() - 1);
        return last != null && getChildAdapterPosition(last) >= adapter.getItemCount() - 1;
    }

    @SuppressWarnings("unchecked")
    protected NovaAdapter<T, ?> getMAdapter() {
        return (NovaAdapter<T, ?>) getAdapter();
    }

    /**
     * True until the first page has arrived (or failed); reset() makes the next load a first load
     * again.
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * True while a load started after reset() is running, i.e. the list is being reloaded.
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        NovaAdapter<T, ?> adapter = getMAdapter();
        if (adapter != null) {
            adapter.setLoadState(false, true);
        }
    }

    /**
     * Starts loading the next page: marks the list loading, shows the loading row when asked and
     * calls loadList.
     */
    public void loadData(boolean showLoad) {
        loading = true;
        showLoading(showLoad);
        loadList(showLoad);
    }

    /**
     * Loads one page; subclasses fetch it and report through onLoadSuccess or onLoadFail.
     */
    public void loadList(boolean showLoad) {
    }

    public void showLoading(boolean showLoad) {
        NovaAdapter<T, ?> adapter = getMAdapter();
        if (adapter != null) {
            adapter.setLoadState(showLoad, !loadMoreEnabled && !firstLoad);
        }
    }

    /**
     * A page arrived: its rows are appended after the current ones and the loading row goes away.
     */
    public void onLoadSuccess(List<?> data) {
        loading = false;
        firstLoad = false;
        refreshing = false;
        NovaAdapter<T, ?> adapter = getMAdapter();
        if (adapter != null) {
            adapter.setLoadState(false, !loadMoreEnabled);
            if (data != null) {
                //noinspection unchecked
                adapter.appendItems((List<T>) data);
            }
        }
    }

    public void onLoadFail(Throwable error) {
        loading = false;
        firstLoad = false;
        refreshing = false;
        NovaAdapter<T, ?> adapter = getMAdapter();
        if (adapter != null) {
            adapter.setLoadState(false, false);
        }
    }

    /**
     * Clears the rows and makes the next load a first load that reloads the list.
     */
    public void reset() {
        firstLoad = true;
        loading = false;
        refreshing = true;
        loadMoreEnabled = false;
        NovaAdapter<T, ?> adapter = getMAdapter();
        if (adapter != null) {
            adapter.setLoadState(false, false);
            // cleared in place: adapters may ignore an empty setItems (the home feed keeps its rows)
            adapter.itemList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public static class NovaViewHolder extends RecyclerView.ViewHolder {
        public NovaViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public Context getContext() {
            return itemView.getContext();
        }
    }

    /**
     * The row shown after the items while a page loads. Adapters that make their own loading row
     * (view type 1) have its holder implement StateListener to follow the load state.
     */
    public static class LoadNovaViewHolder extends NovaViewHolder {

        public interface StateListener {
            void onLoadStateChanged(boolean visible, boolean isReachEnd);
        }

        public LoadNovaViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter over a list of items ("normal" rows) followed by the loading row (view type 1) while
     * a page loads. Subclasses create and bind the normal rows.
     */
    public abstract static class NovaAdapter<T, VH extends NovaViewHolder> extends RecyclerView.Adapter<NovaViewHolder> {

        public static final int TYPE_LOAD = 1;

        protected final List<T> itemList = new ArrayList<>();
        private boolean loadVisible;
        private boolean reachEnd;

        public List<T> getItems() {
            return itemList;
        }

        public T getItem(int position) {
            return itemList.get(position);
        }

        public int getNormalItemCount() {
            return itemList.size();
        }

        public void setItems(List<T> items) {
            List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<>(items);
            itemList.clear();
            itemList.addAll(copy);
            notifyDataSetChanged();
        }

        public void appendItems(List<T> items) {
            if (items == null || items.isEmpty()) {
                return;
            }
            int start = itemList.size();
            itemList.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }

        public void addItem(int position, T item) {
            itemList.add(position, item);
            notifyItemInserted(position);
        }

        public void replaceItem(int position, T item) {
            itemList.set(position, item);
            notifyItemChanged(position);
        }

        /**
         * Shows or hides the loading row; isReachEnd tells its holder that no page follows.
         */
        public void setLoadState(boolean visible, boolean isReachEnd) {
            boolean wasVisible = loadVisible;
            loadVisible = visible;
            reachEnd = isReachEnd;
            if (wasVisible && !visible) {
                notifyItemRemoved(itemList.size());
            } else if (!wasVisible && visible) {
                notifyItemInserted(itemList.size());
            } else if (visible) {
                notifyItemChanged(itemList.size());
            }
        }

        protected int getNormalItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateNormalViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindNormalViewHolder(VH holder, int position);

        @Override
        public int getItemCount() {
            return itemList.size() + (loadVisible ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (loadVisible && position == itemList.size()) {
                return TYPE_LOAD;
            }
            return getNormalItemViewType(position);
        }

        @NonNull
        @Override
        public NovaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD) {
                ProgressBar progress = new ProgressBar(parent.getContext());
                progress.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new LoadNovaViewHolder(progress);
            }
            return onCreateNormalViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull NovaViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_LOAD) {
                if (holder instanceof LoadNovaViewHolder.StateListener) {
                    ((LoadNovaViewHolder.StateListener) holder).onLoadStateChanged(loadVisible, reachEnd);
                } else {
                    holder.itemView.setVisibility(loadVisible ? View.VISIBLE : View.GONE);
                }
                return;
            }
            onBindNormalViewHolder((VH) holder, position);
        }
    }
}
