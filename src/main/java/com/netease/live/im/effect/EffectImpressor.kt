/*
 * Holds only a private bundle type pairing an EffectMarker with a list of EffectContent.
 */
package com.netease.live.im.effect

import com.netease.cloudmusic.common.framework.AbsModel

class EffectImpressor {

    private data class EffectHandleBundle(val handler: EffectMarker, val effectContents: List<EffectContent>) : AbsModel()
}
