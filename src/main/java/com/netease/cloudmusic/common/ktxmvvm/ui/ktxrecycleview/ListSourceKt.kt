package com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Forwards every value the source emits into this mediator; the cast lets any value be set despite
 * the out-projected type.
 */
fun MediatorLiveData<out Any>.observeListSource(source: LiveData<out Any>) {
    addSource(source) {
        @Suppress("UNCHECKED_CAST")
        (this@observeListSource as MediatorLiveData<Any>).value = it
    }
}
