/*
 * Receives the result of a live-stream task update and writes its error code to the error log,
 * without using the task id.
 */
package com.netease.cloudmusic.micconnect

import com.netease.cloudmusic.log.Logger2
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback

internal object LiveTaskCallback : UpdateLiveTaskCallback {
    override fun onUpdateLiveStreamTask(taskId: String?, errCode: Int) {
        Logger2.e("YunxinWrapper", "update transCoding, updateLiveStreamTask. errCode = $errCode")
    }
}
