/*
 * Shares a link as plain text by putting the content's webpage URL in EXTRA_TEXT with a text/plain
 * MIME type.
 */
package com.netease.cloudmusic.live.overseas.share2

import android.content.Intent
import com.netease.cloudmusic.share.framework.ShareContent2

class TextShareTarget(packageName: String) : ShareTarget(packageName) {
    override fun populateIntent(intent: Intent, content: ShareContent2) {
        intent.putExtra(Intent.EXTRA_TEXT, content.webpageUrl)
        intent.type = "text/plain"
    }
}
