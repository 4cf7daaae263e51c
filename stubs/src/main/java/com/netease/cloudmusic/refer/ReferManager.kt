/*
 * Stand-in for the maker's data-report SDK refer manager (not available): builds the refer key of a
 * tagged view or page object from its report ids ("[p]pageId" / "[e]elementId", as the app's
 * DataEntityManager keeps them), and remembers the page that is showing.
 */
package com.netease.cloudmusic.refer

import com.netease.cloudmusic.report.tag.DataEntityManager
import java.lang.ref.WeakReference

object ReferManager {
    private var currentPage: WeakReference<Any>? = null

    @JvmStatic
    fun getReferKey(target: Any?): String? {
        target ?: return null
        DataEntityManager.getPageId(target)?.let { return "[p]$it" }
        DataEntityManager.getElementId(target)?.let { return "[e]$it" }
        return null
    }

    /** An explicit refer wins; otherwise the refer of [target]. */
    @JvmStatic
    fun resolveRefer(target: Any?, refer: String?): String? = refer ?: getReferKey(target)

    /** A refer handed over from a web page wins when it is not blank; otherwise the view's own. */
    @JvmStatic
    fun resolveReferFromWeb(target: Any?, referFromWeb: String?): String? =
        if (!referFromWeb.isNullOrBlank()) referFromWeb else getReferKey(target)

    @JvmStatic
    fun getCurrentPage(): Any? = currentPage?.get()

    /** Called by the page tracker when a page shows. */
    @JvmStatic
    fun setCurrentPage(page: Any?) {
        currentPage = page?.let { WeakReference(it) }
    }
}
