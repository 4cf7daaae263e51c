/*
 * Runs a block on the main thread or off it. The block runs inline when already on the right
 * thread; otherwise it is launched in GlobalScope.
 */
package com.netease.live.im.session

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun runUI(runnable: () -> Unit) {
    // When a launch is needed the block runs later, so it may not have finished when the call
    // returns.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        runnable()
    } else {
        GlobalScope.launch(Dispatchers.Main) {
            runnable()
        }
    }
}

fun runWorking(runnable: () -> Unit) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        GlobalScope.launch(Dispatchers.Default) {
            runnable()
        }
    } else {
        runnable()
    }
}
