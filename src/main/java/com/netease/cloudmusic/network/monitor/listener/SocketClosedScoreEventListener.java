/*
 * Scores calls by throughput; the default factory uses it for GetRequest calls. A failure caused
 * by a SocketException whose message contains "closed", after a duration was recorded, is scored
 * from the bytes received so far. Other failures fall back to the inherited scoring.
 */
package com.netease.cloudmusic.network.monitor.listener;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.SocketException;

import com.netease.cloudmusic.network.monitor.ScoreStore;

import okhttp3.Call;

public class SocketClosedScoreEventListener extends ScoreEventListener {
    public SocketClosedScoreEventListener(long callId, ScoreStore scoreStore) {
        super(callId, scoreStore);
    }

    /**
     * 已记录耗时且因Socket closed失败时，按已接收的字节数计分
     */
    @Override
    protected float scoreOnFailure(Call call, @Nullable IOException ioException, long elapsedMs) {
        if (mTimings.getDurationMs() > 0 && ioException instanceof SocketException && ioException.getMessage().contains("closed")) {
            return scoreBytes(call, elapsedMs, mTimings.getByteCount()) ;
        } else {
            return super.scoreOnFailure(call, ioException, elapsedMs);
        }
    }

    @Override
    protected float scoreBytes(Call call, long elapsedMs, long byteCount) {
        // 速度低于阈值得负分，高于阈值得正分，限制在[-2, 2]
        float speedBytes = byteCount / (elapsedMs + 0.0f);
        float score;

        if (speedBytes == 0) {
            return -2.0f;
        } else if (speedBytes < 6.6666665f) {
            // For example, 500 bytes in 100 ms is 5 per ms, which gives -6.6666665/5 ≈ -1.33. By
            // contrast, 1000 bytes in 100 ms gives 10/6.6666665 = 1.5.
            score = Math.max(-2.0f, -6.6666665f / speedBytes);
        } else {
            score = Math.min(2.0f, speedBytes / 6.6666665f);
        }
        return score;
    }
}
