/*
 * Carries the clicked view and its owning dialog to a button's onClick callback.
 */
package com.netease.lookabroad.appcommon.dialog

import android.view.View
import com.netease.cloudmusic.bottom.CommonDialogFragment

class ButtonClickEvent(private val v: View, private val dialog: CommonDialogFragment)
