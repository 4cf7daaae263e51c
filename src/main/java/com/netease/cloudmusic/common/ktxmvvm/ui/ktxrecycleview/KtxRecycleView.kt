/*
 * Paged list view driven by a view model. bindViewModel stores the view model, then waits for the
 * resumed lifecycle to observe the list LiveData and, if asked, start the first load. loadList
 * launches a fetch in the view model's scope; results come back through the LiveData observer,
 * which updates nextParam, the adapter items and the load-more state. The mListLoading flag blocks
 * overlapping fetches and is cleared only by onLoadSuccess or onLoadFail. bindViewModel must run
 * before any load, since vm is lateinit.
 */
package com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.framework2.base.LifeCycleComponent
import com.netease.cloudmusic.common.fragment.easyObserve
import com.netease.cloudmusic.common.fragment.getLifecycleOwner
import com.netease.cloudmusic.common.fragment.getMyFragment
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.log.Logger2
import kotlinx.coroutines.launch

//分页展示
abstract class KtxRecycleView<VM : BaseViewModel> : NovaRecyclerView<Any>, LifeCycleComponent {

    protected lateinit var vm: VM

    /**
     * Page cursor for the next fetch, replaced by the page carried in each progress, cache or
     * server result and restored by reset.
     */
    var nextParam: ApiPage

    open var mLoadImmediateWhenStarted = false

    /**
     * Set when a fetch starts; the progress and cache callbacks leave it set, and only the server
     * and error paths clear it.
     */
    @Volatile
    protected var mListLoading = false

    /**
     * Resolved on first access from the view's context, and binds itself to this view as a side
     * effect; PUBLICATION lets concurrent first reads each run the block, but all readers get the
     * first stored owner.
     */
    val lifecycleOwner: LifecycleOwner by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val context = context
        val owner = getLifecycleOwner(context)
        Logger2.log("lifecycleOwner $owner")
        bindLifecycleOwner(owner)
        owner
    }

    protected val lifecycleScope: LifecycleCoroutineScope by lazy(LazyThreadSafetyMode.PUBLICATION) {
        val scope = lifecycleOwner.lifecycleScope
        Logger2.log("lifecycleScope $scope")
        scope
    }

    protected abstract fun getLoadListLiveData(): LoadListLiveData

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    protected abstract fun initViews()

    /**
     * initViews runs before nextParam is assigned, and createInitialPage is called during
     * construction, so overrides of both must not read subclass fields or nextParam.
     */
    init {
        initViews()
        nextParam = createInitialPage()
    }

    open fun createInitialPage(): ApiPage {
        return ApiPage(20, "", true)
    }

    private fun getViewModelContext(): Any {
        return getMyFragment(context) ?: context
    }

    fun bindViewModel(vm: VM) {
        this.vm = vm
        onVMBind()
    }

    override fun bindLifecycleOwner(owner: LifecycleOwner) {
        super.bindLifecycleOwner(owner)
    }

    open fun onVMBind() {
        // The block waits until the owner is resumed, so observation and any immediate load start
        // only then, once per bindViewModel call.
        lifecycleScope.launchWhenResumed {
            observeLoadList()
            if (mLoadImmediateWhenStarted) {
                load(true)
            }
        }
    }

    open fun getDelayContext(): Any? {
        return null
    }

    @CallSuper
    open fun observeLoadList() {
        // In the error and server callbacks, isFirstLoad is read before the success or fail
        // handlers run, so the hooks get the value from before this result.
        getLoadListLiveData().easyObserve(lifecycleOwner,
            scope = { getDelayContext() },
            error = {
                val firstLoad = isFirstLoad
                onLoadFail(it.error)
                onLoadError(it.error, firstLoad)
            },
            loading = {
                showLoading(true)
            },
            progress = { data, _ ->
                nextParam = data.page
                Logger2.log("KtxRecycleView_Params： $nextParam")
                mAdapter.setItems(data.records)
            },
            cache = {
                Logger2.log("KtxRecycleView_Params： from cache")
                nextParam = it.page
                Logger2.log("KtxRecycleView_Params： $nextParam")
                mAdapter.setItems(it.records)
                onCacheLoaded(it.records)
            },
            server = {
                Logger2.log("KtxRecycleView_Params：from server")
                nextParam = it.page
                Logger2.log("KtxRecycleView_Params： $nextParam")
                val firstLoad = isFirstLoad
                dispatchPageResult(it)
                onDataLoaded(it, firstLoad)
            })
    }

    @CallSuper
    protected open fun onLoadError(error: Throwable?, isFirstLoad: Boolean) {
        error?.printStackTrace()
    }

    open fun onCacheLoaded(data: List<Any>) {}
    open fun onDataLoaded(data: ApiPageResult<Any>, isFirstLoad: Boolean) {}

    /**
     * Server results go through onLoadSuccess, which also clears the loading flag; load-more stays
     * on only while the page reports more.
     */
    private fun dispatchPageResult(data: ApiPageResult<Any>) {
        onLoadSuccess(data.records)
        if (data.page.more) {
            enableLoadMore()
        } else {
            disableLoadMore()
        }
    }

    /**
     * First load shows the loading state; later calls reload only when forced, after reset
     * restores the first page, and otherwise do nothing.
     */
    open fun load(forceRefresh: Boolean) {
        if (isFirstLoad) {
            loadList(true)
        } else if (forceRefresh) {
            reset()
            loadList(false)
        }
    }

    protected abstract suspend fun fetchPageSuspend()
    protected open suspend fun fetchPageOrCacheSuspend() {
        fetchPageSuspend()
    }

    final override fun loadList(showLoad: Boolean) {
        // Calls made while a fetch is in flight are dropped with a warning, not queued.
        if (mListLoading) {
            Logger2.warn("loading")
            return
        }
        mListLoading = true
        // Runs in the view model's scope, so the fetch is tied to the view model rather than to
        // the view's lifecycle.
        vm.viewModelScope.launch {
            // Later pages always come from fetchPageSuspend; only the first load may use the cache
            // path, whose result replaces the whole list.
            if (!isFirstLoad) {
                fetchPageSuspend()
            } else {
                fetchPageOrCacheSuspend()
            }
        }
    }

    final override fun onLoadSuccess(data: List<*>?) {
        mListLoading = false
        super.onLoadSuccess(data)
    }

    final override fun onLoadFail(error: Throwable?) {
        mListLoading = false
        super.onLoadFail(error)
    }

    override fun reset() {
        super.reset()
        nextParam = createInitialPage()
    }
}
