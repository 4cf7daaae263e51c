/*
 * Holds the layout and encoding settings for mixing user streams into one transcoded stream, plus
 * a list of TranscodingUser entries. addUser keeps that list unique and removeUser trims it.
 * Reading transcodingConfig copies the current settings and every user into a new LiveTranscoding,
 * and toString gives a text dump of the users.
 */
package com.netease.cloudmusic.imicconnect

import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.video.AgoraImage

/**
 * The url is only stored; neither transcodingConfig nor toString reads it.
 */
class MicTranscodingConfig(val url: String) {
    /**
     * sei, isEnabled and layoutMode are read-only and stay null, false and 0. Only sei reaches
     * LiveTranscoding, as userConfigExtraInfo.
     */
    val sei: String? = null
    val isEnabled = false
    val layoutMode = 0
    var width = 360
    var height = 640
    var bitrate = 400
    var videoFrameRate = 15
    var gop = 30
    private var watermark = AgoraImage()
    val backgroundImage = AgoraImage()

    // 音频流编码配置
    private var audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100
    var audioBitrate = 48
    var audioChannels = 1

    private var audioCodecProfile = LiveTranscoding.AudioCodecProfileType.LC_AAC
    private var videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH
    private var videoCodecType = LiveTranscoding.VideoCodecType.H264
    val users = ArrayList<TranscodingUser>()
    /**
     * contains uses TranscodingUser's equality, which compares the uid only, so a second entry for
     * the same uid is not added.
     */
    fun addUser(user: TranscodingUser) {
        if (!users.contains(user)) users.add(user)
    }

    /**
     * Removes only the first entry with this uid and returns at once, so the loop never indexes
     * into the shortened list. A uid that is absent leaves users unchanged.
     */
    fun removeUser(uid: Long) {
        for (i in 0 until users.size) {
            if (users[i].uid == uid) {
                users.removeAt(i)
                return
            }
        }
    }

    /**
     * Builds a fresh LiveTranscoding on each read, so changes made after a read need another read
     * to take effect.
     */
    val transcodingConfig: LiveTranscoding
        get() {
            val config = LiveTranscoding()
            config.width = width
            config.height = height
            config.videoBitrate = bitrate
            config.videoFramerate = videoFrameRate
            config.videoGop = gop
            config.watermark = watermark
            config.backgroundImage = backgroundImage
            // 音频流的采样率(Hz)
            config.audioSampleRate = audioSampleRate
            // 音频流的比特率(kbps)，默认48kbps
            config.audioBitrate = audioBitrate
            // 音频流的音道值，有效值为 1（单音道）和 2（双音道），默认为 1。
            config.audioChannels = audioChannels
            // 音频流的编码规格。见 AudioCodecProfile。
            config.audioCodecProfile = audioCodecProfile
            config.videoCodecProfile = videoCodecProfile
            config.videoCodecType = videoCodecType
            config.userConfigExtraInfo = sei
            for (user in users) {
                val tuser = LiveTranscoding.TranscodingUser()
                // Narrowing the Long uid to Int keeps the low 32 bits; for example, uid 4294967297
                // becomes 1.
                tuser.uid = user.uid.toInt()
                tuser.x = user.x
                tuser.y = user.y
                tuser.width = user.width
                tuser.height = user.height
                tuser.alpha = user.alpha
                tuser.audioChannel = user.audioChannel
                tuser.zOrder = user.zOrder
                config.addUser(tuser)
            }
            return config
        }

    /**
     * The sei line is written after every user, not once, and an empty users list returns an empty
     * string.
     */
    override fun toString(): String {
        var info = ""
        for (user in users) {
            info += "user=" + user.uid + ". " +
                    "x=" + user.x + ". " +
                    "y=" + user.y + ". " +
                    "w=" + user.width + ". " +
                    "h=" + user.height + "\n"
            info += "sei=" + sei + "\n"
        }
        return info
    }


}
