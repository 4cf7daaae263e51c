/*
 * Builds a WarningDialogController for a given host fragment.
 */
package com.netease.cloudmusic.live.demo.fragment2

import androidx.fragment.app.Fragment

class WarningDialogControllerFactory {

    fun create(host: Fragment): WarningDialogController {
        return WarningDialogController(host)
    }
}
