/*
 * Observer that copies each received AbsMessage into the MediatorLiveData held in a shared
 * AtomicReference.
 */
package com.netease.cloudmusic.im

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicReference

internal class LiveDataObserver(private val ref: AtomicReference<MediatorLiveData<AbsMessage>?>) : Observer<AbsMessage> {
    override fun onChanged(message: AbsMessage?) {
        // The reference must hold a MediatorLiveData when a change arrives, otherwise the !!
        // throws.
        ref.get()!!.value = message
    }
}
