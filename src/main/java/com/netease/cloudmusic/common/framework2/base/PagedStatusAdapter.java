/*
 * PagedListAdapter that appends one status row after the paged items while the load state is
 * LOADING, EMPTY, ERROR or NOMORE. getItemCount, getItemViewType and updateLoadState keep that row
 * at the last position. When the state moves into or between these states, the matching insert,
 * change or remove notification is sent. Subclasses create and bind only data rows, because view
 * holder creation and binding are final and route the status type to StatusViewHolder. An item
 * that is an AbsModel is diffed through its own checks; any other item is diffed by identity.
 */
package com.netease.cloudmusic.common.framework2.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.common.framework.AbsModel;
import com.netease.cloudmusic.common.list.ItemBinder;
import com.netease.cloudmusic.common.list.change.LoadState;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.module.base.adapter.ItemProvider;

public abstract class PagedStatusAdapter<T, VH extends RecyclerView.ViewHolder> extends PagedListAdapter<T, RecyclerView.ViewHolder> implements ItemProvider<T> {
    protected ItemBinder<T> dataSource;
    protected View.OnClickListener retryListener;
    /**
     * null or READY means there is no status row; only updateLoadState assigns this field.
     */
    protected LoadState loadState;
    private String statusMessage;
    private View statusView;

    protected PagedStatusAdapter() {
        this(null);
    }

    protected PagedStatusAdapter(ItemBinder dataSource) {
        this(dataSource, null);
    }

    protected PagedStatusAdapter(ItemBinder dataSource, View.OnClickListener retryListener) {
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                // Only the old item's type is checked, so an AbsModel decides sameness against any
                // new item.
                if (oldItem instanceof AbsModel) {
                    return ((AbsModel) oldItem).areItemsTheSame(newItem);
                }
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                if (oldItem instanceof AbsModel) {
                    return ((AbsModel) oldItem).areContentsTheSame(newItem);
                }
                // Non-AbsModel items have no content check, so identical references count as
                // unchanged contents.
                return areItemsTheSame(oldItem, newItem);
            }
        });
        this.dataSource = dataSource;
        this.retryListener = retryListener;
    }

    protected PagedStatusAdapter(ItemBinder<T> dataSource, View.OnClickListener retryListener, DiffUtil.ItemCallback<T> diffUtil) {
        super(diffUtil);
        this.dataSource = dataSource;
        this.retryListener = retryListener;
    }

    /**
     * Counts only the paged items, excluding the status row that getItemCount adds.
     */
    public int getDataItemCount() {
        return super.getItemCount();
    }


    @Override
    public T getItemAt(int position) {
        // Out-of-range positions, including the status row's position, give null: with 10 items,
        // position 10 returns null.
        if (getDataItemCount() <= position || position < 0) {
            return null;
        }
        return getItem(position);
    }

    public abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(@NonNull VH holder, int position);

    protected StatusViewHolder createStatusViewHolder(Context context) {
        return new StatusViewHolder(context, retryListener);
    }

    @MainThread
    public void setLoadState(LoadState state) {
        // Clearing statusView makes the status row fall back to the message display on its next
        // bind.
        statusView = null;
        updateLoadState(state, "");
    }

    @Override
    public final int getItemCount() {
        int size = getDataItemCount();
        // With 10 items in a status state the count is 11, and position 10 is the status row.
        if (isStatusState(loadState)) {
            size++;
        }
        return size;
    }

    /**
     * Data rows must not return this value from getCustomItemViewType, or onCreateViewHolder would
     * build a status holder for them.
     */
    static final int TYPE_STATUS = 1;

    @Override
    public int getItemViewType(int position) {
        if (isStatusState(loadState) && position == getItemCount() - 1) {
            return TYPE_STATUS;
        } else {
            return getCustomItemViewType(position);
        }
    }

    public int getCustomItemViewType(int position) {
        // Default type for every data row; subclasses with several row types override this.
        return 100;
    }

    @MainThread
    public void updateLoadState(LoadState newState, String message) {
        LoadState oldState = loadState;
        // Repeating the current state sends no notification and keeps the old message.
        if (oldState == newState) {
            return;
        }
        if (isStatusState(oldState) || !isStatusState(newState)) {//oldState is status or newState is not status
            // Moving from one status state to another keeps the row and refreshes it in place at
            // the last position.
            if (isStatusState(loadState) && isStatusState(newState)) {//oldState is status and newState is status
                loadState = newState;
                statusMessage = message;
                notifyItemChanged(getItemCount() - 1);
            } else if (isStatusState(loadState) && !isStatusState(newState)) {//oldState is status and newState is not status
                loadState = newState;
                statusMessage = message;
                notifyItemRemoved(getItemCount() - 1);
            }
        } else {//oldState is not status and newState is status
            // Entering a status state adds the row. loadState is set first, so getItemCount() - 1
            // is the new row's position, for example 10 with 10 items.
            loadState = newState;
            statusMessage = message;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    protected boolean isStatusState(LoadState state) {
        return state == LoadState.LOADING
                || state == LoadState.EMPTY
                || state == LoadState.ERROR
                || state == LoadState.NOMORE;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATUS) {
            return createStatusViewHolder(parent.getContext());
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_STATUS) {
            // A custom status view takes precedence over the message, and setLoadState clears it.
            if (statusView != null) {
                ((StatusViewHolder) holder).setCustomView(loadState, statusView);
            } else {
                ((StatusViewHolder) holder).show(loadState, statusMessage);
            }
        } else {
            bindItemViewHolder((VH) holder, position);
        }
        // Runs for status rows and data rows alike.
        ClickTracker.bindViewHolder(holder, position);
    }
}
