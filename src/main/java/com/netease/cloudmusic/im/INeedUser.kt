/*
 * Contract for an object that can hand back some user object.
 */
package com.netease.cloudmusic.im

import com.netease.cloudmusic.INoProguard

interface INeedUser : INoProguard {
    fun getUser(): Any?
}
