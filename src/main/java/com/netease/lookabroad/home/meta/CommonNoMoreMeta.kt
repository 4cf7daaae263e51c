package com.netease.lookabroad.home.meta

import androidx.annotation.StringRes
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.home.interf.HomeDefaultValues

/**
 * The default height is 70 dp, converted to pixels when the object is built.
 */
class CommonNoMoreMeta(
    val height:Int = 70.dipToPixels(),
    @StringRes val contentRes:Int = HomeDefaultValues.defaultNoMoreContentRes
) {
    /**
     * Equal when height and content resource both match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CommonNoMoreMeta ){
            other.height == height&&
                    other.contentRes == contentRes
        }else false
    }

    override fun hashCode(): Int {
        var result = height
        result = 31 * result + contentRes
        return result
    }

    override fun toString(): String {
        return "CommonNoMoreMeta(height=$height, contentRes=$contentRes)"
    }

}
