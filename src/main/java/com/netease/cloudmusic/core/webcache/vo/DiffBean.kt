package com.netease.cloudmusic.core.webcache.vo

import java.io.Serializable

/**
 * 资源包的增量式下载信息
 */
data class DiffBean(val diffUrl: String?, val diffMd5: String?) : Serializable
