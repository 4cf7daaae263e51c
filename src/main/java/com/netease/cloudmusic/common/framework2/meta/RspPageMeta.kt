package com.netease.cloudmusic.common.framework2.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * Paging state a wall listing returns: the cursor of the next page and whether there is one.
 */
class RspPageMeta(var cursor: String? = null, var more: Boolean = false) : Serializable, INoProguard
