/*
 * Follow state whose fields are nullable, so null leaves a flag unset rather than false.
 */
package com.netease.live.im.contact

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

data class FollowInfo(
    var followed: Boolean? = null,
    var mutual: Boolean? = null,
    var remarkName: String? = null,
) : Serializable, INoProguard
