/*
 * Declares a factory that builds a Fresco GenericDraweeView for a given Android Context.
 */
package com.netease.cloudmusic.core.iimage

import android.content.Context
import com.facebook.drawee.view.GenericDraweeView
import com.netease.cloudmusic.INoProguard

interface IDraweeViewFactory: INoProguard {
    fun createDraweeView(context: Context): GenericDraweeView
}
