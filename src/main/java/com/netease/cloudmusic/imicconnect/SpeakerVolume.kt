package com.netease.cloudmusic.imicconnect

/**
 * Speaker音量回调的包装类
 *
 * @property uid 参会者id
 * @property volume 音量
 * @property vad 是否正在说话
 * @property channelId  所属roomId
 */
data class SpeakerVolume(
    var uid: Long,
    var volume: Int,
    val vad: Int = 0,
    val channelId: String = ""
) {
    /**
     * The text labels the class SpeakerVolumeWrapper and the field volumn; anything parsing this
     * string must match those exact spellings.
     */
    override fun toString(): String =
        "SpeakerVolumeWrapper(uid=$uid, volumn=$volume, vad=$vad, channelId=$channelId)"
}
