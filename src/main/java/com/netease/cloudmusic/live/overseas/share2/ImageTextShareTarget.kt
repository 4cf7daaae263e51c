/*
 * Shares plain text by putting the content's description in EXTRA_TEXT with a text/plain MIME
 * type.
 */
package com.netease.cloudmusic.live.overseas.share2

import android.content.Intent
import com.netease.cloudmusic.share.framework.ShareContent2

class ImageTextShareTarget(packageName: String) : ShareTarget(packageName) {

    override fun populateIntent(intent: Intent, content: ShareContent2) {
        intent.putExtra(Intent.EXTRA_TEXT, content.desc)
        intent.type = "text/plain"
    }
}
