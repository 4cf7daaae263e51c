/*
 * Plain holder for one title-bar button's type, title, id and color, each defaulting to empty.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb

import com.netease.cloudmusic.INoProguard

class WebviewButton : INoProguard {
    var type: String = ""
    var title: String = ""
    var id: String = ""
    var color: String = ""
}
