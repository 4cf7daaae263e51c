/*
 * Holds the feed's paging state and a single ListenPlayer that plays a live stream for the feed.
 * Feed pages come from HomeFeedRepo through loadFeedPage into loadListLiveData. Playback runs from
 * switchLiveInfo to a delayed tryStartPlayback, which starts only while playStatusStub,
 * playableStub and bigCardVisibleStub are all true, and then registers a network listener that
 * stopPlayback unregisters. The live service callback restarts the player on connect; onCleared
 * removes that callback and releases the player and handler only if they were created.
 */
package com.netease.lookabroad.home.feed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableFloat
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.appground.IAppGlobalEventManager
import com.netease.cloudmusic.cache.player.VideoPlayConnection
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.LoadListLiveData
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.observeListSource
import com.netease.cloudmusic.core.callback.NetworkStateListener
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.home.feed.datasource.HomeFeedRepo
import com.netease.lookabroad.home.impl.HomeTips
import com.netease.lookabroad.home.meta.CommonPageLiveInfo
import com.netease.play.player.callback.PlaySource
import com.netease.play.player.listen.viewer.ListenPlayer

class HomeFeedViewModel : BaseViewModel() {

    /**
     * Passed to the repository on every loadFeedPage call.
     */
    var feedType = 0

    val volume = ObservableFloat(1f)
    val hasBigCard = ObservableBoolean(true) // 是否有大卡片
    val networkAvailable = ObservableBoolean(true)
    val playableStub = ObservableBoolean(true)
    val playStatusStub = ObservableBoolean(true)
    val bigCardVisibleStub = ObservableBoolean(true)
    val visibleStub = ObservableBoolean(true)

    val loadListLiveData: LoadListLiveData by lazy {
        LoadListLiveData()
    }

    private val repository by lazy {
        HomeFeedRepo(viewModelScope)
    }

    /**
     * Kept as a Lazy so onCleared can check isInitialized instead of creating a player just to
     * release it; the handler below follows the same pattern.
     */
    private val mPlayerLazy = lazy {
        ListenPlayer()
    }

    private val player by mPlayerLazy

    private val playerCallback = object : VideoPlayConnection.ServiceCallback {
        override fun onServiceConnected() {
            TaskExecutor.post {
                player.restart()
            }
        }

        override fun onServiceDisconnected() {
        }
    }

    private var pendingRestartRunnable: Runnable? = null

    private val mHandlerLazy = lazy {
        Handler(Looper.getMainLooper())
    }

    private val mainHandler by mHandlerLazy

    /**
     * Connection changes only touch the player on a switch to a non-Wi-Fi connection or on going
     * offline; Wi-Fi just sets networkAvailable.
     */
    private val networkReceiver = NetworkStateListener { type, lastType, _ ->
        if (NetworkUtils.isNetworkConnected()) {
            networkAvailable.set(true)
            if (!NetworkUtils.isWifi()) {
                // The mobile-network tip shows only when lastType is 1, while the restart happens
                // on every switch to a non-Wi-Fi connection.
                if (lastType == 1) {
                    ToastHelper.showToast(HomeTips.MOBILE_NETWORK)
                }
                player.restart()
            }
        } else {
            networkAvailable.set(false)
            // Going offline marks the player with the "NETWORK" key rather than stopping it.
            player.set("NETWORK", true)
            ToastHelper.showToast(HomeTips.OFFLINE)
        }
    }

    /**
     * Binds the live service on each call; a null prevInfo counts as a changed URL, so the first
     * card schedules a start 1000 ms later if visibleStub is true, and that start still checks the
     * playback flags when it runs.
     */
    fun switchLiveInfo(
            liveInfo: CommonPageLiveInfo,
            prevInfo: CommonPageLiveInfo?
    ) {
        VideoPlayConnection.getInstance().addServiceCallback(playerCallback)
        VideoPlayConnection.getInstance().bindLiveService()

        // 拉流地址变化时，延迟一秒开始播放
        if (liveInfo.liveUrl.httpPullUrl != prevInfo?.liveUrl?.httpPullUrl
                && visibleStub.get()
        ) {
            pendingRestartRunnable = Runnable { tryStartPlayback(liveInfo) }
            mainHandler.postDelayed(pendingRestartRunnable!!, 1000)
        }
    }

    fun releasePlayer() {
        // Posts an empty success to the list before the player is released.
        loadListLiveData.value = DataSource.success(null, null, null)
        player.release(false)
    }

    fun tryStartPlayback(liveInfo: CommonPageLiveInfo): Boolean {
        // E.g. after scrolling past the big card bigCardVisibleStub is false, so this returns
        // false and neither starts the player nor registers the listener.
        val success = if (playStatusStub.get() && playableStub.get() && bigCardVisibleStub.get()) {
            player.start(PlaySource(liveInfo.liveUrl.httpPullUrl))
            ServiceLocator2.get(IAppGlobalEventManager::class.java)
                    .registerNetworkStateReceiver(networkReceiver)
            true
        } else {
            false
        }
        return success
    }

    fun stopPlayback() {
        player.stop()
        ServiceLocator2.get(IAppGlobalEventManager::class.java)
                .unregisterNetworkStateReceiver(networkReceiver)
    }

    /**
     * Reads the player's "CURRENT_VOLUME" value, which may be null.
     */
    fun getCurrentVolume(): Float? = player.get<Float>("CURRENT_VOLUME")

    override fun onCleared() {
        super.onCleared()
        VideoPlayConnection.getInstance().removeServiceCallback(playerCallback)
        if (mPlayerLazy.isInitialized()) {
            player.release(false)
        }
        if (mHandlerLazy.isInitialized()) {
            // The handler is only created in switchLiveInfo right after pendingRestartRunnable is
            // assigned, so the !! holds here.
            mainHandler.removeCallbacks(pendingRestartRunnable!!)
        }
    }

    fun loadFeedPage(streamType: Int, page: ApiPage, isRefresh: Boolean) {
        // Observes the repository result for the current feedType; isRefresh is the caller's
        // first-load flag.
        loadListLiveData.observeListSource(
                repository.getFeedList(
                        streamType,
                        page,
                        isRefresh,
                        feedType
                )
        )
    }
}
