/*
 * Sealed root of Solid, Stroke and ShapeBuilder, keeping whens exhaustive.
 */
package com.netease.cloudmusic.shape

sealed class ShapeBase : DrawableProvider
