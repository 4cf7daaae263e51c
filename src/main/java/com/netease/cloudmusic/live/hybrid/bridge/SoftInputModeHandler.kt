/*
 * Handles the adjust query parameter by setting the soft-input mode of the activity's window.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.net.Uri
import android.view.WindowManager
import com.netease.cloudmusic.navbar.ImmersiveHelper

class SoftInputModeHandler(immersive: ImmersiveHelper<*, *>) : ImmersiveParamHandler(immersive, "adjust") {

    override fun handleParam(uri: Uri, queryParam: String): Boolean {
        // Only the exact value "pan" selects panning. Any other value, including an empty one,
        // falls back to resize.
        val softInputMode = if (queryParam == "pan") {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        } else {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        immersive.getActivity().window.setSoftInputMode(softInputMode)
        return false
    }
}
