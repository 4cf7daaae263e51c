/*
 * Buffers Agora RTC statistics in fixed ten-slot int arrays and turns them into a JSONObject
 * report on demand. Each of the three record methods advances its own counter, then lifts it to
 * the largest of the three counters, so the kinds write at the same slot or a later one.
 * buildStatsJson reports slots 0-4, rewinds the counters and moves slots 5-9 down. Between two
 * builds, up to ten samples per kind are held, and a sample arriving when its kind's ten slots are
 * full is dropped. Events are kept apart and drained as one comma-joined string, and every public
 * method locks the same instance, so recording and building never interleave.
 */
package com.netease.cloudmusic.micconnect;

import com.alibaba.fastjson.JSONObject;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

/**
 * 记录 Agora RTC 统计数据
 * <br>- 每次记录 RtcStats 时保存 rxKBitRate 等信息
 * <br>- 每次记录 LocalVideoStats 时保存 sentBitrate 等信息
 * <br>- 每次记录质量时保存 txQuality、rxQuality
 * <br>- 保存最近发生的事件
 * <br>- 每项统计最多缓存 10 次
 * <br>- 可以选择输出前 5 次统计信息到 JSONObject 中，并把后 5 次移到前面。
 */
public final class RtcStatsRecorder {
    // 每项统计 10 个槽位：0-4 位用于输出，5-9 位在输出后移到 0-4 位

    private final int[] totalDuration = new int[5+5];// 从进入频道到现在的总时长
    private final int[] txBytes = new int[5+5];// 累计发送的字节数
    private final int[] rxBytes = new int[5+5];// 累计接收的字节数
    private final int[] txAudioBytes = new int[5+5];// 累计发送的音频字节数
    private final int[] txVideoBytes = new int[5+5];// 累计发送的视频字节数
    private final int[] rxAudioBytes = new int[5+5];// 累计接收的音频字节数
    private final int[] rxVideoBytes = new int[5+5];// 累计接收的视频字节数
    private final int[] txKBitRate = new int[5+5];// 总体发送码率 (Kbps)
    private final int[] rxKBitRate = new int[5+5];// 总体接收码率 (Kbps)
    private final int[] txAudioKBitRate = new int[5+5];// 音频发送码率 (Kbps)
    private final int[] rxAudioKBitRate = new int[5+5];// 音频接收码率 (Kbps)
    private final int[] txVideoKBitRate = new int[5+5];// 视频发送码率 (Kbps)
    private final int[] rxVideoKBitRate = new int[5+5];// 视频接收码率 (Kbps)
    private final int[] lastmileDelay = new int[5+5];// 最后一公里网络延迟
    private final int[] txPacketLossRate = new int[5+5];// 发送丢包率
    private final int[] rxPacketLossRate = new int[5+5];// 接收丢包率
    private final int[] gatewayRtt = new int[5+5];// 与网关的延迟
    private final int[] sentBitrate = new int[5+5];//发送视频的码率
    private final int[] sentFrameRate = new int[5+5];//发送视频的帧率
    private final int[] encoderOutputFrameRate = new int[5+5];//本地视频编码器输出的视频帧率
    private final int[] rendererOutputFrameRate = new int[5+5];//本地视频渲染器输出的视频帧率
    private final int[] targetBitrate = new int[5+5];//目标码率
    private final int[] targetFrameRate = new int[5+5];//目标帧率
    private final int[] qualityAdaptIndication = new int[5+5];//视频流适配建议
    private final int[] encodedBitrate = new int[5+5];//本地视频编码器的输出码率
    private final int[] encodedFrameWidth = new int[5+5];//发送视频的分辨率宽度
    private final int[] encodedFrameHeight = new int[5+5];//发送视频的分辨率高度
    private final int[] encodedFrameCount = new int[5+5];//发送的视频帧个数
    private final int[] codecType = new int[5+5];//本地视频编码格式
    private final int[] txVideoPacketLossRate = new int[5+5];// 发送视频丢包率
    private final int[] txQuality = new int[5+5];// 发送质量
    private final int[] rxQuality = new int[5+5];// 接收质量

    private final ArrayList<Integer> messages = new ArrayList<Integer>();// 最近发生的事件

