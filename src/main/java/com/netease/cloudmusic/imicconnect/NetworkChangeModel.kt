/*
 * Network quality for a uid; rxQuality defaults to -1 and txQuality to 0.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.framework.AbsModel

class NetworkChangeModel : AbsModel() {
    // 上行网络质量
    var txQuality: Int = 0
    // 下行网络质量
    var rxQuality: Int = -1
    var uid: Long = 0
}
