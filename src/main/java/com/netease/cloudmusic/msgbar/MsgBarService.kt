/*
 * Entry point that turns raw messages into bars: init stores the config and builds a scheduler
 * over a window controller, and schedule decodes each message and queues it. init has to run
 * first; until then, schedule only logs and drops the message.
 */
package com.netease.cloudmusic.msgbar

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.log.Logger2

class MsgBarService<T> : INoProguard {

    private val store = ViewModelStore()

    val owner: ViewModelStoreOwner = object : ViewModelStoreOwner {
        override fun getViewModelStore(): ViewModelStore = store
    }

    private var config: MsgBarConfig<T>? = null
    private var scheduler: Scheduler<T>? = null

    fun getMsgBarConfig(): MsgBarConfig<T>? = config

    fun getViewModelStoreOwner(): ViewModelStoreOwner = owner

    fun init(config: MsgBarConfig<T>) {
        this.config = config
        scheduler = BarScheduler(TopBarWindowController(config))
    }

    fun release() {
        scheduler?.release()
    }

    fun schedule(data: T, dropInvoke: (() -> Unit)?) {
        val config = config
        if (config == null) {
            Logger2.e("MsgBarService", "no config and don't show ")
            return
        }
        // A null decode means the message is not shown, and only this path reports the drop
        // through dropInvoke.
        val content = config.decode(data)
        if (content == null) {
            dropInvoke?.invoke()
            return
        }
        scheduler?.schedule(DecodeResult(data, content))
    }
}
