package com.netease.cloudmusic.live.ademo.create.vm

import com.netease.cloudmusic.live.ademo.create.meta.AnchorProtocol
import com.netease.cloudmusic.live.ademo.create.meta.CoverItem

/**
 * What the create page loads before a start: the cover list (null when its request failed) and
 * the anchor agreement.
 */
data class CreateParams(val covers: List<CoverItem>?, val protocol: AnchorProtocol?)
