package com.netease.cloudmusic.shape

import android.graphics.drawable.Drawable

/**
 * Something that builds a Drawable.
 */
interface DrawableProvider : DrawableBuilder {
    override fun build(): Drawable
}
