/*
 * Asks for the microphone permission through PermissionDialogFragment as one step of the chain.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.core.dialog.SuccessCallback
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.permission.PermissionDialogFragment

class RecordAudioTask constructor(vm: CreateViewModel) : LiveCreateTask(vm) {
    override fun run(activity: FragmentActivity, callback: ActionCallback, param: CreateParam) {
        // Success of this first request does not move the chain on; RecordAudioListener asks for
        // the same permission again, and only success of that second request reports 0 through
        // RecordAudioGrantedListener. No failure result is sent from this class.
        PermissionDialogFragment.requestPermission(activity, Manifest.permission.RECORD_AUDIO, RecordAudioListener(activity, callback, param))
    }

    class RecordAudioGrantedListener constructor(
            private val callback: ActionCallback, private val param: CreateParam
    ) : SuccessCallback {
        override fun onSuccess() {
            // Passes the param on unchanged.
            callback.onResult(0, param)
        }
    }

    class RecordAudioListener constructor(
        private val activity: FragmentActivity, private val callback: ActionCallback,
        private val param: CreateParam,
    ) : SuccessCallback {
        override fun onSuccess() {
            PermissionDialogFragment.requestPermission(activity, Manifest.permission.RECORD_AUDIO,
                RecordAudioGrantedListener(callback, param))
        }
    }
}
