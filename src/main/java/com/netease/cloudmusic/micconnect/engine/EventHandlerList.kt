/*
 * Keeps a list of IZegoEventHandler instances, adding each at most once by equality check and
 * emptying the list on clearHandlers; the class is itself an IZegoEventHandler.
 */
package com.netease.cloudmusic.micconnect.engine

import im.zego.zegoexpress.callback.IZegoEventHandler
import java.util.ArrayList

class EventHandlerList : IZegoEventHandler() {

    private val handlers = ArrayList<IZegoEventHandler>()

    fun addHandler(input: IZegoEventHandler) {
        if (!handlers.contains(input)) {
            handlers.add(input)
        }
    }


    fun clearHandlers() {
        handlers.clear()
    }



}
