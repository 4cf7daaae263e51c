/*
 * Base ViewModel whose postIO launches in viewModelScope and runs the block on Dispatchers.IO, so
 * pending work is cancelled when the ViewModel is cleared.
 */
package com.netease.cloudmusic.common.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {

    /**
     * 在 IO 线程执行
     */
    fun postIO(runnable: () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runnable()
            }
        }
    }

}
