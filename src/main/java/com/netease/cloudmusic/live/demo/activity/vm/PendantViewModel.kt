/*
 * Keeps the pendant list for a live room in step with its room entry state. A preview state
 * schedules a delayed fetch through PendantDataSource, whose results come back through its
 * mediator and are kept only for the current room; a non-preview state empties the list. Fetched
 * lists and pushed message lists both go through updateConfigs, which filters, builds show URLs
 * and caps counts before publishing to pendantConfigs.
 */
package com.netease.cloudmusic.live.demo.activity.vm

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.chat.message.PendantMessage
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.demo.room.meta.LiveMeta
import com.netease.live.im.chatroom.SessionTitleSource
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.play.gift.meta.SelectedInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PendantViewModel : BaseViewModel(), SessionTitleSource {

    companion object Factory {
        /**
         * Scoped to the fragment's activity, so every fragment of that activity shares one
         * instance.
         */
        fun get(f: Fragment): PendantViewModel {
            return ViewModelProvider(f.requireActivity()).get(PendantViewModel::class.java)
        }
    }

    /**
     * Pending delayed fetch, cancelled whenever a new room entry state arrives.
     */
    private var job: Job? = null

    val title = MutableLiveData<String>()
    val roomEntryState = MutableLiveData<RoomEntryState>()
    val selectedInfo = MutableLiveData<SelectedInfo>()

    /**
     * 接口获取到的所有挂件个数
     */
    private val totalPendantCount: Int = ConfigCenter.readCustomConfig("config#total_pendant_count", 5)

    /**
     * 接口获取到的所有挂件数量中 PC h5 的个数
     */
    private val webPendantCount: Int = ConfigCenter.readCustomConfig("config#web_pendant_count", 3)

    private val dataSource: PendantDataSource by lazy {
        PendantDataSource(viewModelScope)
            .apply {
                // The mediator observer is attached when the data source is first touched, which
                // happens inside the first delayed fetch.
                mediator.observeForever { param, data ->
                    // Ignore results that belong to a room other than the current one
                    if (param.liveRoomNo == roomEntryState.value?.liveRoomNo) {
                        updateConfigs(data)
                    }
                }
            }
    }

    private val configs = MutableLiveData<List<PendantConfig>>()

    /**
     * Observers are notified on every update, including one whose list equals the current one.
     */
    val pendantConfigs: LiveData<List<PendantConfig>> = configs

    init {
        roomEntryState.observeForever {
            handleRoomEntryState(it)
        }
    }

    private fun handleRoomEntryState(state: RoomEntryState) {
        // A non-preview state drops any pending fetch and publishes an empty list; a preview state
        // replaces the pending fetch with a new delayed one.
        if (!state.isPreview) {
            job?.cancel()
            configs.value = emptyList()
        } else {
            job?.cancel()
            job = viewModelScope.launch(Dispatchers.Main) {
                // Waits a random 500 to 999 ms, since until excludes 1000.
                delay((500L until 1000L).random())
                dataSource.getActivityConfig(buildRequest())
            }
        }
    }

    private fun buildRequest(): PendantRequest {
        return PendantRequest(
            liveRoomNo = roomEntryState.value?.liveRoomNo ?: 0L
        )
    }

    private fun toLiveMeta(roomDetail: RoomDetail?): LiveMeta {
        if (roomDetail == null) {
            return LiveMeta()
        }

        val meta = LiveMeta()
        meta.liveroomid = roomDetail.liveRoomNo
        meta.anchorid = roomDetail.anchorId
        meta.liveid = roomDetail.id
        meta.livetype = roomDetail.liveType
        // isanchor is 1 only when the room's anchor is the signed-in user, else 0.
        meta.isanchor = (if (roomDetail.anchorId == Session2.currentUserId().toLong()) 1 else 0)
        return meta

    }

    /**
     * Keeps valid PENDANT entries, fills their show URLs when room details exist, then caps the
     * list before publishing.
     */
    private fun updateConfigs(list: List<PendantConfig>?) {
        val safeList = list ?: emptyList()
        val filteredList = safeList.filter {
            it.bizType == "PENDANT" && it.isValid
        }

        val realList = mutableListOf<PendantConfig>()
        var webCount = 0

        val roomDetail = roomEntryState.value?.roomDetail

        if (roomDetail != null) {
            val liveMeta = toLiveMeta(roomDetail)

            // Sets realShowUrl on each config object itself, adding anchorId and the JSON room
            // meta as query parameters; without room details the field is left unchanged.
            filteredList.forEach {
                val uri    = Uri.parse(it.rawShowUrl)
                    .buildUpon()
                    .appendQueryParameter("anchorId", roomDetail.anchorId.toString())
                    .appendQueryParameter("liveinfo", JSON.toJSONString(liveMeta))
                    .build()
                it.realShowUrl = uri.toString()
            }
        }

        // Example with limits 5 and 3 and the order W W W W S S (W non-static, S static): the
        // first three W are added, the fourth is skipped once webCount reaches 4, and both S fill
        // slots four and five. return@forEach skips only the current item.
        filteredList.forEach {
            if (realList.size >= totalPendantCount) {
                return@forEach
            }
            if (it.isStatic || webCount < webPendantCount) {
                realList.add(it)
            }
            if (!it.isStatic) {
                webCount++
            }
        }
        configs.value = realList
    }

    /**
     * The session type is ignored; every caller gets the same title LiveData.
     */
    override fun getTitle(type: SessionTypeEnum): LiveData<String> {
        return title
    }

    /**
     * Pushed message data goes straight through updateConfigs, with no room check.
     */
    fun onMessage(message: Any?) {
        if (message is PendantMessage) {
            updateConfigs(message.data)
        }
    }
}
