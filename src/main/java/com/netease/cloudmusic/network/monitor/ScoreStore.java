/*
 * Keeps scores per current user id, then per type, then per key, in nested concurrent maps that
 * are created on first use. addScore adds to a key's score and clamps the total. When no user id
 * is available, the score goes into a throwaway map and is not kept.
 */
package com.netease.cloudmusic.network.monitor;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import device.identity.CurrentUserProvider;

public class ScoreStore {
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, Float>>> scores =
            new ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, Float>>>(2);

    private ConcurrentHashMap<String, Float> getScoreMap(String type) {
        String uid = CurrentUserProvider.getUid();
        if (TextUtils.isEmpty(uid)) {
            return new ConcurrentHashMap<String, Float>(0);
        }

        ConcurrentHashMap<String, ConcurrentHashMap<String, Float>> typeScores = scores.get(uid);
        if (typeScores == null) {
            scores.put(uid, typeScores = new ConcurrentHashMap<>(3));
        }

        ConcurrentHashMap<String, Float> userScores = typeScores.get(type);
        if (userScores == null) {
            typeScores.put(type, userScores = new ConcurrentHashMap<>(10));
        }

        return userScores;
    }

    /**
     * 增加指定key的分数，结果限制在[-100, 100]
     *
     * @param type  分组类型
     * @param key   需要增加分数的key
     * @param score 要增加的分数
     * @return 分数增加前的值
     */
    public float addScore(String type, String key, float score) {
        ConcurrentHashMap<String, Float> scoreHashMap = getScoreMap(type);
        Float oldValue = scoreHashMap.putIfAbsent(key, 0.0f);
        oldValue = (oldValue == null) ? score : (oldValue + score);
        Float finValue = Math.max(-100.0f, Math.min(oldValue, 100.0f));
        // Returns the value held before this call: 0.0 for a new key, otherwise the stored score.
        // For example, a stored 95 plus 10 is clamped to 100, and 95 is returned.
        return scoreHashMap.put(key, finValue);
    }
}
