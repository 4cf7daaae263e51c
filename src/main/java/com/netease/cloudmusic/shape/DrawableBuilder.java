/*
 * Single-method contract for making a Drawable; ShapeBase values are used through it.
 */
package com.netease.cloudmusic.shape;

import android.graphics.drawable.Drawable;

public interface DrawableBuilder {
    Drawable build();
}
