/*
 * Holds the background and foreground pick lists for a live room and the current pick in each.
 * Each list starts with one fixed entry (an add entry for backgrounds, a none entry for
 * foregrounds), followed by items from BackgroundDataSource. Each distinct pick is written to an
 * inter-process wrapper, and every rebuild of the lists reselects items whose materialId matches
 * the stored pick. Added or removed backgrounds go to the data source before the local list is
 * replaced.
 */
package com.netease.cloudmusic.live.demo.background.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.interprocess.InterProcessMgr
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.core.livedata.observeForeverDefault
import com.netease.cloudmusic.live.demo.background.meta.BackgroundResult
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper
import com.netease.cloudmusic.live.demo.background.utils.BackgroundStoreInterfaceRpcWrapper
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem

class BackgroundViewModel : BaseViewModel() {

    private val backgroundListData = MutableLiveData<List<BackgroundWrapper>>()
    val backgroundList: LiveData<List<BackgroundWrapper>> = backgroundListData

    private val foregroundListData = MutableLiveData<List<BackgroundWrapper>>()
    val foregroundList: LiveData<List<BackgroundWrapper>> = foregroundListData

    private val selectedBackgroundData = MutableLiveData<BackgroundItem>()
    /**
     * distinctUntilChanged means observers, including the write-back in init, run only when the
     * picked item changes by equals.
     */
    val selectedBackground: LiveData<BackgroundItem> = selectedBackgroundData.distinctUntilChanged()

    private val selectedForegroundData = MutableLiveData<BackgroundItem>()
    val selectedForeground: LiveData<BackgroundItem> = selectedForegroundData.distinctUntilChanged()

    /**
     * The service lookup runs on first access and may yield null, so every use goes through a safe
     * call.
     */
    private val rpcWrapperLazy = lazy {
        InterProcessMgr.getInstance().getWrapperService(
            BackgroundStoreInterfaceRpcWrapper::class.java,
            "main"
        )
    }

    private val rpcWrapper: BackgroundStoreInterfaceRpcWrapper?
        get() = rpcWrapperLazy.value

    /**
     * Snapshot of the stored picks taken at construction, before any new pick is written back;
     * isDifferentFromLast compares against it.
     */
    private var lastBackground: BackgroundItem? = rpcWrapper?.lastBackground
    private var lastForeground: BackgroundItem? = rpcWrapper?.lastForeground

    private val backgroundManagerLazy = lazy {
        BackgroundDataSource(viewModelScope).apply {
            // The observer is registered once, when the data source is first built, and both
            // success and error pass the result's data to applyResult.
            mediator.observeForeverDefault(
                showErrors = false,
                onSuccess = { applyResult(it?.data) },
                onError = { applyResult(it?.data) }
            )
        }
    }

    private val backgroundManager: BackgroundDataSource
        get() = backgroundManagerLazy.value

    init {
        // Writing each pick back lets later calls to applyResult reselect it after a reload.
        selectedBackground.observeForever {
            rpcWrapper?.lastBackground = it
        }
        selectedForeground.observeForever {
            rpcWrapper?.lastForeground = it
        }
        // Runs before load so both lists already hold their fixed leading entry before any data
        // arrives.
        applyResult(null)
        backgroundManager.load()
    }

    private fun applyResult(result: BackgroundResult?) {
        backgroundList@ run {
            val backgroundListWrapper = mutableListOf<BackgroundWrapper>()
            backgroundListWrapper.add(BackgroundWrapper.createAdd())
            result?.backgroundAnimateList?.map { BackgroundWrapper(it) }?.let {
                backgroundListWrapper.addAll(it)
            }
            backgroundListWrapper.forEach {
                // Matches against the stored value rather than lastBackground, so picks made in
                // this session survive a reload; if several items match, all are flagged and the
                // last one becomes the selected item.
                if (it.item.materialId == rpcWrapper?.lastBackground?.materialId) {
                    it.selected.set(true)
                    selectedBackgroundData.value = it.item
                }
            }
            backgroundListData.value = backgroundListWrapper
        }

        foregroundList@ run {
            val foregroundListWrapper = mutableListOf<BackgroundWrapper>()
            foregroundListWrapper.add(BackgroundWrapper.createNone())
            result?.foregroundAnimateList?.map { BackgroundWrapper(it) }?.let {
                foregroundListWrapper.addAll(it)
            }
            foregroundListWrapper.forEach {
                if (it.item.materialId == rpcWrapper?.lastForeground?.materialId) {
                    it.selected.set(true)
                    selectedForegroundData.value = it.item
                }
            }
            foregroundListData.value = foregroundListWrapper
        }
    }

    /**
     * Expects backgroundList to be set, which applyResult in init ensures.
     */
    private fun addBackgroundItem(item: BackgroundItem) {
        val wrapper = backgroundList.value!!.toMutableList()
        val existItem = wrapper.find { it.item.materialId == item.materialId }
        if (existItem == null) {
            val newItem = BackgroundWrapper(item)
            backgroundManager.insert(item)
            // With [add, remote, local] where the local item is not default, the new item goes to
            // index 2, ahead of the existing local items; if no such item exists, it is appended.
            val index = wrapper.indexOfFirst { it.item.local && !it.item.default }
            if (index >= 0) {
                wrapper.add(index, newItem)
            } else {
                wrapper.add(newItem)
            }
            backgroundListData.value = wrapper
            selectBackground(newItem)
        } else {
            selectBackground(existItem)
        }
    }

    fun selectBackground(input: BackgroundWrapper) {
        // Tapping the current pick leaves both the flags and the LiveData unchanged.
        if (input.isSelected) {
            return
        }
        backgroundList.value?.forEach {
            it.selected.set(false)
        }
        input.selected.set(true)
        selectedBackgroundData.value = input.item
    }

    fun selectForeground(input: BackgroundWrapper) {
        if (input.isSelected) {
            return
        }
        foregroundList.value?.forEach {
            it.selected.set(false)
        }
        input.selected.set(true)
        selectedForegroundData.value = input.item
    }

    fun addLocalMaterial(nosKey: String, url: String) {
        // Local materials get ids counting up from Long.MAX_VALUE - 100000 when no id is known
        val mainId = backgroundList.value?.map { it.item.materialId }?.maxOrNull() ?: 9223372036854675807L
        val item = BackgroundItem(url, url).also {
            it.localUploadNosKey = nosKey
            it.materialId = mainId + 1
        }
        addBackgroundItem(item)
    }

    fun removeBackground(input: BackgroundWrapper) {
        val wrapper = backgroundList.value!!.toMutableList()
        // An id not found in the list returns without touching the data source.
        wrapper.find { it.item.materialId == input.item.materialId } ?: return
        backgroundManager.delete(input.item)
        // remove matches by equals on the wrapper, not by materialId.
        wrapper.remove(input)
        backgroundListData.value = wrapper
    }

    fun isDifferentFromLast(): Boolean {
        // True when either stored URL differs from the one captured at construction.
        return lastBackground?.materialUrl != rpcWrapper?.lastBackground?.materialUrl ||
                lastForeground?.materialUrl != rpcWrapper?.lastForeground?.materialUrl
    }
}
