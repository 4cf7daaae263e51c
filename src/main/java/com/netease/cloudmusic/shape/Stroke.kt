/*
 * Describes a border colour, either an int or a ColorStateList, and a width in whole pixels. Built
 * alone, it yields a GradientDrawable with only a stroke set. Inside a ShapeBuilder its colour and
 * width feed setStroke alongside a fill and corner.
 */
package com.netease.cloudmusic.shape

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.netease.cloudmusic.utils.ScreenUtils

class Stroke : ShapeBase() {
    var color: Int = Color.WHITE
    var colorStateList: ColorStateList? = null
        private set
    /**
     * Defaults to 0.5dp, converted to integer pixels when the Stroke is created.
     */
    var width: Int = ScreenUtils.dpToPxInt(0.5f)

    override fun build(): Drawable {
        // A ColorStateList, when present, takes precedence over color.
        return if (colorStateList != null) {
            GradientDrawable().apply {
                setStroke(width, colorStateList)
            }
        } else {
            GradientDrawable().apply {
                setStroke(width, this@Stroke.color)
            }
        }
    }

    fun withCorner(corner: Corner): ShapeBuilder {
        return Shapes.withCorner(this, corner)
    }

    companion object factory {
        fun solid(color: Int): Stroke {
            return Stroke().apply {
                this.color = color
            }
        }

        fun withWidth(color: Int, width: Float): Stroke {
            return Stroke().apply {
                this.color = color
                // The dp value is converted to integer pixels here, since setStroke takes an int
                // width.
                this.width = ScreenUtils.dpToPxInt(width)
            }
        }
    }
}
