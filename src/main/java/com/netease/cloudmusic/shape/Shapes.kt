/*
 * Entry point for building shape drawables from parts: factories make Corner, Solid and Stroke
 * values, and combine and withCorner merge them into a ShapeBuilder. Merging mutates and returns
 * an existing builder where one is given, and otherwise creates a new ShapeBuilder or a
 * LayeredShape when two fills meet. The top-level functions forward to the same companion methods.
 */
package com.netease.cloudmusic.shape

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.netease.cloudmusic.common.AppContext

class Shapes {
    companion object ShapesFactory {
        // Merges two shape parts into one builder; two fills are layered on top of each other.
        @JvmStatic
        fun combine(one: ShapeBase, other: ShapeBase): ShapeBuilder {
            // Operands are matched by type. A stroke is folded into a builder. Two fills become a
            // LayeredShape. A fill and a stroke become one new builder. Argument order decides
            // which fill is drawn on top.
            return when (one) {
                is ShapeBuilder -> {
                    when (other) {
                        is Stroke -> {
                            // Replaces any stroke already on the builder and returns the same
                            // instance.
                            one.apply {
                                stroke = other
                            }
                        }
                        is Solid -> {
                            // The new top layer copies one's current corner so both layers round
                            // alike. A later corner set through the LayeredShape reaches both
                            // layers.
                            LayeredShape(one, ShapeBuilder.solidWithCorner(other, one.corner))
                        }
                        is ShapeBuilder -> LayeredShape(one, other)
                    }
                }
                is Stroke -> {
                    when (other) {
                        is ShapeBuilder -> {
                            // Here the builder passed second is the one mutated and returned.
                            other.apply {
                                stroke = one
                            }
                        }
                        is Solid -> {
                            ShapeBuilder.solidWithStroke(other, one)
                        }
                        else -> ShapeBuilder.stroke(one)
                    }
                }
                is Solid -> {
                    when (other) {
                        is ShapeBuilder -> {
                            // The builder becomes the base and the solid is drawn over it, with no
                            // corner of its own.
                            LayeredShape(other, ShapeBuilder.solid(one))
                        }
                        is Stroke -> {
                            ShapeBuilder.solidWithStroke(one, other)
                        }
                        is Solid -> LayeredShape(ShapeBuilder.solid(one), ShapeBuilder.solid(other))
                    }
                }
            }
        }

        @JvmStatic
        fun withCorner(builder: ShapeBase, corner: Corner): ShapeBuilder {
            // A builder is changed in place; a bare Solid or Stroke is wrapped in a new builder
            // and left untouched.
            return when (builder) {
                is ShapeBuilder -> {
                    builder.apply {
                        this.corner = corner
                    }
                }
                is Solid -> {
                    ShapeBuilder.solidWithCorner(builder, corner)
                }
                is Stroke -> {
                    ShapeBuilder.strokeWithCorner(builder, corner)
                }
            }
        }


        @JvmStatic
        fun cornerRadius(radius: Float): Corner {
            return Corner.uniform(radius)
        }

        @JvmStatic
        fun cornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft:Float): Corner {
            return Corner.fourCorners(topLeft, topRight, bottomRight, bottomLeft)
        }

        /**
         * Resolves against the application context, so the colour comes from the app's resources
         * rather than an activity theme.
         */
        fun resolveColor(@ColorRes colorResId: Int): Int {
            return ContextCompat.getColor(AppContext.get(), colorResId)
        }

        @JvmStatic
        fun solid(color: Int): Solid {
            return Solid.solid(color)
        }

        @JvmStatic
        fun gradient(startColor: Int, endColor: Int): Solid {
            return Solid.gradient(startColor, endColor)
        }

        /**
         * orientationAngle is an index for Solid.orientationFromIndex, not degrees.
         */
        @JvmStatic
        fun gradientWithOrientation(startColor: Int, endColor: Int, orientationAngle: Int): Solid {
            return Solid.gradientWithOrientation(startColor, endColor, orientationAngle)
        }

        @JvmStatic
        fun stroke(color: Int): Stroke {
            return Stroke.solid(color)
        }

        @JvmStatic
        fun strokeWidth(color: Int, width: Float): Stroke {
            return Stroke.withWidth(color, width)
        }
    }
}

// Top-level forms (Java: ShapesKt) that the data-binding layouts call.
fun combine(one: ShapeBase, other: ShapeBase): ShapeBuilder = Shapes.combine(one, other)

fun withCorner(builder: ShapeBase, corner: Corner): ShapeBuilder = Shapes.withCorner(builder, corner)

fun cornerRadius(radius: Float): Corner = Shapes.cornerRadius(radius)

fun cornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): Corner =
    Shapes.cornerRadii(topLeft, topRight, bottomRight, bottomLeft)

fun solid(color: Int): Solid = Shapes.solid(color)

/**
 * Same as solid; both names exist for layout callers.
 */
fun solidColor(color: Int): Solid = Shapes.solid(color)

fun gradient(startColor: Int, endColor: Int): Solid = Shapes.gradient(startColor, endColor)

fun gradientWithOrientation(startColor: Int, endColor: Int, orientationAngle: Int): Solid =
    Shapes.gradientWithOrientation(startColor, endColor, orientationAngle)

/**
 * Keeps Stroke's default width of 0.5dp.
 */
fun strokeColor(color: Int): Stroke = Shapes.stroke(color)

/**
 * Identical to strokeWidth.
 */
fun stroke(color: Int, width: Float): Stroke = Shapes.strokeWidth(color, width)

fun strokeWidth(color: Int, width: Float): Stroke = Shapes.strokeWidth(color, width)
