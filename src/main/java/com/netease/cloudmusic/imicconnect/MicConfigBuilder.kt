/*
 * Holds engine settings. Only the enabled flag and the engine type change through the chained
 * with-methods; the other private-set fields keep their defaults.
 */
package com.netease.cloudmusic.imicconnect

/**
 * 引擎配置创建类
 */
class MicConfigBuilder {
    // 分辨率
    var maxWidth = -1
        private set
    var maxHeight = -1
        private set
    var appId: String? = null
        private set

    // 是否使用镜像模式显示当地视图。 - true：是 - false：否
    var isMirror = false
        private set
    var isEnabled = false
        private set
    var bufferMs = 500
        private set

    // yx 或者 agora
    var type: EngineType = EngineType.AGORA
    var isAutoPublish = false
        private set
    /**
     * True only when type is YUNXIN, so the default AGORA gives false.
     */
    val isYunxin: Boolean get() = EngineType.YUNXIN == type

    fun withEnabled(enabled: Boolean): MicConfigBuilder {
        isEnabled = enabled
        return this
    }

    fun withType(type: EngineType): MicConfigBuilder {
        this.type = type
        return this
    }
}
