/*
 * Declares a lookup that returns an INimService for an integer feature, or null.
 */
package com.netease.cloudmusic.inim

import com.netease.cloudmusic.INoProguard

interface INimFactory : INoProguard{
    fun get(feature: Int): INimService?
}
