/*
 * Holds a fragment-scoped volume level, exposed read-only with a setter, together with the list of
 * mic members' speaker volumes.
 */
package com.netease.cloudmusic.live.demo.volume

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.imicconnect.SpeakerVolume

class VolumeViewModel : BaseViewModel() {

    companion object {
        fun obtain(fragment: Fragment): VolumeViewModel {
            // Scoped to the fragment, unlike PlayerViewModel, so each fragment gets its own
            // volume.
            return ViewModelProvider(fragment).get(VolumeViewModel::class.java)
        }
    }

    private val mutableVolume = MutableLiveData<Float>()
    val volume: LiveData<Float> get() = mutableVolume

    val micMembers: MutableLiveData<List<SpeakerVolume>> = MutableLiveData()

    fun setVolume(volume: Float) {
        // Assigns through value, so callers must be on the main thread.
        mutableVolume.value = volume
    }
}
