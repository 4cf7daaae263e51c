/*
 * Base for one step of live creation: each step gets the shared view model and reports through
 * ActionCallback.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel

abstract class LiveCreateTask constructor(protected val vm: CreateViewModel) {

    abstract fun run(activity: FragmentActivity, callback: ActionCallback, param: CreateParam)
}
