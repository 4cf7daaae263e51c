package com.netease.cloudmusic.push;

/**
 * 推送解析器
 */
public interface PushParser {
    /**
     * 解析推送的内容
     * @param content 推送的内容
     * @return 解析出来的结果
     */
    PushMeta parse(String content);
}
