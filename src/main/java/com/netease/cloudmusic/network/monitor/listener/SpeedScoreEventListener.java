/*
 * Scores calls by elapsed time, in seconds; the default factory uses it for EapiRequest calls.
 * Only calls that finish within 2250 ms score above zero.
 */
package com.netease.cloudmusic.network.monitor.listener;

import com.netease.cloudmusic.network.monitor.ScoreStore;

import okhttp3.Call;

public class SpeedScoreEventListener extends ScoreEventListener {
    public SpeedScoreEventListener(long callId, ScoreStore scoreStore) {
        super(callId, scoreStore);
    }

    @Override
    protected float scoreBytes(Call call, long elapsedMs, long byteCount) {
        // 无耗时时不计分
        if (elapsedMs == 0) {
            return 0.0f;
        }
        // 不超过2.25s：(2.25 - elapsed)s;
        // 2.25s到4.5s：0;
        // 超过4.5s：(4.5 - elapsed)s
        float score;
        if (elapsedMs <= 2250) {
            score = 2250 - elapsedMs;
        } else if (elapsedMs <= 4500) {
            score = 0;
        } else {
            score = 4500 - elapsedMs;
        }
        score /= 1000;

        // 有数据且速度低于阈值时按比例降分
        if (byteCount > 0 && score > 0) {
            float bytesPerMs = byteCount / (elapsedMs + 0.0f);
            if (bytesPerMs < 6.6666665f) {
                // For example, 4000 bytes in 1250 ms gives a base of (2250-1250)/1000 = 1.0 and a
                // speed of 3.2 per ms, so the score becomes 1.0 × 3.2/6.6666665 ≈ 0.48. Negative
                // scores are never scaled.
                score *= bytesPerMs / 6.6666665f;
            }
        }

        return score;
    }
}
