/*
 * Holds a title and a content text, both empty by default.
 */
package com.netease.cloudmusic.permission

import com.netease.cloudmusic.INoProguard

data class PermissionFloatMeta(var title: String = "", var content: String = "") : INoProguard
