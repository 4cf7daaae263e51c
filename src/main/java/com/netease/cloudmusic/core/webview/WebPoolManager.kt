/*
 * Groups two INoProguard data classes: BaseResult carries href, baseHref and a UrlBean list, plus
 * a BaseTime that holds a click Long.
 */
package com.netease.cloudmusic.core.webview

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.core.webcache.vo.UrlBean

class WebPoolManager {

    data class BaseTime(
        val click: Long
    ) : INoProguard

    data class BaseResult(
        val href: String,
        val timing: BaseTime,
        val urls: List<UrlBean>,
        val baseHref: String
    ) : INoProguard
}
