/*
 * Creates paging data sources and lets callers edit the list they serve from any thread. Each edit
 * becomes a ListOperation queued in cachedOperation, and the current source is asked to refresh,
 * at most once per create() cycle through pending. create() builds a source with realCreate and
 * posts it on a LiveData when it is a DataProvider. When it is a ListOperator, create() copies
 * lastDataSource into it and replays the queued operations before making it current. Shared state
 * changes under the queue's lock.
 */
package com.netease.cloudmusic.common.list.change;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.netease.cloudmusic.logging.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class ObservableDataSourceFactory<P, K, T> extends DataSource.Factory<K, T> implements ListOperator<T> {
    /**
     * Source the next created source copies. Each edit sets it, and create() clears it unless
     * another edit arrived meanwhile.
     */
    @Nullable
    private volatile ListOperator<T> lastDataSource;
    /**
     * Latest source that was a ListOperator. It is volatile because refresh, retry and
     * getInnerCache read it without the lock.
     */
    @Nullable
    private volatile ListOperator<T> mDataSource;
    /**
     * True once a refresh was requested and create() has not yet finished, so a burst of edits
     * causes one refresh, not one per edit.
     */
    private volatile boolean pending = false;
    private P param;
    private MutableLiveData<DataProvider<List<T>>> dataSourceLiveData;

    /**
     * Edits waiting for the next create(). It is also the lock guarding pending and both source
     * fields.
     */
    private final Queue<ListOperation<T>> cachedOperation;

    public ObservableDataSourceFactory(P param) {
        this.param = param;
        this.dataSourceLiveData = new MutableLiveData<>();
        this.cachedOperation = new LinkedList<>();
    }

    /**
     * Refreshes only when a source exists. With none yet, edits wait in the queue for the first
     * create().
     */
    private void handleOfferQueue() {
        synchronized (cachedOperation) {
            if (mDataSource != null) {
                lastDataSource = mDataSource;
                if (!pending) {
                    mDataSource.refresh();
                    pending = true;
                }
            }
        }
    }

    public void batch(OperationBatch<T> batch) {
        synchronized (cachedOperation) {
            // Batching is not implemented and always fails.
            throw null;
        }
    }

    @Override
    public void change(int index, T object) {
        this.changeRange(index, Collections.singletonList(object));
    }

    @AnyThread
    public void changeRange(int index, List<? extends T> objects) {
        // Copied so later changes to the caller's list do not alter the queued operation.
        List<T> set = new ArrayList<>(objects);
        synchronized (cachedOperation) {
            cachedOperation.offer(new ListReplaceChange<>(index, set));
            if (mDataSource != null) {
                lastDataSource = mDataSource;
            }
            handleOfferQueue();
        }
    }

    @Override
    public void clear() {
        synchronized (cachedOperation) {
            cachedOperation.clear();
            cachedOperation.offer(new ClearChange<>());
            if (mDataSource != null) {
                lastDataSource = mDataSource;
            }
            handleOfferQueue();
        }
    }

    @NonNull
    @Override
    public DataSource<K, T> create() {
        synchronized (cachedOperation) {
            pending = false;
        }
        DataSource<K, T> result = this.realCreate(param);

        // postValue lets create() run off the main thread.
        if (result instanceof DataProvider) {
            dataSourceLiveData.postValue((DataProvider<List<T>>) result);
        }

        if (result instanceof ListOperator) {
            synchronized (cachedOperation) {
                ((ListOperator<T>) result).copy(lastDataSource);
                // Drains the queue in arrival order, so it is empty after this block.
                while (!cachedOperation.isEmpty()) {
                    ((ListOperator<T>) result).operate(cachedOperation.poll());
                }
                mDataSource = (ListOperator<T>) result;
                // pending is true here only if an edit came in after the reset above, so the next
                // source must copy this one. Otherwise there is nothing newer to copy.
                if (pending) {
                    lastDataSource = mDataSource;
                } else {
                    lastDataSource = null;
                }
                pending = false;
            }
        }

        return result;
    }

    public MutableLiveData<DataProvider<List<T>>> getDataSourceLiveData() {
        return this.dataSourceLiveData;
    }

    /**
     * @return 获取内部的已有的list
     */
    public List<T> getInnerCache() {
        // Only a LimitOffsetDataSource yields a snapshot. Any other source, or none yet, yields
        // null.
        if (mDataSource instanceof LimitOffsetDataSource) {
            return ((LimitOffsetDataSource<?, T>) mDataSource).getSnapshotList();
        }
        return null;
    }

    @Override
    public void insert(int index, T object) {
        this.insertRange(index, Collections.singletonList(object));
    }

    @Override
    @AnyThread
    public void insertRange(int index, List<? extends T> objects) {
        List<T> set = new ArrayList<>(objects);
        synchronized (cachedOperation) {
            cachedOperation.offer(new InsertChange<>(index, set));
            if (mDataSource != null) {
                lastDataSource = mDataSource;
            }
            handleOfferQueue();
        }
    }

    @Override
    public List<T> list() {
        // ListOperator.list() is non-null for Kotlin callers: no list yet reads as an empty one.
        List<T> list = getInnerCache();
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public void operate(@Nullable ListOperation<T> listOperation) {
        // Unlike the other edits, this refreshes without the pending check, so each call requests
        // its own refresh.
        synchronized (cachedOperation) {
            cachedOperation.offer(listOperation);
            if (mDataSource != null) {
                lastDataSource = mDataSource;
                mDataSource.refresh();
            }
        }
    }

    @Override
    public void refresh() {
        // Does nothing before the first create() has produced a source.
        if (mDataSource != null) {
            mDataSource.refresh();
        }
    }

    public void remove(int index) {
        removeRange(index, 1);
    }

    @Override
    @AnyThread
    public void removeRange(int start, int count) {
        // A count of zero or less is logged and returns before queuing, as with removeRange(4, 0).
        if (count <= 0) {
            try {
                AppLogger.getInstance().logInfo("invalid remove range. range = " + count);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        synchronized (cachedOperation) {
            cachedOperation.offer(new ListRangeRemover<>(start, count));
            if (mDataSource != null) {
                lastDataSource = mDataSource;
            }
            handleOfferQueue();
        }
    }

    @Override
    public void retry() {
        if (mDataSource != null) {
            mDataSource.retry();
        }
    }

    @Override
    @AnyThread
    public void set(List<? extends T> list) {
        List<T> set = new ArrayList<>(list);
        synchronized (cachedOperation) {
            // Earlier queued edits are dropped because the full replacement supersedes them, so
            // insert then set replays only the replacement.
            cachedOperation.clear();
            cachedOperation.offer(new ListReplacer<>(set));
            if (mDataSource != null) {
                lastDataSource = mDataSource;
            }
            handleOfferQueue();
        }
    }

    protected abstract DataSource<K, T> realCreate(P param);
}
