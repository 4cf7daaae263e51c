/*
 * Stacks two ShapeBuilders into one LayerDrawable, so fills can be layered, as Shapes.combine does
 * for two fills. Setters write through to the builders, and build asks each builder for its own
 * drawable at call time.
 */
package com.netease.cloudmusic.shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

// Draws over on top of base; property reads are answered by base.
class LayeredShape(private val base: ShapeBuilder, private val over: ShapeBuilder) : ShapeBuilder() {
    private var solid2: Solid? = null
    private var stroke2: Stroke? = null
    private var corner2: Corner? = null

    override var solid: Solid?
        get() = base.solid
        set(value) {
            over.solid = value
            solid2 = value
        }

    override var stroke: Stroke?
        get() = base.stroke
        set(value) {
            over.stroke = value
            stroke2 = value
        }

    override var corner: Corner?
        get() = base.corner
        set(value) {
            // Corner goes to both layers so the top fill is clipped to the same rounding as the
            // bottom one.
            base.corner = value
            over.corner = value
            corner2 = value
        }

    override fun build(): Drawable {
        // LayerDrawable draws in array order, so over is drawn after, and on top of, base.
        return LayerDrawable(arrayOf(base.build(), over.build()))
    }
}
