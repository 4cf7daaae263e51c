/*
 * Bridges live message streams into a typed queue. setActive(true) asks the IIM service for a
 * MediatorLiveData over the constructor's message types and observes it forever. Each non-null
 * emission is cast to IN and goes through enqueue, which runs accept, then convert, and hands a
 * non-null result to deliver, but only while active. setActive(false) removes the observer and
 * unregisters the same types.
 */
package com.netease.cloudmusic.im.queue

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.IIMService

abstract class BaseMessageQueue<IN : AbsMessage, OUT> constructor(vararg types: Int) : MessageQueue<IN, OUT> {

    private var active = false

    private val types = types

    private var liveData: MediatorLiveData<AbsMessage>? = null;

    private val ob: Observer<AbsMessage> = Observer {
        if (it != null) {
            this.enqueue(it as IN)
        }
    }

    protected open fun observe3(
        mediator: MediatorLiveData<AbsMessage>,
        ob: Observer<AbsMessage>
    ) {
        mediator.observeForever(ob)
    }

    override fun enqueue(msg: IN) {
        if (active && accept(msg)) {
            convert(msg)?.let {
                deliver(it)
            }
        }
    }

    protected abstract fun deliver(out: OUT)

    protected abstract fun convert(msg: IN): OUT?

    protected abstract fun accept(msg: IN): Boolean

    open fun setActive(active: Boolean) {
        // Repeated calls with the same state return here, so the observer is never added twice.
        if (this.active === active) return
        if (active) {
            // If observeMessages returns null, liveData stays null, yet active still becomes true
            // below.
            liveData = observeMessages(*types.copyOf())?.also {
                observe3(it, ob)
            }
        } else {
            liveData?.let {
                it.removeObserver(ob)
                unobserve(it, *types.copyOf())
            }.also {
                this.liveData = null
            }
        }
        this.active = active
    }

    open fun observeMessages(vararg msgtypes: Int): MediatorLiveData<AbsMessage>? =
        ServiceLocator.getService(IIMService::class.java)
            .observeMessage(*msgtypes)


    open fun unobserve(ob: MediatorLiveData<AbsMessage>, vararg msgtypes: Int) {
        ServiceLocator.getService(IIMService::class.java)
            .unobserveMessage(ob, *msgtypes)
    }
}