    /**
     * 把 5-9 位移到 0-4 位，5-9 位复位到 0
     */
    private final void shiftWindow(int[] values) {
        // Zeroing slots 5-9 matters because the record methods can jump past slots and never write
        // them, and a skipped slot must not show the previous window's value.
        values[0] = values[5];
        values[1] = values[6];
        values[2] = values[7];
        values[3] = values[8];
        values[4] = values[9];
        values[5] = values[6] = values[7] = values[8] = values[9] = 0;
    }

    /**
     * 是否有数据，只看 0-4 位
     */
    private final boolean hasData(int[] values) {
        // A metric whose five output samples are all zero counts as absent, so a real run of zero
        // readings is also left out of the report.
        return values[0] != 0 || values[1] != 0 || values[2] != 0 || values[3] != 0 || values[4] != 0;
    }

    /**
     * Produces text such as "[120,0,95,0,0]" rather than a JSON array, so the report stores each
     * metric as a string value.
     */
    private final String formatSamples(int[] values) {
        return "[" + values[0] + "," + values[1] + "," + values[2] + "," + values[3] + "," + values[4] + "]";
    }

    /**
     * Every buffer listed here is shifted after each build, and an array left out would never have
     * its slots 5-9 moved down. The list can name the arrays because instance field initializers
     * run in textual order, so the arrays above are already assigned.
     */
    private final ArrayList<int[]> allBuffers = CollectionsKt.arrayListOf(
            // rtc stats
            totalDuration, txBytes, rxBytes, txAudioBytes, txVideoBytes, rxAudioBytes, rxVideoBytes, txKBitRate, rxKBitRate, txAudioKBitRate, rxAudioKBitRate, txVideoKBitRate, rxVideoKBitRate, lastmileDelay, txPacketLossRate, rxPacketLossRate, gatewayRtt,
            // local video stats
            sentBitrate, sentFrameRate, encoderOutputFrameRate, rendererOutputFrameRate, targetBitrate, targetFrameRate, qualityAdaptIndication, encodedBitrate, encodedFrameWidth, encodedFrameHeight, encodedFrameCount, codecType, txVideoPacketLossRate,
            // Qualities
            txQuality, rxQuality
    );
    /**
     * Each counter is the number of slots its kind has used in the current ten-slot window, and
     * that kind's latest sample sits at count - 1.
     */
    private int rtcStatsCount = 0;
    private int localVideoStatsCount = 0;
    private int qualityCount = 0;

