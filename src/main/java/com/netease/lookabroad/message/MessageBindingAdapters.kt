package com.netease.lookabroad.message

import android.net.Uri
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage
import java.io.File

/** Binding adapters of the private-message rows. */
object MessageBindingAdapters {

    /** Shows the image of an image message: the local file while it exists, else its url. */
    @JvmStatic
    fun bindMsgImage(view: SimpleDraweeView, message: ImageMessage?) {
        val attachment = message?.attachment
        val path = attachment?.path
        val uri = when {
            !path.isNullOrEmpty() && File(path).exists() -> Uri.fromFile(File(path))
            !attachment?.url.isNullOrEmpty() -> Uri.parse(attachment?.url)
            else -> null
        }
        view.setImageURI(uri, null)
    }

    /** A label followed by a right arrow. */
    @JvmStatic
    fun bindTextWithRightArrow(view: TextView, text: String?) {
        view.text = if (text.isNullOrEmpty()) "\u203A" else "$text \u203A"
    }
}
