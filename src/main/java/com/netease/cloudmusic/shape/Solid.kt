/*
 * Describes a fill: a ColorStateList, a two-colour gradient with an orientation, or a single
 * colour. Factories set one form, and whichever is non-null first in the order state list,
 * gradient, colour decides the output. Inside a ShapeBuilder the same precedence applies. Built
 * alone, a plain colour becomes a ColorDrawable, so it takes no corners unless wrapped with
 * withCorner.
 */
package com.netease.cloudmusic.shape

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class Solid : ShapeBase() {
    var colorStateList: ColorStateList? = null
        private set
    var colors: IntArray? = null
    /**
     * Read only when colors is set.
     */
    var orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    /**
     * An int of 0 is fully transparent ARGB, which is the fill when nothing else is set.
     */
    var color: Int = 0

    override fun build(): Drawable {
        return when {
            colorStateList != null -> {
                GradientDrawable().apply {
                    setColor(colorStateList)
                }
            }
            colors != null -> {
                // Gradient form, drawn with orientation, which keeps its LEFT_RIGHT default unless
                // set.
                GradientDrawable(orientation, colors!!)
            }
            else -> {
                ColorDrawable(color)
            }
        }
    }

    fun withCorner(corner: Corner): ShapeBuilder {
        return Shapes.withCorner(this, corner)
    }

    fun withStroke(stroke: Stroke): ShapeBuilder {
        return Shapes.combine(this, stroke)
    }

    companion object factory {
        fun solid(color: Int): Solid {
            return Solid().apply {
                this.color = color
            }
        }

        /**
         * Maps 1 to 7 to orientations going clockwise from TOP_BOTTOM. For example, 3 gives
         * RIGHT_LEFT, while 0, 8 or a negative value gives TL_BR.
         */
        fun orientationFromIndex(orientationInt: Int): GradientDrawable.Orientation {
            return when (orientationInt) {
                1 -> GradientDrawable.Orientation.TOP_BOTTOM
                2 -> GradientDrawable.Orientation.TR_BL
                3 -> GradientDrawable.Orientation.RIGHT_LEFT
                4 -> GradientDrawable.Orientation.BR_TL
                5 -> GradientDrawable.Orientation.BOTTOM_TOP
                6 -> GradientDrawable.Orientation.BL_TR
                7 -> GradientDrawable.Orientation.LEFT_RIGHT
                else -> GradientDrawable.Orientation.TL_BR
            }
        }

        /**
         * Keeps the default LEFT_RIGHT orientation.
         */
        fun gradient(startColor: Int, endColor: Int): Solid {
            return Solid().apply {
                this.colors = intArrayOf(startColor, endColor)
            }
        }

        fun gradientWithOrientation(startColor: Int, endColor: Int, orientationAngle: Int): Solid {
            return Solid().apply {
                this.colors = intArrayOf(startColor, endColor)
                this.orientation = orientationFromIndex(orientationAngle)
            }
        }

        fun fromColorResource(colorRes: Int): Solid {
            return Solid().apply {
                // The resource is resolved to an ARGB int right away, so later theme or resource
                // changes do not affect this Solid.
                this.color = Shapes.resolveColor(colorRes)
            }
        }


    }
}
