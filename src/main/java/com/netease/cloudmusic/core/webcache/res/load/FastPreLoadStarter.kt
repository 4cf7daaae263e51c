/*
 * Overrides WebResLoader's preload start to run a FastPreLoadTask, built from the same context,
 * platform and cache, through TaskExecutor.
 */
package com.netease.cloudmusic.core.webcache.res.load

import android.content.Context
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.webcache.res.store.WebResManager

class FastPreLoadStarter(private val context2: Context,
                         private val platform2: String,
                         private val cache2: WebResManager,
                         needsFinishReceiver: Boolean) :
        WebResLoader(context2, platform2, cache2, needsFinishReceiver) {

    /**
     * The constructor keeps its own copies of context, platform and cache because this task needs
     * them here.
     */
    override fun startPreload() {
        val loadTask = FastPreLoadTask(context2, platform2, cache2)
        TaskExecutor.execute(loadTask)
    }

}
