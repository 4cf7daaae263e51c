package com.netease.cloudmusic.imicconnect;

/**
 * Declaration order fixes each constant's ordinal() value.
 */
public enum EngineType {
    /**
     * Agora 声网
     */
    AGORA,

    /**
     * Yunxin 网易云信
     */
    YUNXIN,

    /**
     * Zego
     */
    ZEGO;

}
