/*
 * Describes corner rounding in pixels, as either one radius for all corners or an eight-value
 * radii array; both factories convert their dp arguments with ScreenUtils. ShapeBuilder.build uses
 * radii when it is non-null and otherwise falls back to radius, so a Corner carries one form or
 * the other.
 */
package com.netease.cloudmusic.shape

import com.netease.cloudmusic.utils.ScreenUtils

class Corner {
    var radius: Float = 0f
    var radii: FloatArray? = null

    companion object factory {
        @JvmStatic
        fun uniform(radius: Float): Corner {
            return Corner().apply {
                this.radius = ScreenUtils.dpToPxFloat(radius)
            }
        }

        /**
         * Each corner's value is written twice because GradientDrawable.cornerRadii takes an x and
         * a y radius per corner, ordered top-left, top-right, bottom-right, bottom-left.
         */
        fun fourCorners(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft:Float): Corner {
            return Corner().apply {
                this.radii = floatArrayOf(
                    ScreenUtils.dpToPxFloat(topLeft),
                    ScreenUtils.dpToPxFloat(topLeft),
                    ScreenUtils.dpToPxFloat(topRight),
                    ScreenUtils.dpToPxFloat(topRight),
                    ScreenUtils.dpToPxFloat(bottomRight),
                    ScreenUtils.dpToPxFloat(bottomRight),
                    ScreenUtils.dpToPxFloat(bottomLeft),
                    ScreenUtils.dpToPxFloat(bottomLeft)
                )
            }
        }
    }
}
