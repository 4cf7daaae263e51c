/*
 * Fills a map with the page or subpage type, page id, object id and, optionally, the elapsed time.
 */
package com.netease.cloudmusic.bilog

object BiReporter {

    @JvmStatic
    fun putPageInfo(bi: MutableMap<String, Any>, withTime: Boolean, subPage: Boolean, pageId: String, startTime: Long, objectId: String) {
        bi.put("type", if (subPage) "subpage" else "page")
        bi.put("id", pageId)

        if (withTime) {
            // startTime must come from System.nanoTime; the difference becomes milliseconds, so
            // 2_500_000_000 ns gives 2500.
            bi["_time"] = (System.nanoTime() - startTime) / 1_000_000
        }
        bi["_oid"] = objectId
    }
}
