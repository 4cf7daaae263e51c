/*
 * Serializable holder that pairs a popup's style with its text content.
 */
package com.netease.cloudmusic.core.webview.style

import java.io.Serializable

class PopupState(
    val style: PopupStyle
) : Serializable {
    private var title: String = ""
    var content: String = ""
}
