/*
 * Reports RTC events and periodic engine statistics for one business channel and SDK. In
 * debuggable builds, entries go to logcat. Otherwise they are posted as sysaction JSON on an IO
 * coroutine, tagged with the channel name, room id and the joined and on-mic flags. Callers keep
 * roomId and the flags current, feed stats through the record methods, and call tick to report
 * them.
 */
package com.netease.cloudmusic.micconnect

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.utils.AppUtils
import io.agora.rtc.IRtcEngineEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RtcLogger(private val biz: MicChannel, private val sdk: String) {

    /**
     * Receives everything passed to the record methods; tick builds the stats report and drains
     * messages from it.
     */
    private val statsCollector = RtcStatsRecorder()

    /**
     * Set only through setJoined and copied into every entry; it does not change which logging
     * path runs.
     */
    private var joined: Boolean = false
    private var onMic: Boolean = false
    var roomId: String = ""

    // values are key/value pairs; an "event" key names the logged entry
    fun log(error: (() -> Throwable?)?, vararg values: Any?) {
        // The debug path formats one logcat line, reading values two at a time and dropping an odd
        // trailing value. For ("event","join","code",3) it prints join(code=3); a comma follows
        // every pair except the one ending at the last index.
        if (AppUtils.isDebuggable()) {
            var event: Any? = null
            var params = ""
            for (i in 0 until values.size - 1 step 2) {
                val value = values[i + 1]
                val key = values[i]
                if (key == "event") {
                    event = value
                } else {
                    params += "$key=$value"
                    if (i != values.size - 2) {
                        params += ", "
                    }
                }
            }
            Log.d(
                TAG,
                "${roomId.ifEmpty { "null" }}($joined, $onMic), $event($params)",
                error?.invoke()
            )
            return
        }
        // Snapshot the room id and flags before launching, so the entry reflects the state at call
        // time even if the setters run before the coroutine does.
        val rId = roomId
        val isJoined = joined
        val isOnMic = onMic
        GlobalScope.launch(Dispatchers.IO) {
            val logData = JSONObject()
            for (i in 0 until values.size - 1 step 2) {
                val value = values[i + 1]
                val key = values[i]
                if (AppUtils.isDebuggable() &&
                    value !is Long && value !is Int &&
                    value !is Double && value !is Float && value !is String && value !is Boolean
                ) {
                    throw RuntimeException("value must be long, int, double, float, String, boolean: $value")
                }
                // On this path the event key is stored in the log object like any other pair, and
                // each key is turned into a String.
                logData.put(key.toString(), value)
            }
            statistic.logJSON(
                "sysaction", JSONObject().apply {
                    this["type"] = "rtc_middle"
                    this["sdk"] = sdk
                    this["business"] = bizName(biz)
                    this["roomId"] = rId
                    this["in"] = isJoined
                    this["onmic"] = isOnMic
                    this["log"] = logData
                }
            )
        }
    }

    /**
     * Forwards the pairs with no throwable, spreading them back into the same vararg.
     */
    fun logValues(vararg values: Any?) = log(null, values = *values)

    fun setOnMic(on: Boolean) {
        onMic = on
    }

    fun setJoined(join: Boolean) {
        joined = join
    }

    fun recordMetric(first: Int, second: Int) {
        statsCollector.recordQuality(first, second)
    }

    fun recordLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats?) {
        statsCollector.recordLocalVideoStats(stats)
    }

    fun recordRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
        statsCollector.recordRtcStats(stats)
    }

    fun tick() {
        // The stats@ label lets the nested JSONObject().apply below refer to this stats object as
        // this@stats.
        statsCollector.buildStatsJson(onMic).apply stats@{
            this["event"] = "rtcStats"
            if (AppUtils.isDebuggable()) {
                Log.d("EngineStats", "$roomId($joined, $onMic), stats=[$this]")
            } else {
                val rId = roomId
                val isJoined = joined
                val isOnMic = onMic
                GlobalScope.launch(Dispatchers.IO) {
                    statistic.logJSON("sysaction", JSONObject().apply {
                        this["type"] = "rtc_middle"
                        this["sdk"] = sdk
                        this["business"] = bizName(biz)
                        this["roomId"] = rId
                        this["in"] = isJoined
                        this["onmic"] = isOnMic
                        this["log"] = this@stats
                    })
                }
            }
        }
        // Whatever drainMessages returns is reported as one warning event, and only when it is
        // non-empty.
        statsCollector.drainMessages().apply {
            if (length > 0) {
                logValues("event", "warning", "code", "[$this]")
            }
        }
    }

    fun recordCode(code: Int) {
        statsCollector.recordEvent(code)
    }

    /**
     * Resolved from ServiceLocator on first use, which happens inside an IO coroutine.
     */
    private val statistic: IStatistic by lazy { ServiceLocator.getService(IStatistic::class.java) }

    companion object {
        private const val TAG = "EnginePlayer"

        /**
         * The when has no else branch, so each new MicChannel constant needs a name here; the
         * string is sent as the business field.
         */
        fun bizName(channel: MicChannel): String = when (channel) {
            MicChannel.default_ -> "unknown"
            MicChannel.music -> "music"
            MicChannel.funClub -> "ktv"
            MicChannel.video -> "live_video"
            MicChannel.audio -> "live_audio"
            MicChannel.party -> "party"
            MicChannel.audio_liveroom -> "liveroom_audio"
            MicChannel.listenTogether -> "together"
            MicChannel.karaokePK -> "karaokePK"
            MicChannel.moyi -> "moyi"
            MicChannel.moyi_family -> "moyi_family"
            MicChannel.funToKsong -> "funToKsong"
            MicChannel.mix_pk -> "mixPk"
            MicChannel.multiPK -> "multiPk"
            MicChannel.gmoyi -> "gmoyi"
            MicChannel.gmoyi_party -> "gmoyi_party"
            MicChannel.lookParty -> "lookParty"
            MicChannel.pkToKsong -> "pkToKsong"
            MicChannel.kaya -> "kaya"
        }
    }
}
