package com.netease.cloudmusic.log.tracker;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.INoProguard;

/**
 * The varargs overload gets the key-value groups as one flat array. Pairing them up is left to the
 * implementation.
 */
public interface IStatisticPanel extends INoProguard {
    /**
     * 打点
     * @param params 打点数据
     */
    void log(String event, JSONObject params);

    /**
     * 打点，可以同时传递多组键值
     * @param params 多组数据
     */
    void log(String event, Object... params);
}
