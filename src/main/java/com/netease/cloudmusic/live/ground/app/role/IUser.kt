/*
 * Contract for a user with a string id, a numeric unique id and a current-user flag; also
 * Serializable.
 */
package com.netease.cloudmusic.live.ground.app.role

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

interface IUser : INoProguard, Serializable {

    fun getId(): String

    fun getUniqueId(): Long

    fun isMe(): Boolean
}
