/*
 * Collects an optional fill, stroke and corner and turns them into one GradientDrawable on build.
 * Its companion presets fill a new builder. withCorner and withStroke route through Shapes, and
 * for a ShapeBuilder that means setting the property on this same object and returning it.
 * Subclasses such as LayeredShape override the open properties and build.
 */
package com.netease.cloudmusic.shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

open class ShapeBuilder : ShapeBase() {
    open var solid: Solid? = null
    open var stroke: Stroke? = null
    open var corner: Corner? = null

    override fun build(): Drawable {
        return GradientDrawable().also { drawable ->
            corner?.let { corner ->
                if (corner.radii != null) {
                    // An explicit radii array wins over the single radius.
                    drawable.cornerRadii = corner.radii!!
                } else {
                    drawable.cornerRadius = corner.radius
                }
            }

            // Fill precedence: a ColorStateList first, then a gradient colour array with its
            // orientation, then the plain color int.
            solid?.let { solid ->
                if (solid.colorStateList != null) {
                    drawable.setColor(solid.colorStateList)
                } else if (solid.colors != null) {
                    drawable.setColors(solid.colors!!)
                    drawable.orientation = solid.orientation
                } else {
                    drawable.setColor(solid.color)
                }
            }

            stroke?.let { stroke ->
                if (stroke.colorStateList != null) {
                    // The stroke width is already in pixels, since Stroke converts dp when it is
                    // built.
                    drawable.setStroke(stroke.width, stroke.colorStateList!!)
                } else {
                    drawable.setStroke(stroke.width, stroke.color)
                }
            }
        }
    }

    /**
     * Mutates this builder and returns it, with no copy; callers holding the old reference see the
     * change.
     */
    open fun withCorner(corner: Corner): ShapeBuilder {
        return Shapes.withCorner(this, corner)
    }

    /**
     * Sets the stroke on this builder and returns it; any earlier stroke is replaced.
     */
    open fun withStroke(stroke: Stroke): ShapeBuilder {
        return Shapes.combine(this, stroke)
    }

    companion object ShapeBuilderFactory {
        fun solid(solid: Solid): ShapeBuilder {
            return ShapeBuilder().apply {
                this.solid = solid
            }
        }

        fun solidWithCorner(solid: Solid, corner: Corner?): ShapeBuilder {
            return ShapeBuilder().apply {
                this.solid = solid
                this.corner = corner
            }
        }

        fun solidWithStroke(solid: Solid, stroke: Stroke): ShapeBuilder {
            return ShapeBuilder().apply {
                this.solid = solid
                this.stroke = stroke
            }
        }


        fun stroke(stroke: Stroke): ShapeBuilder {
            return ShapeBuilder().apply {
                this.stroke = stroke
            }
        }

        fun strokeWithCorner(stroke: Stroke, corner: Corner): ShapeBuilder {
            return ShapeBuilder().apply {
                this.stroke = stroke
                this.corner = corner
            }
        }
    }
}
