/*
 * Serves a paged list through Android Paging, loading pages from the subclass's fetchPage and
 * keeping every loaded item in a SnapshotList that survives source invalidation via copy.
 * loadInitial either replays the snapshot after local edits or runs prepare, fetchPage and
 * onLoaded on a fresh PageData. loadRange keeps fetching with the same PageData while hasMore is
 * true. Each load posts loading, success, empty, no-more or error states to resultLiveData, and a
 * failed load stores a runnable that retry re-submits. Snapshot writes are posted to the main
 * thread, while fetches block the paging thread on the IO dispatcher.
 */
package com.netease.cloudmusic.common.list.change

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.common.framework2.meta.PageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

abstract class LimitOffsetDataSource<P, T>(private val key: P, private val scope: CoroutineScope) :
    PositionalDataSource<T>(),
    ListOperator<T>,
    DataProvider<List<T>> {

    private val resultLiveData = MutableLiveData<Resource<List<T>>>()
    /**
     * Decides whether loadRange calls fetchPage at all; it is set by each completed page and
     * copied across sources.
     */
    private var hasMore = false
    /**
     * Paging cursor handed to fetchPage; it is replaced only in loadInitial, so loadRange
     * continues from whatever the subclass left in it.
     */
    private var pageData = PageData()
    private var snapshot: SnapshotList<T>? = null
    /**
     * Set by operate and read once by the next loadInitial, which posts it and then resets it to
     * READY.
     */
    private var loadState: LoadState = LoadState.READY
    /**
     * Cleared when each load starts and set only in a catch block, so retry does nothing unless
     * the latest load failed.
     */
    private var retryRunnable: Runnable? = null
    val snapshotList: List<T>?
        get() = snapshot?.items

    /**
     * Creates the snapshot lazily, bound to this source, on first access.
     */
    private val mSnapShot: SnapshotList<T>
        get() {
            if (snapshot == null)
                snapshot = SnapshotList(this)
            return snapshot!!
        }

    override fun change(index: Int, item: T) {
        // ListOperator's default body is empty, so this call changes nothing here; snapshot edits
        // are made through operate.
        super<ListOperator>.change(index, item)
    }

    override fun list(): MutableList<T> = mSnapShot.list()

    override fun clear() {
        super<ListOperator>.clear()
    }

    /**
     * Only another LimitOffsetDataSource is accepted; its snapshot object is shared rather than
     * duplicated, and its ds is pointed at this source.
     */
    override fun copy(o: ListOperator<T>?) {
        if (o is LimitOffsetDataSource<*, *>) {
            val actual = o as LimitOffsetDataSource<P, T>
            this.hasMore = actual.hasMore
            this.pageData = actual.pageData
            snapshot = actual.snapshot
            snapshot?.ds = this
        }
    }

    override fun getData(): LiveData<Resource<List<T>>> {
        return resultLiveData
    }

    override fun insert(index: Int, item: T) {
        super<ListOperator>.insert(index, item)
    }

    override fun insertRange(index: Int, items: List<T>) {
        super<ListOperator>.insertRange(index, items)
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        try {
            // With cached items, or after a clear, the snapshot is served without a fetch; for
            // example, after an InsertChange the list is posted once with INSERTED, and later
            // loads post nothing until another edit.
            if (mSnapShot.list().isNotEmpty() || loadState == LoadState.CLEAR) {
                when (loadState) {
                    LoadState.INSERTED, LoadState.SET, LoadState.REMOVED, LoadState.CHANGE, LoadState.CLEAR -> {
                        resultLiveData.postValue(Resource(loadState, mSnapShot.list(), null))
                        loadState = LoadState.READY
                    }
                    else -> {
                    }
                }
                // The callback gets a copy, so later snapshot edits do not alter the list that
                // paging holds.
                callback.onResult(ArrayList(mSnapShot.list()), 0)
                return
            }
            // runBlocking holds the paging thread until the IO-dispatched fetch finishes, so the
            // callback is reached before loadInitial returns.
            runBlocking(scope.coroutineContext.plus(Dispatchers.IO)) {
                resultLiveData.postValue(Resource.factory.loadingData(null))
                retryRunnable = null
                var loadResult: LoadResult<T>? = null
                try {
                    // A fresh PageData is created before prepare, so every initial load starts
                    // from the first page.
                    pageData = PageData()
                    prepare(pageData)

                    loadResult = fetchPage(key, pageData)
                    loadResult.error?.let { throw it }

                    // Codes outside 200..299 go to the catch block with loadResult already set;
                    // for example, a 404 is posted as an error that carries code 404 and the
                    // result's message.
                    if (loadResult.code !in 200..299) {
                        throw Throwable()
                    }

                    var data: List<T>? = loadResult.data

                    // A result marked as the end counts as success even when it has no data, and
                    // it sets hasMore to true.
                    if (!data.isNullOrEmpty() || loadResult.isEnd) {
                        hasMore = loadResult.hasMore() || loadResult.isEnd
                        resultLiveData.postValue(Resource.factory.successDefault(data, key))
                    } else {
                        data = emptyList()
                        hasMore = false
                        resultLiveData.postValue(Resource.factory.empty())
                    }

                    // Int.MAX_VALUE makes paging treat the list as unbounded; loadRange ends it
                    // through hasMore, and an empty first page reports 0.
                    val total = if (data.isNullOrEmpty()) 0 else Int.MAX_VALUE
                    val firstLoad = if (data == null) ArrayList<T>() else ArrayList(data)
                    // SnapshotList edits are marked main-thread, so the insert is posted there and
                    // skipped if the source has been invalidated meanwhile.
                    TaskExecutor.runOnMainThread(Runnable {
                        if (!isInvalid) {
                            mSnapShot.insertList(firstLoad, 0)
                        }
                    })
                    if (!loadResult.isSuccess)
                        callback.onResult(firstLoad, 0, total)

                    onLoaded(pageData, loadResult)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Retrying replays the same params and callback.
                    retryRunnable = Runnable { loadInitial(params, callback) }
                    resultLiveData.postValue(
                        Resource.factory.error(
                            e,
                            null,
                            loadResult?.code ?: 0,
                            loadResult?.message,
                            key
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            // Exceptions from runBlocking or the callback are only logged, so paging never sees
            // them.
            e.printStackTrace()
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        try {
            runBlocking(scope.coroutineContext.plus(Dispatchers.IO)) {
                retryRunnable = null
                // When no more pages exist, an empty result is returned and fetchPage is not
                // called.
                if (hasMore.not()) {
                    resultLiveData.postValue(Resource.factory.noMore())
                    callback.onResult(emptyList())
                    return@runBlocking
                } else {
                    resultLiveData.postValue(Resource.factory.loadingData(null))
                }
                var loadResult: LoadResult<T>? = null
                try {
                    loadResult = fetchPage(key, pageData)
                    loadResult.error?.let { throw it }

                    if (loadResult.code !in 200..299) {
                        throw Throwable()
                    }
                    // An empty list is turned into null, so one null check below covers both
                    // cases.
                    val data = loadResult.data?.takeIf { it.isNotEmpty() }
                    hasMore = if (data.isNullOrEmpty()) {
                        false
                    } else {
                        loadResult.hasMore()
                    }
                    data?.let {
                        resultLiveData.postValue(Resource.factory.successDefault(it, key))
                    } ?: run {
                        resultLiveData.postValue(Resource.factory.noMore())
                    }
                    val result = data ?: emptyList()
                    val itemList = result.toMutableList()
                    TaskExecutor.runOnMainThread(Runnable {
                        if (!isInvalid) {
                            // The page is inserted at startPosition; SnapshotList appends it when
                            // that position is past its current size.
                            mSnapShot.insertList(itemList, params.startPosition)
                        }
                    })
                    if (!loadResult.isSuccess)
                        callback.onResult(itemList)

                    onLoaded(pageData, loadResult)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    retryRunnable = Runnable { loadRange(params, callback) }
                    resultLiveData.postValue(
                        Resource.factory.error(
                            e,
                            null,
                            loadResult?.code ?: 0,
                            loadResult?.message,
                            key
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun operate(m: ListOperation<T>?) {
        m?.let {
            // Applies the change straight to the snapshot list, then records its kind for the next
            // loadInitial; unmatched operation types leave loadState unchanged.
            it.applyTo(mSnapShot.items)

            when (it) {
                is InsertChange<*> -> {
                    loadState = LoadState.INSERTED
                }
                is ListRangeRemover<*> -> {
                    loadState = LoadState.REMOVED
                }
                is ClearChange<*> -> {
                    loadState = LoadState.CLEAR
                }
                is ListReplacer<*> -> {
                    loadState = LoadState.SET
                }
                is ListReplaceChange<*> -> {
                    loadState = LoadState.CHANGE
                }
                is SimpleListOperation<*> -> {
                    loadState = LoadState.BATCH
                }
            }
        }
    }

    override fun refresh() {
        // After invalidation, paging needs a new source, and copy lets that source take over the
        // snapshot.
        invalidate()
    }

    override fun removeRange(index: Int, count: Int) {
        super<ListOperator>.removeRange(index, count)
    }

    @SuppressLint("CheckResult")
    override fun retry() {
        retryRunnable?.let {
            TaskExecutor.execute(it)
        }
    }

    override fun set(items: List<T>) {
        super<ListOperator>.set(items)
    }

    protected abstract fun prepare(pageData: PageData)

    protected abstract suspend fun fetchPage(key: P, pageData: PageData?): LoadResult<T>

    protected abstract fun onLoaded(pageData: PageData, loadResult: LoadResult<T>)

}
