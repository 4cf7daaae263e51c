/*
 * Describes what the image browser shows: a display mode picked from the constructor type, the
 * items, the current index, a limit (9 by default) and optional crop settings. Both companion
 * factories wrap each url in a default ImageItem and build type 2.
 */
package com.netease.cloudmusic.image.browser.strategy

import java.io.Serializable
import java.util.ArrayList

class ShowImage(private val type: Int) : Serializable {
    var mode = createMode(type)
    var items = ArrayList<ImageItem>()
    var index: Int = 0
    var limit = 9
    var cropInfo: CropInfo? = null

    private fun createMode(type: Int): DisplayMode {
        // Type 2 gives grid, 3 pager and 4 list; every other value falls back to SingleMode.
        return when (type) {
            2 -> GridMode()
            3 -> PagerMode()
            4 -> ListMode()
            else -> SingleMode()
        }
    }

    /**
     * Reads the constructor type, so it ignores any later reassignment of mode.
     */
    fun isFourthType() = type == 4

    companion object DEFAULT_FACTORY {
        /**
         * Pass ArrayList type urls as paramter, show with multi image mode.
         */
        fun ofUrls(url: ArrayList<String>): ShowImage {
            val items = arrayListOf<ImageItem>()
            for (u in url) {
                items += ImageItem(u)
            }
            val si = ShowImage(2)
            si.items = items
            return si
        }

        /**
         * Pass multi String typed urls as paramter, show with multi image mode.
         */
        fun ofUrlArray(vararg types: String): ShowImage {
            val items = arrayListOf<ImageItem>()
            for (u in types) {
                items += ImageItem(u)
            }
            val si = ShowImage(2)
            si.items = items
            return si
        }
    }
}
