/*
 * Model holding sort, a queueType that defaults to 1, and a nullable agoraToken.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.common.framework.AbsModel

class RequestModel : AbsModel() {
    var sort = 0
    var queueType = 1
    var agoraToken: String? = ""
}