    /**
     * 记录 RtcStats
     */
    public final synchronized void recordRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        if (stats == null) {
            return;
        }
        // Once all ten slots are taken since the last build, the sample is dropped instead of
        // overwriting older ones.
        if (rtcStatsCount >= 5 + 5) {
            return;
        }
        rtcStatsCount++;
        // Example: with rtcStatsCount 1 and qualityCount 4, the increment gives 2 and the max
        // gives 4, so this sample goes to slot 3 beside the latest quality sample, and slots 1-2
        // are skipped.
        rtcStatsCount = Math.max(rtcStatsCount, Math.max(localVideoStatsCount, qualityCount));
        int indexToSet = rtcStatsCount - 1;
        totalDuration[indexToSet] = stats.totalDuration;
        txBytes[indexToSet] = stats.txBytes;
        rxBytes[indexToSet] = stats.rxBytes;
        txAudioBytes[indexToSet] = stats.txAudioBytes;
        txVideoBytes[indexToSet] = stats.txVideoBytes;
        rxAudioBytes[indexToSet] = stats.rxAudioBytes;
        rxVideoBytes[indexToSet] = stats.rxVideoBytes;
        txKBitRate[indexToSet] = stats.txKBitRate;
        rxKBitRate[indexToSet] = stats.rxKBitRate;
        txAudioKBitRate[indexToSet] = stats.txAudioKBitRate;
        rxAudioKBitRate[indexToSet] = stats.rxAudioKBitRate;
        txVideoKBitRate[indexToSet] = stats.txVideoKBitRate;
        rxVideoKBitRate[indexToSet] = stats.rxVideoKBitRate;
        lastmileDelay[indexToSet] = stats.lastmileDelay;
        txPacketLossRate[indexToSet] = stats.txPacketLossRate;
        rxPacketLossRate[indexToSet] = stats.rxPacketLossRate;
        gatewayRtt[indexToSet] = stats.gatewayRtt;
    }

    /**
     * 记录 LocalVideoStats
     */
    public final synchronized void recordLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        if (stats == null) {
            return;
        }
        if (localVideoStatsCount >= 5 + 5) {
            return;
        }
        localVideoStatsCount++;
        // Same alignment as in recordRtcStats: the counter is lifted to the furthest counter
        // before the slot is chosen.
        localVideoStatsCount = Math.max(rtcStatsCount, Math.max(localVideoStatsCount, qualityCount));
        int indexToSet = localVideoStatsCount - 1;
        sentBitrate[indexToSet] = stats.sentBitrate;
        sentFrameRate[indexToSet] = stats.sentFrameRate;
        encoderOutputFrameRate[indexToSet] = stats.encoderOutputFrameRate;
        rendererOutputFrameRate[indexToSet] = stats.rendererOutputFrameRate;
        targetBitrate[indexToSet] = stats.targetBitrate;
        targetFrameRate[indexToSet] = stats.targetFrameRate;
        qualityAdaptIndication[indexToSet] = stats.qualityAdaptIndication;
        encodedBitrate[indexToSet] = stats.encodedBitrate;
        encodedFrameWidth[indexToSet] = stats.encodedFrameWidth;
        encodedFrameHeight[indexToSet] = stats.encodedFrameHeight;
        encodedFrameCount[indexToSet] = stats.encodedFrameCount;
        codecType[indexToSet] = stats.codecType;
        // The LocalVideoStats packet loss rate gets its own array, so it never overwrites the
        // RtcStats txPacketLossRate kept in the same slot.
        txVideoPacketLossRate[indexToSet] = stats.txPacketLossRate;
    }

    /**
     * 记录一次质量检测数据
     * @param txQuality 发送质量
     * @param rxQuality 接收质量
     */
    public final synchronized void recordQuality(int txQuality, int rxQuality) {
        // The quality values are plain ints, so there is no null check here, but the same ten-slot
        // limit and alignment apply.
        if (qualityCount >= 5 + 5) {
            return;
        }
        qualityCount++;
        qualityCount = Math.max(rtcStatsCount, Math.max(localVideoStatsCount, qualityCount));
        int indexToSet = qualityCount - 1;
        // The qualified this is needed because the parameters shadow the fields of the same name.
        RtcStatsRecorder.this.txQuality[indexToSet] = txQuality;
        RtcStatsRecorder.this.rxQuality[indexToSet] = rxQuality;
    }

    /**
     * 记录一次事件
     */
    public final synchronized void recordEvent(int msg) {
        // The list has no cap and grows until drainMessages is called.
        messages.add(msg);
    }

    /**
     * 以逗号拼接输出记录的事件，并清空已经输出的事件
     */
    public synchronized final String drainMessages() {
        if (messages.isEmpty()) {
            return "";
        } else {
            // This joins with ", " and no prefix or suffix. With a limit of -1, no event is cut
            // and the "..." marker is never used, and the list is cleared only after the string is
            // built.
            String events = CollectionsKt.joinToString(messages, ", ", "", "", -1, "...", null);
            messages.clear();
            return events;
        }
    }


    /**
     * 输出 json 统计包，并更新窗口状态
     */
    public synchronized final JSONObject buildStatsJson(boolean isPublisher) {
        JSONObject jsonObject = new JSONObject();

        // Receive-side metrics and both quality windows are written for every caller.
        jsonObject.put("totalDuration", formatSamples(totalDuration));
        jsonObject.put("rxBytes", formatSamples(rxBytes));
        jsonObject.put("rxAudioBytes", formatSamples(rxAudioBytes));
        jsonObject.put("rxVideoBytes", formatSamples(rxVideoBytes));
        jsonObject.put("rxKBitRate", formatSamples(rxKBitRate));
        jsonObject.put("rxAudioKBitRate", formatSamples(rxAudioKBitRate));
        jsonObject.put("rxVideoKBitRate", formatSamples(rxVideoKBitRate));
        jsonObject.put("lastmileDelay", formatSamples(lastmileDelay));
        jsonObject.put("rxPacketLossRate", formatSamples(rxPacketLossRate));
        jsonObject.put("gatewayRtt", formatSamples(gatewayRtt));
        jsonObject.put("txQuality", formatSamples(txQuality));
        jsonObject.put("rxQuality", formatSamples(rxQuality));

        // Send-side totals are added only for a publisher, and then always, even when all zero.
        if (isPublisher) {
            jsonObject.put("txBytes", formatSamples(txBytes));
            jsonObject.put("txAudioBytes", formatSamples(txAudioBytes));
            jsonObject.put("txVideoBytes", formatSamples(txVideoBytes));
            jsonObject.put("txKBitRate", formatSamples(txKBitRate));
            jsonObject.put("txAudioKBitRate", formatSamples(txAudioKBitRate));
            jsonObject.put("txVideoKBitRate", formatSamples(txVideoKBitRate));
            jsonObject.put("txPacketLossRate", formatSamples(txPacketLossRate));

            // Local video metrics are also filtered by hasData, so a publisher with no
            // LocalVideoStats samples in this window gets none of these keys.
            if (hasData(sentBitrate)) {
                jsonObject.put("sentBitrate", formatSamples(sentBitrate));
            }
            if (hasData(sentFrameRate)) {
                jsonObject.put("sentFrameRate", formatSamples(sentFrameRate));
            }
            if (hasData(encoderOutputFrameRate)) {
                jsonObject.put("encoderOutputFrameRate", formatSamples(encoderOutputFrameRate));
            }
            if (hasData(rendererOutputFrameRate)) {
                jsonObject.put("rendererOutputFrameRate", formatSamples(rendererOutputFrameRate));
            }
            if (hasData(targetBitrate)) {
                jsonObject.put("targetBitrate", formatSamples(targetBitrate));
            }
            if (hasData(targetFrameRate)) {
                jsonObject.put("targetFrameRate", formatSamples(targetFrameRate));
            }
            if (hasData(qualityAdaptIndication)) {
                jsonObject.put("qualityAdaptIndication", formatSamples(qualityAdaptIndication));
            }
            if (hasData(encodedBitrate)) {
                jsonObject.put("encodedBitrate", formatSamples(encodedBitrate));
            }
            if (hasData(encodedFrameWidth)) {
                jsonObject.put("encodedFrameWidth", formatSamples(encodedFrameWidth));
            }
            if (hasData(encodedFrameHeight)) {
                jsonObject.put("encodedFrameHeight", formatSamples(encodedFrameHeight));
            }
            if (hasData(encodedFrameCount)) {
                jsonObject.put("encodedFrameCount", formatSamples(encodedFrameCount));
            }
            if (hasData(codecType)) {
                jsonObject.put("codecType", formatSamples(codecType));
            }
            if (hasData(txVideoPacketLossRate)) {
                jsonObject.put("txVideoPacketLossRate", formatSamples(txVideoPacketLossRate));
            }
        }
        // Counters are rewound to match the shift below. A count of 7 had samples in slots 0-6,
        // and slots 5-6 move to 0-1, so the count becomes 7 % 5 = 2. A count of 5 or less becomes
        // 0, because all its samples were just reported.
        if (rtcStatsCount > 5) {
            rtcStatsCount = rtcStatsCount % 5;
        } else {
            rtcStatsCount = 0;
        }
        if (localVideoStatsCount > 5) {
            localVideoStatsCount = localVideoStatsCount % 5;
        } else {
            localVideoStatsCount = 0;
        }
        if (qualityCount> 5) {
            qualityCount = qualityCount % 5;
        } else {
            qualityCount = 0;
        }

        // The shift runs on every buffer, including send-side ones that a non-publisher never
        // reports, so all kinds stay lined up with the rewound counters.
        Iterator<int[]> iterator = allBuffers.iterator();
        while (iterator.hasNext()) {
            int[] next = iterator.next();
            shiftWindow(next);
        }

        return jsonObject;
    }

}
