/*
 * Chat row of type 4 for attachment transfer progress, keyed by the progress uuid.
 */
package com.netease.live.im.chat

import com.netease.nimlib.sdk.msg.model.AttachmentProgress

class ProgressItem(private val progress: AttachmentProgress) : ChatItem(4, progress.wrapUuid())
