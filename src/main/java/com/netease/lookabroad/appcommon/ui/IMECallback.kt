/*
 * Callback that lets a view ask its host to open or close the soft keyboard.
 */
package com.netease.lookabroad.appcommon.ui

import android.view.View
import com.netease.cloudmusic.INoProguard

interface IMECallback : INoProguard {
    fun dispatchToggleIME(view: View, open: Boolean)
}
