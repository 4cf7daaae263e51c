package com.netease.lookabroad.appcommon.bilog

/**
 * A page (its context) that takes the BI log ids of the clicks made in it and tells its own page
 * id, as [sendAction] and [getPageId] look it up along the wrapped contexts.
 */
interface JsBridge {
    fun dispatchMessage(id: String)

    fun getMessage(): String
}
