/*
 * A Runnable that, when run, passes its stored flag to the NERtcEx singleton's stream-alignment
 * setting.
 */
package com.netease.cloudmusic.micconnect

import com.netease.lava.nertc.sdk.NERtcEx

internal class StreamAlignmentTask(private val streamAlignmentFlag: Boolean) : Runnable {
    override fun run() {
        NERtcEx.getInstance().setStreamAlignmentProperty(streamAlignmentFlag)
    }
}
