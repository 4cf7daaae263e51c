/*
 * Builds the sound effect settings view from LiveSettingsBinding and ties it to the shared
 * PushPlayerViewModel. Each control first shows the model's stored preference. When the user
 * changes it, the new value is written back to the model and sent as a command to model.player.
 * Reverb rooms, both volumes and ear monitoring all follow this store-then-send path, through
 * selectEffect, setMicVolume, setMusicVolume and the switch listener.
 */
package com.netease.cloudmusic.live.ademo.music.soundeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.live.ademo.player.PushPlayerViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcConfig
import com.netease.cloudmusic.live.startlive.binding.LiveSettingsBinding
import com.netease.lookabroad.appcommon.base.FragmentBase

/**
 * The "sound effect" tab of the sound effect panel: the reverb rooms (each name is an effect
 * package the push player loads), the mic and music volumes, and ear monitoring.
 */
class SoundEffectFragment : FragmentBase() {

    /**
     * Set only in createContentView; the helpers below return without effect while it is still
     * null.
     */
    private var player: PushPlayerViewModel? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?
    ): View {
        val binding = LiveSettingsBinding.inflate(inflater)
        val model = PushPlayerViewModel.getViewModel(this)
        player = model
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setPlayerModel(model)
        // Each room's name label sits before the frame the binding highlights for that room.
        val rooms = mapOf<View, String>(
            binding.tabFour to "none",
            binding.labelThree to "mid1",
            binding.labelSeven to "studio",
            binding.labelSix to "songgod",
            binding.labelOne to "ktv",
            binding.tabThree to "distant",
            binding.tabTwo to "church",
            binding.tabOne to "bedroom",
            binding.labelTwo to "near2",
        )
        // A click on a view that is not in the map finds null and does nothing.
        binding.setClickListener(View.OnClickListener { v -> rooms[v]?.let { selectEffect(it) } })
        // Volumes are kept as fractions, so a stored 0.5 shows as progress 50; the reverb bar
        // carries the music volume.
        binding.volumeSeekBar.progress = (model.micVolumePre * 100).toInt()
        binding.reverbSeekBar.progress = (model.musicVolumePre * 100).toInt()
        binding.volumeSeekBar.setOnSeekBarChangeListener(volumeListener { setMicVolume(it) })
        binding.reverbSeekBar.setOnSeekBarChangeListener(volumeListener { setMusicVolume(it) })
        binding.switchView.isChecked = model.earBackPref
        binding.switchView.setOnCheckedChangeListener { _, checked ->
            model.earBackPref = checked
            model.player.set("SET_HEAD_BACK", checked)
            model.applyEarBackVolume(checked)
        }
        return binding.root
    }

    private fun selectEffect(name: String) {
        val model = player ?: return
        model.soundEffectPref = name
        model.soundEffectLive.value = name
        model.player.set("soundEffect", name)
    }

    private fun setMicVolume(volume: Float) {
        val model = player ?: return
        model.micVolumePre = volume
        model.micVolumeLive.value = volume
        // The player gets an integer scaled by RtcConfig.getMaxSize(): with a maximum of 200, a
        // fraction of 0.5 sends 100.
        model.player.set("SET_VOLUME", (volume * RtcConfig.getMaxSize()).toInt())
    }

    private fun setMusicVolume(volume: Float) {
        val model = player ?: return
        model.musicVolumePre = volume
        // Unlike the mic volume, no LiveData is updated here and the player gets the raw fraction.
        model.player.set("MUSIC_VOLUME", volume)
    }

    private fun volumeListener(apply: (Float) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only drags by the user are applied, so progress set from code is not sent back to
            // the player; progress 37 becomes 0.37.
            if (fromUser) apply(progress / 100f)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
}
