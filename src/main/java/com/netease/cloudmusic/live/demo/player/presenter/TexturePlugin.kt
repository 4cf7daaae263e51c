/*
 * Connects a fragment's live-room state to a stream player. It starts or preloads a pull whenever
 * room entry, room metadata, room state or pause state supplies a URL, and stops the player on
 * some of those signals. Every PlayerSource built here carries the same CallbackBroadcaster, so
 * all player events come back to one place. That callback parses speaker volume regions into
 * VolumeViewModel.micMembers, updates playingState and sends BI records enriched with fields from
 * RoomDetailViewModel. The init block ties service binding and network receiver registration to
 * the host's view lifecycle, and both network changes and service reconnection restart the player.
 */
package com.netease.cloudmusic.live.demo.player.presenter

import android.net.NetworkInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.appground.IAppGlobalEventManager
import com.netease.cloudmusic.cache.player.VideoPlayConnection
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.callback.NetworkStateListener
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.player.DeviceInfoCollector
import com.netease.cloudmusic.live.demo.player.PlayerInfo
import com.netease.cloudmusic.live.demo.player.PlayerSource
import com.netease.cloudmusic.live.demo.player.PlayerViewModel
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel
import com.netease.cloudmusic.live.demo.room.container.ContainerCallback
import com.netease.cloudmusic.live.demo.room.container.RoomEventListener
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.demo.room.netcheck.RequestCallback2
import com.netease.cloudmusic.live.demo.room.netcheck.RequestCallbackRegistry
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.attach
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.play.player.callback.CallbackBroadcaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TexturePlugin(host: Fragment) {

    /**
     * The player is read from this view model once, so the plugin keeps using that instance for
     * its whole lifetime.
     */
    private val viewModel = PlayerViewModel.obtain(host)

    private val player = viewModel.player


    private val volumeViewModel = VolumeViewModel.obtain(host)




    /**
     * This single instance is passed with every preload and start, so events from any pull arrive
     * here; each override calls super before its own handling.
     */
    private val callback = object : CallbackBroadcaster() {
        override fun onVideoInfo(code: Int, msg: String?) {
            super.onVideoInfo(code, msg)
            // Code 8 carries the speaker volume regions as JSON
            if (code == 8){

                (host as Fragment).lifecycleScope.launch(Dispatchers.Main){

                    try {
                        // This returns only from the coroutine; the reporting code after the
                        // launch still runs for the same event.
                        if (msg.isNullOrEmpty()){
                            return@launch
                        }

                        // Any parse failure, including a non-object element in the array, is
                        // swallowed by the catch below, and nothing is posted for that event.
                        val jsonObject = org.json.JSONObject(msg)
                        if (!jsonObject.isNull("regions")) {
                            val regionsArray = jsonObject.optJSONArray("regions")
                            val speakerVolumes = arrayListOf<SpeakerVolume>()
                            // If the array is missing or empty, speakerVolumes stays empty but is
                            // still posted below, which replaces any earlier list with an empty
                            // one.
                            if ((regionsArray!=null) && (regionsArray.length() > 0)){
                                val length = regionsArray.length()
                                for (i in 0 until length){
                                    val jsonObjectData = regionsArray.optJSONObject(i);
                                    // Fields that are null or absent keep these defaults, so
                                    // {"uid":5} becomes uid 5 with volume 0.
                                    val speakerVolume = SpeakerVolume(0L, 0)
                                    if (!jsonObjectData.isNull("uid")) {
                                        val userId = jsonObjectData.optLong("uid")
                                        speakerVolume.uid = userId.toLong()
                                    }
                                    if (!jsonObjectData.isNull("volume")) {
                                        val volume = jsonObjectData.optInt("volume")
                                        speakerVolume.volume = volume
                                    }
                                    speakerVolumes.add(speakerVolume)
                                }
                                Logger2.f("pullStream", "onVideoInfo, volumes = $speakerVolumes")
                            }

                            // The post is launched as a child of the Main coroutine; postValue
                            // then delivers the list to observers on the main thread.
                            launch(Dispatchers.IO) {
                                volumeViewModel.micMembers.postValue(speakerVolumes)
                            }

                        }
                    }catch (t: Throwable){
                        // Malformed volume info is ignored
                    }

                }
            }
            // Player SDK events that are reported
            val type = when (code) {
                1 -> "playersdk_startinfo"
                2 -> "playersdk_connectinfo"
                3 -> "playersdk_firstframeinfo"
                4 -> "playersdk_timer10sinfo"
                5 -> "playersdk_exceptioninfo"
                6 -> "playersdk_switchinfo"
                7 -> "playersdk_endinfo"
                else -> return
            }
            // Code 8 and any unlisted code reach the else branch above and return, so only codes 1
            // to 7 are reported; the room fields are read when this task runs, not when the event
            // arrived.
            TaskExecutor.execute {
                val info = DeviceInfoCollector.buildDeviceInfo(JSON.parseObject(msg),"")
                info.put("liveRoomNo", roomDetailViewModel.resolvedLiveRoomNo)
                info.put("business","video")
                info.put("anchorid",roomDetailViewModel.anchorUserId)
                // A missing request or source is reported as an empty string.
                info.put("source", roomDetailViewModel.detailRequest?.source?:"")
                BiLog.logValues(type,info.toJSONString())
            }


        }

        override fun onProgressUpdate(position: Int, additional: Int) {
            super.onProgressUpdate(position, additional)
            viewModel.playingState.postValue(false)
            Logger2.f("pullStream", "onPrepared")
        }

        override fun onFirstFrame() {
            super.onFirstFrame()
            viewModel.playingState.postValue(true)
            Logger2.f("pullStream", "onFirstFrame")
            BiLog.logValues("process","pullStream","onFirstFrame","true","anchorId",roomDetailViewModel.anchorUserId,"liveId",roomDetailViewModel.roomDetail?.id,"streamurl",roomDetailViewModel.enterLive?.pullUrl)
        }

        override fun onSizeChanged(width: Int, height: Int) {
            super.onSizeChanged(width, height)
            Logger2.f("pullStream", "onError, url = ${roomDetailViewModel.enterLive?.pullUrl}")
            BiLog.logValues("process","pullStream","onError","true","anchorId",roomDetailViewModel.anchorUserId,"liveId",roomDetailViewModel.roomDetail?.id,"streamurl",roomDetailViewModel.enterLive?.pullUrl)
        }
    }

    private val enterRoomListener = object : RoomEventListener {

        // Room entry only preloads the URL, and an empty URL is skipped.
        override fun onRoomEntered(isPreview: Boolean, request: EnterRequest) {
            val url = request.url
            if (url.isNotEmpty()) {
                player.preload(PlayerSource(PlayerInfo(url = url), callback))
            }
        }
    }

    /**
     * Room metadata that carries a URL starts playback straight away through startPull.
     */
    private val roomMetaListener = RequestCallback2 { _, meta ->
        if (meta.url.isNotEmpty()) {
            startPull(PlayerInfo(url = meta.url))
        }
    }

    private val networkListener = NetworkStateListener { from, to, networkInfo ->
        onNetworkChanged(from, to, networkInfo)
    }

    private val networkRestartListener = object : VideoPlayConnection.ServiceCallback {

        // The restart is posted to TaskExecutor instead of running inside the service callback.
        override fun onServiceConnected() {
            TaskExecutor.post {
                player.restart()
            }
        }

        override fun onServiceDisconnected() {
        }
    }

    /**
     * This view model is scoped to the activity, so it is shared with other components there. It
     * is set before init runs, and the listeners above read it only when they are called.
     */
    private val roomDetailViewModel = RoomDetailViewModel.fromActivity(host.requireActivity())

    init {
        (host.viewLifecycleOwner.attach(
            {
                // The callback is added before binding, so a connection made by this bind can
                // trigger the restart.
                VideoPlayConnection.getInstance().addServiceCallback(networkRestartListener)
                VideoPlayConnection.getInstance().bindLiveService()
                ServiceLocator2.get(IAppGlobalEventManager::class.java).registerNetworkStateReceiver(networkListener)
            },
            {
                player.restart()
            },
            onDestroy = {
                player.stop()
                VideoPlayConnection.getInstance().removeServiceCallback(networkRestartListener)
                ServiceLocator2.get(IAppGlobalEventManager::class.java).unregisterNetworkStateReceiver(networkListener);
            }
        ))

        // Both hooks are optional. A host that implements neither drives playback only through
        // pendingState and pausedState.
        if (host is RequestCallbackRegistry) {
            host.addCallback(roomMetaListener)
        }
        if (host is ContainerCallback) {
            host.attachContainer(enterRoomListener)
        }

        // Reading viewLifecycleOwner throws when the host has no view, so this plugin must be
        // built while the fragment's view exists.
        roomDetailViewModel.pendingState.observe(host.viewLifecycleOwner) {
            handleRoomState(it)
        }

        viewModel.pausedState.observe(host.viewLifecycleOwner) {
            handlePlayingState(it)
        }
    }

    /**
     * Preview states pull from liveUrl.httpPullUrl, falling back to an empty URL when any link in
     * the chain is null; unlike the listeners, no emptiness check is made here. Non-preview states
     * stop the player only when status is 2, and any other status leaves it unchanged.
     */
    private fun handleRoomState(roomState: RoomEntryState) {
        if (roomState.isPreview) {
            val url = roomState.roomDetail?.roomInfo?.liveUrl?.httpPullUrl ?: ""
            startPull(PlayerInfo(url = url))
        } else {
            val status = roomState.status
            if (status == 2) {
                player.stop()
            }
        }
    }

    private fun handlePlayingState(paused: Boolean) {
        if (paused) {
            startPull(PlayerInfo(url = roomDetailViewModel.enterLive?.pullUrl ?: ""))
        } else {
            player.stop()
        }
    }

    /**
     * The player restarts only when the network is connected now and the previous type was not
     * connected; a switch between two connected types does nothing. For example, going from no
     * connection to type 1 shows the toast and restarts. Losing the network only sets the NETWORK
     * flag on the player.
     */
    private fun onNetworkChanged(from: Int, to: Int, networkInfo: NetworkInfo?) {
        if (NetworkUtils.isNetworkConnected()) {
            if (!NetworkUtils.isConnectedType(from)) {
                if (to == 1) {
                    ToastUtils.showToastRes(ResIds.STR_NETWORK_SWITCH_TO_MOBILE)
                }
                player.restart()
            }
        } else {
            player.set("NETWORK", true)
        }
    }

    /**
     * Each start reuses the shared callback, and the BI record logs the URL that was actually
     * passed in.
     */
    private fun startPull(info: PlayerInfo) {
        player.start(PlayerSource(info, callback))
        BiLog.logValues("process","pullStream","step","playerRealStart","startpull","true","anchorId",roomDetailViewModel.anchorUserId,"liveId",roomDetailViewModel.roomDetail?.id,"streamurl",info.url)
    }

}
