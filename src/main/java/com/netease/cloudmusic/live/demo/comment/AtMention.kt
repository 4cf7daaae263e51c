/*
 * Pairs a mention Attachment with the text inserted for it.
 */
package com.netease.cloudmusic.live.demo.comment

import com.netease.cloudmusic.live.demo.chat.attachment.Attachment

class AtMention(val attachment: Attachment, val atString: String)
