/*
 * Holds an optional list of fast web resource infos, an optional platform string and split infos
 * keyed by string.
 */
package com.netease.cloudmusic.core.webcache.res.load

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.core.webcache.vo.FastWebResInfo
import com.netease.cloudmusic.core.webcache.vo.SplitInfo

data class FastResListData(val resInfos: List<FastWebResInfo>?, val platform: String?, val splitInfo: Map<String, SplitInfo>):INoProguard
