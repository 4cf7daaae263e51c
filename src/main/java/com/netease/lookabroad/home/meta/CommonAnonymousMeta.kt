package com.netease.lookabroad.home.meta

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.netease.lookabroad.home.interf.HomeDefaultValues
import com.netease.lookabroad.home.interf.ResourceIds

/**
 * Every property has a resource default, so an empty constructor gives the standard anonymous
 * state.
 */
class CommonAnonymousMeta(
    @DrawableRes val imageRes :Int = ResourceIds.drawableIcon,
    @StringRes val titleRes :Int = HomeDefaultValues.defaultAnonymousTitleRes,
    @StringRes val btnTextRes:Int = HomeDefaultValues.defaultAnonymousBtnTextRes
) {
    /**
     * Two instances are equal when all three resource ids match.
     */
    override fun equals(other: Any?): Boolean {
       return if (other is CommonAnonymousMeta){
           other.imageRes == imageRes &&
                   other.titleRes == titleRes &&
                   other.btnTextRes == btnTextRes
        }else false
    }

    override fun hashCode(): Int {
        // The usual multiply-by-31 fold over the same three fields used by equals.
        var result = imageRes
        result = 31 * result + titleRes
        result = 31 * result + btnTextRes
        return result
    }

    override fun toString(): String {
        return "CommonAnonymousMeta(imageRes=$imageRes, titleRes=$titleRes, btnTextRes=$btnTextRes)"
    }


}
