/*
 * Holds an optional list of web resource infos and an optional platform string.
 */
package com.netease.cloudmusic.core.webcache.res.load

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.core.webcache.vo.WebResInfo

data class ResListData(val resInfos: List<WebResInfo>?, val platform: String?) : INoProguard
