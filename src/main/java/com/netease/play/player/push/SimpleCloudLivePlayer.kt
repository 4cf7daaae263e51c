/*
 * Drives an ICloudMusicLive instance for camera pushing with beauty filters and sound effects.
 * start binds the instance from PushConfig, attaches one shared CallbackList and starts streaming.
 * The property setters and startSoundPlay act only on the instance currently bound. release
 * detaches the list, destroys the instance and unbinds it.
 */
package com.netease.play.player.push

import com.netease.cloudmusic.media.record.widget.MediaCameraView
import com.netease.play.player.LiveInfo2
import com.netease.play.player.LivePlayer
import org.json.JSONException
import org.json.JSONObject

class SimpleCloudLivePlayer : LivePlayer<PushConfig, NoOpEventNotifyListener>() {

    private var cloudLive: ICloudMusicLive? = null
    private val realListener = CallbackList()

    /**
     * Null and equal values are ignored, so once set, the filter cannot be cleared through this
     * property. Settings are applied to the bound instance at assignment time, and start does not
     * reapply them.
     */
    var mFilterBeauty: LiveInfo2? = null
        set(value) {
            if (mFilterBeauty == value || value == null) {
                return
            }
            field = value

            field?.let {

                // ratio feeds the filter level and listener feeds the filter type; each is skipped
                // when null.
                if (it.ratio != null) {
                    cloudLive?.setFilterLevel(it.ratio!!.toFloat())
                }
                if (it.listener != null) {
                    cloudLive?.setFilterType(it.listener!!)
                }
                // label and tag are separate JSON objects, each parsed in its own try. Malformed
                // label text skips only the settings read from label, and tag is still applied.
                if (!it.label.isNullOrEmpty()) {
                    try {
                        val jsonObject = JSONObject(it.label!!)
                        // Each integer is scaled by 1/1000, so 250 gives 0.25. optInt returns 0
                        // for a missing key, so an absent setting sets its level to 0.
                        cloudLive?.setWhiteLevel(jsonObject.optInt("white") * 1.0f / 1000)

                        cloudLive?.setShrinkFaceLevel(jsonObject.optInt("shrinkface") * 1.0f / 1000)
                        cloudLive?.setSmoothLevel(jsonObject.optInt("smooth") * 1.0f / 1000)

                        cloudLive?.setEnLargeEyeLevel(jsonObject.optInt("enlargeeye") * 1.0f / 1000)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                if (!it.tag.isNullOrEmpty()) {
                    try {
                        val json = JSONObject(it.tag!!)
                        cloudLive?.setThinFaceLevel(json.optInt("thinface") * 1.0f / 1000)
                        cloudLive?.setFaceJawLevel(json.optInt("facejaw") * 1.0f / 1000)
                        cloudLive?.setSmallNoseLevel(json.optInt("smallnose") * 1.0f / 1000)
                        cloudLive?.setWhitenTeethLevel(json.optInt("whitenteeth") * 1.0f / 1000)
                        cloudLive?.setBrightEyeLevel(json.optInt("eyesangle") * 1.0f / 1000)
                        cloudLive?.setEyesDistanceLevel(json.optInt("eyesdistance") * 1.0f / 1000)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        }
    /**
     * Read from the bound instance every time, and null when none is bound.
     */
    var cameraView: MediaCameraView? = null
        get() = cloudLive?.getCameraView()

    var headphoneOn = false
        set(value) {
            if (field != value) {
                field = value
                cloudLive?.setHeadphoneOn(if (value) 1 else 0)
            }
        }
    var headbackOn = false
        set(value) {
            field = value
            cloudLive?.setHeadBackOn(if (value) 1 else 0)
        }

    var voiceVolume: Float = 1.0f
        get() = field
        set(value) {
            if (field != value) {
                field = value
                cloudLive?.setVoiceVolume(field)
            }
        }

    var musicVolume: Float = 1.0f
        get() = field
        set(value) {
            if (field != value) {
                field = value
                cloudLive?.setMusicVolume(field)
            }
        }
    /**
     * For example, a currentVolumeDB of 24 gives 0.25; the result is 0 when no instance is bound.
     */
    val currentVolume: Float
        get() = (cloudLive?.getCurrentVolumeDB() ?: 0).toFloat() / 96

    override fun release(force: Boolean) {
        super.release(force)
        cloudLive?.unsetEventNotifyListener(realListener)
        cloudLive?.destroy()
        cloudLive = null
    }

    /**
     * A null url is ignored, and the effect is added and played only on a bound instance.
     */
    fun startSoundPlay(url: String?) {
        if (url == null) {
            return
        }
        cloudLive?.addSoundEffect(url, 0)
        cloudLive?.startSoundPlay()
    }

    override fun stop() {
        if (cloudLive?.isRecording == true) {
            cloudLive?.stopLiveStreaming()
        }
    }

    override fun addCallback(callback: NoOpEventNotifyListener) {
        realListener.addListener(callback)
    }

    override fun removeCallback(callback: NoOpEventNotifyListener) {
        realListener.removeListener(callback)
    }

    override fun start(ds: PushConfig) {
        if (ds.url.isNullOrEmpty()) return

        if (dataSource?.url == ds.url && cloudLive == ds.live) {

            // Unlike the audio-only player, resuming here resends the RTMP url before restarting.
            if (cloudLive?.isRecording != true) {
                cloudLive?.setRtmpUrlPath(ds.url, 1)
                cloudLive?.startLiveStreaming()
            }
            return
        }

        super.start(ds)

        cloudLive?.unsetEventNotifyListener(realListener)
        cloudLive = ds.live
        // Headback is set through its setter, while the volumes go straight to the instance.
        cloudLive?.let {
            it.setOnEventNotifyListener(realListener)
            ds.settings
            headbackOn = ds.isEnabled
            it.setMusicVolume(ds.strength)
            it.setVoiceVolume(ds.level)
            it.setRtmpUrlPath(ds.url, 1)
            it.startLiveStreaming()
        } ?: run {
            headbackOn = ds.isEnabled
            musicVolume = ds.strength
            voiceVolume = ds.level
            cloudLive?.setRtmpUrlPath(ds.url, 1)
            cloudLive?.startLiveStreaming()
        }


    }

    /**
     * Preloading is not supported; both hooks do nothing.
     */
    override fun preload(ds: PushConfig) {}

    override fun unpreload(ds: PushConfig) {}

}
