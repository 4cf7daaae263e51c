/*
 * Data holder with queue type, sort and agora token, defaulting to zero and empty.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel

class ManageInviteModel : AbsModel(), INoProguard {
    var queueType = 0

    var sort: Int = 0
    var agoraToken = ""
}
