package com.netease.lookabroad.home.meta

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.home.interf.HomeDefaultValues
import com.netease.lookabroad.home.interf.ResourceIds

/**
 * A content or button resource of 0 is the default for both.
 */
class CommonEmptyMeta(
    @DrawableRes val imageIcon : Int = ResourceIds.drawablePlaceholder,
    @StringRes val titleRes:Int = HomeDefaultValues.defaultEmptyTitleRes,
    @StringRes val contentRes:Int = 0,
    @StringRes val btnTextRes:Int = 0,
    val marginTop:Int = 100.dipToPixels(),
    val clickListener: View.OnClickListener? = null
) {
    var btnOid = ""
    var btnCId = ""
    var btnCType = ""
    var btnTargetExt = ""

    /**
     * Equality looks at the same fields as hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CommonEmptyMeta){
            other.imageIcon == imageIcon &&
                other.titleRes == titleRes &&
                other.contentRes == contentRes &&
                other.btnTextRes == btnTextRes &&
                other.marginTop == marginTop &&
                other.clickListener == clickListener
        }else false
    }

    override fun hashCode(): Int {
        var result = imageIcon
        result = 31 * result + titleRes
        result = 31 * result + contentRes
        result = 31 * result + btnTextRes
        result = 31 * result + marginTop
        result = 31 * result + (clickListener?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CommonEmptyMeta(imageIcon=$imageIcon, titleRes=$titleRes, contentRes=$contentRes, btnTextRes=$btnTextRes, marginTop=$marginTop, clickListener=$clickListener)"
    }


}
