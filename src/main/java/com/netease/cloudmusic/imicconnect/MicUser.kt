/*
 * Data holder for a mic participant's profile; title and headFrame both use Frame and default to
 * null.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel

class MicUser : AbsModel(),INoProguard {
    var admin = false
    var userId: Long = 0
    var gender = 0
    var avatarImgUrl = ""
    var nickname = ""
    var title: Frame? = null
    var headFrame: Frame? = null
}
