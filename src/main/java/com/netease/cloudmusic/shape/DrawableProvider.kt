package com.netease.cloudmusic.shape

import android.graphics.drawable.Drawable

/**
 * Something that builds a Drawable.
 */
interface DrawableProvider {
    fun build(): Drawable
}
