/*
 * Holds an anti-spam detail made of four optional fields, each defaulting to null.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

data class AntiSpamDetail(
    val r: Int? = null,
    val dr: Int? = null,
    val t: Int? = null,
    val ht: String? = null,
) : INoProguard, Serializable
