/*
 * Request key for one extension load: the user id plus the unchecked fans count.
 */
package com.netease.lookabroad.privateMsg.extend

data class ExtendRequest(val userId: String,val uncheckFansCount: Long)
