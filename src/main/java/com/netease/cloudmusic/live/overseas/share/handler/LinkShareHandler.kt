/*
 * Builds a Facebook link share from the text's webpageUrl, with its title as the quote, and passes
 * it to handleShare synchronously; this handler never reports an error itself.
 */
package com.netease.cloudmusic.live.overseas.share.handler

import android.net.Uri
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.netease.cloudmusic.live.overseas.FacebookShareException
import com.netease.cloudmusic.live.overseas.checker.DefaultTextFiller
import com.netease.cloudmusic.live.overseas.share3.ShareHandler

internal class LinkShareHandler : ShareHandler() {
    override fun share(content: DefaultTextFiller, handleShare: (ShareContent<*, *>?, FacebookShareException?) -> Unit) {
        val linkContent = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(content.webpageUrl))
            .setQuote(content.title)
            .build()
        handleShare.invoke(linkContent, null)
    }
}
