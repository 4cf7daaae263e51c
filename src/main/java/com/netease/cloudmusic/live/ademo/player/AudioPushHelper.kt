/*
 * Ties a live room fragment to an audio push session. When the host reports an enter request that
 * carries push info, it starts the push with a CloudMusicLiveImpl and an event listener. That
 * listener maps SDK event codes to action names, advances local music on code 17, and reports each
 * named event with device and network details on a background coroutine. The local music player is
 * bound to the same live instance, and the push player restarts on every view resume.
 */
package com.netease.cloudmusic.live.ademo.player

import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.appground.IAppGlobalEventManager
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.LocationProvider
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.netcheck.RequestCallback2
import com.netease.cloudmusic.live.demo.room.netcheck.RequestCallbackRegistry
import com.netease.cloudmusic.live.startlive.StartLiveMessages
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.media.live.CloudMusicLive
import com.netease.cloudmusic.network.utils.CharsetUtils
import com.netease.cloudmusic.utils.CarrierUtils
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.attach
import com.netease.lookabroad.appcommon.bilog.BiLogEvent
import com.netease.play.player.push.CloudMusicLiveImpl
import com.netease.play.player.push.NoOpEventNotifyListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AudioPushHelper(host: Fragment) {

    private val roomDetail = RoomDetailViewModel.fromFragment(host)
    private val localMusicHelper = LocalMusicViewModel.getInstance2(host.requireActivity())
    private val liveHelper = PushPlayerViewModel.getViewModel(host)
    private val agoraPlayer = liveHelper.player

    /**
     * This one instance is handed both to localMusicHelper.bindPlayer and to liveHelper.start.
     */
    private val cloudLive = CloudMusicLiveImpl(CloudMusicLive(AppContext.getInstance()))


    /**
     * Codes not listed produce an empty action, which is logged but never reported.
     */
    private val callback = object : NoOpEventNotifyListener() {
        override fun onEventNotify(msgType: Int, arg1: Int, arg2: Int, obj: Any?) {
            val prefix = "capturesdk_"
            val action = when (msgType) {
                1 -> prefix + "start"
                3 -> prefix + "error"
                4 -> prefix + "stop"
                50 -> prefix + "pending"
                51 -> prefix + "refresh"
                52 -> prefix + "living"
                // The next track is started before the action name is returned, on whatever thread
                // delivers the event.
                17 -> {
                    localMusicHelper.player.playNext()
                    prefix + "musicEnd"
                }

                else -> ""
            }
            Logger2.e("AudioPushHelper", "msgId = $msgType, action :$action")
            if (obj != null && action.isNotEmpty()) {
                // GlobalScope means the report is not cancelled with the fragment. Any exception
                // from parsing or reporting is caught and only printed.
                GlobalScope.launch(Dispatchers.IO) {
                    runCatching {
                        reportSdkInfo(action, obj)
                    }.onFailure { it.printStackTrace() }
                }
            }
        }
    }

    private val enterListener = object : RequestCallback2 {

        // Only startLiveInfo is checked. A missing or empty pushUrl, or a null voiceChat, shows a
        // toast and skips the start.
        override fun onRequest(isSuccess: Boolean, meta: EnterRequest) {
            if (meta.startLiveInfo?.pushUrl.isNullOrEmpty() || meta.startLiveInfo?.voiceChat == null) {
                ToastUtils.show(StartLiveMessages.pushInfoMissing)
                return
            }

            liveHelper.start(
                meta.startLiveInfo!!,
                cloudLive,
                callback
            )

        }
    }

    /**
     * The host's view must already exist, because viewLifecycleOwner throws outside the view's
     * lifetime. The enter listener is added only when the host implements RequestCallbackRegistry.
     */
    init {
        localMusicHelper.bindPlayer(cloudLive)
        if (host is RequestCallbackRegistry) {
            host.addCallback(enterListener)
        }

        host.viewLifecycleOwner.attach(
            onResume = {
                agoraPlayer.restart()
            }
        )
    }

    private fun reportSdkInfo(action: String, obj: Any) {
        // Takes the second and then the first entry of lastKnowLocations, so [a, b] gives "b,a".
        // With no known location it gives "-1,-1".
        val gps = ServiceLocator2.getService(LocationProvider::class.java)
            .lastKnowLocations?.let {
                "${it[1]},${it[0]}"
            } ?: "-1,-1"

        // The text of obj must parse as a JSON object. Device, network and room fields are added
        // to it, and it is sent as a log event named after action.
        val jsonObj = JSON.parseObject(obj.toString())
        jsonObj.put("cpu", DeviceInfo.getCpuUsage());
        jsonObj.put("memory", DeviceInfo.getMemoryUsage());
        jsonObj.put("model", NeteaseMusicUtils.getDeviceModel());
        jsonObj.put("os", "Android " + NeteaseMusicUtils.getOsVersion());
        val netType =
            ServiceLocator2.getService(IAppGlobalEventManager::class.java).networkState
        // State 1 adds cellular signal fields and "wwan". State 2 adds "wifi", plus the wifi
        // signal when one is returned. Any other state adds "none". Carrier fields are added
        // separately.
        when (netType) {
            1 -> {
                jsonObj.put("signalStrength", DeviceInfo.getSignalStrength())
                jsonObj.put("signalLevel", DeviceInfo.getSignalLevel())
                jsonObj.put("netStatus", "wwan")
            }
            2 -> {
                jsonObj.put("netStatus", "wifi")
                val wifiSignal = DeviceInfo.getWifiSignal()
                if (wifiSignal != null) {
                    jsonObj.put("signalStrength", wifiSignal[0])
                    jsonObj.put("signalLevel", wifiSignal[1])
                }
            }
            else -> jsonObj.put("netStatus", "none")
        }
        if (NetworkUtils.isMobile()) {
            jsonObj.put("carrierCode", CarrierUtils.getCarrierCode());
            jsonObj.put("carrier", CarrierUtils.getCarrierName());
        }
        jsonObj.put("gps", gps);
        jsonObj.put("proxy", CharsetUtils.getProxyInfo());
        jsonObj.put("batteryLevel", DeviceInfo.getBatteryLevel());
        jsonObj.put("liveRoomNo", roomDetail.resolvedLiveRoomNo)
        jsonObj.put("business", "audio")

        BiLogEvent.create(action).doBILog(jsonBlock = { it.putAll(jsonObj) })
    }


}
