/*
 * Loads a named sound effect package in the background and pushes its settings into an
 * ICloudMusicLive instance. setSoundEffect filters the type name and loads
 * "audioEffct/<type>.ncae" on Dispatchers.Default. It then locks on the helper and calls
 * applyEffectPackage, which stores the live target in a field that every apply method reads. A
 * JSON package is sent section by section to the per-effect apply methods, while a raw package's
 * non-empty bytes go to the FIR stage. When a section is null, some effects are switched off and
 * others are left as they were.
 */
package com.netease.play.player.audioeffect

import android.util.Log
import com.netease.cloudmusic.log.Logger2
import com.netease.play.player.effect.meta.AudioEffectJsonPackage
import com.netease.play.player.effect.meta.Compressor
import com.netease.play.player.effect.meta.Delay
import com.netease.play.player.effect.meta.GraphEQ
import com.netease.play.player.effect.meta.IAudioEffectPackage
import com.netease.play.player.effect.meta.ParametricEQ
import com.netease.play.player.effect.meta.ParametricEQItem
import com.netease.play.player.effect.meta.Pitch
import com.netease.play.player.effect.meta.Reverb
import com.netease.play.player.effect.meta.Robot
import com.netease.play.player.push.ICloudMusicLive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioEffectHelper(private val coroutineScope: CoroutineScope) {
    private var audioEffectPackage: IAudioEffectPackage? = null
    /**
     * Set only by applyEffectPackage; every cloudMusicLive?. call in the apply methods silently
     * does nothing while this is null.
     */
    private var cloudMusicLive: ICloudMusicLive? = null

    /**
     * A null or disabled compressor switches the stage off; otherwise it is enabled first and then
     * given all seven parameters in a fixed order.
     */
    private fun applyCompressor(compressor: Compressor?) {
        if (compressor == null || !compressor.isOn) {
            cloudMusicLive?.setCompressorON(false)
            return
        }
        cloudMusicLive?.setCompressorON(true)
        cloudMusicLive?.setCompressorParams(
            compressor.threshold,
            compressor.ratio,
            compressor.attack,
            compressor.release,
            compressor.range,
            compressor.pregain,
            compressor.postgain
        )
    }

    private fun applyDelay(delay: Delay?) {
        if (delay == null || !delay.isOn) {
            cloudMusicLive?.setDelayON(false)
            return
        }
        cloudMusicLive?.setDelayON(true)
        cloudMusicLive?.setDelayParams(
            delay.delay,
            delay.feedback,
            delay.dry,
            delay.wet
        )
    }

    /**
     * Enables FIR with no on/off check; applyEffectPackage only calls this with non-empty data.
     */
    private fun applyFirImpulse(impulse: ByteArray) {
        cloudMusicLive?.setFIRON(true)
        cloudMusicLive?.setFIRImpulse(impulse)
    }

    private fun applyGraphEq(graphEq: GraphEQ?) {
        // Unlike compressor and delay, a null graph EQ leaves the stage in whatever state an
        // earlier package set.
        if (graphEq == null) return
        if (!graphEq.isOn) {
            cloudMusicLive?.setGraphEQON(false)
        } else {
            cloudMusicLive?.setGraphEQON(true)
            // Builds one gain per entry of eqs, in order. A null entry throws at the `!!`, so the
            // stages after graph EQ in applyEffectPackage are never reached.
            val gains = FloatArray(graphEq.eqs.size) {
                val gain = graphEq.eqs[it]!!.toFloat()
                Log.d("devuser", "setGraphEQParams : " + gain)
                gain
            }
            cloudMusicLive?.setGraphEQGains(gains)
        }
    }

    private fun applyParametricEq(parametricEq: ParametricEQ?) {
        if (parametricEq == null) return
        if (!parametricEq.isOn) {
            cloudMusicLive?.setParametricEQON(false)
        } else {
            cloudMusicLive?.setParametricEQON(true)
            // Records which bands the package configured, so the reset loop below can skip them.
            val existBands = mutableListOf<Int>()
            parametricEq.items.forEach { parametricEQItem: ParametricEQItem ->
                cloudMusicLive?.setParametricEQFilterParams(
                    parametricEQItem.band,
                    parametricEQItem.type,
                    parametricEQItem.gain,
                    parametricEQItem.freq,
                    parametricEQItem.q,
                    parametricEQItem.isOn
                )
                existBands.add(parametricEQItem.band)
            }
            // bands not configured by the package are reset to a closed filter
            for (i in 0 until 9) {
                // For example, if the items cover bands 0 and 3, then bands 1, 2 and 4 to 8 each
                // get type 9, gain 0, 18000 Hz, q 0.5 and off.
                if (!existBands.contains(i)) {
                    cloudMusicLive?.setParametricEQFilterParams(
                        i,
                        9,
                        0f,
                        18000f,
                        0.5f,
                        false
                    )
                }
            }
            // The overall parametric EQ gain is sent after every band, configured or reset, has
            // been set.
            cloudMusicLive?.setParametricEQGain(parametricEq.gain)
        }
    }

    /**
     * Mirrors applyCompressor, but for the post-compressor stage.
     */
    private fun applyPostCompressor(compressor: Compressor?) {
        if (compressor == null || !compressor.isOn) {
            cloudMusicLive?.setPostCompressorON(false)
            return
        }
        cloudMusicLive?.setPostCompressorON(true)
        cloudMusicLive?.setPostCompressorParams(
            compressor.threshold,
            compressor.ratio,
            compressor.attack,
            compressor.release,
            compressor.range,
            compressor.pregain,
            compressor.postgain
        )
    }

    private fun applyReverb(reverb: Reverb?) {
        // A null reverb leaves the reverb stage untouched.
        if (reverb == null) return
        if (!reverb.isOn) {
            cloudMusicLive?.setReverbON(false)
        } else {
            cloudMusicLive?.setReverbON(true)
            // A null early-reflection section sends nothing. A disabled one sends false with
            // zeroed pattern, size and delay.
            reverb.earlyReflections.let {
                if (it != null) {
                    if (it.isOn) {
                        cloudMusicLive?.setReverbERParams(true, it.pattern, it.rsize, it.sdelay)
                    } else {
                        cloudMusicLive?.setReverbERParams(false, 0, 0f, 0f)
                    }
                }
            }
            // The main reverb parameters are sent only when present; otherwise the previous values
            // stay.
            reverb.reverbParams.let {
                if (it != null)
                    cloudMusicLive?.setReverbParams(
                        it.pdelay,
                        it.dtime,
                        it.hfdamping,
                        it.density,
                        it.rshape,
                        it.q,
                        it.diffusion,
                        it.swidth
                    )
            }
            // Band filters are sent only when tone curves are on, and null band entries are
            // skipped. The enable flag is sent in both cases, so turning tone curves off still
            // disables them.
            reverb.toneCurves?.let {
                if (it.isOn) {
                    it.bands.forEach { band ->
                        if (band != null)
                            cloudMusicLive?.setReverbFilterParams(
                                band.band,
                                band.insert,
                                band.curve,
                                band.gain,
                                band.freq,
                                band.q
                            )
                    }
                }
                cloudMusicLive?.setReverbTCEnable(it.isOn)
            }
            // The input, channel and output level sections are each applied independently and
            // skipped when null.
            reverb.inputLevels.let {
                if (it != null)
                    cloudMusicLive?.setReverbInputLevelParams(it.center, it.lfe)
            }

            reverb.channelLevels.let {
                if (it != null)
                    cloudMusicLive?.setReverbLevelParams(it.front, it.rear, it.center, it.lfe)
            }

            reverb.outputLevels.let {
                if (it != null)
                    cloudMusicLive?.setReverbOutputLevelParams(it.dry, it.earlyLevel, it.reverbLevel)
            }
        }
    }

    private fun applyRobot(robot: Robot?) {
        // A null robot section leaves robotization as it was; otherwise it is toggled, and the
        // ratio is set when it is on.
        if (robot == null) return
        if (!robot.isOn) {
            cloudMusicLive?.setRobotizationON(false)
        } else {
            cloudMusicLive?.setRobotizationON(true)
            cloudMusicLive?.setRobotParams(robot.ratio)
        }
    }

    /**
     * The target is stored before any stage is applied, because the apply methods read the field
     * rather than a parameter. JSON stages run in a fixed order from graph EQ to robot. Any other
     * package type, or a raw package with null or empty data, only updates the stored fields.
     */
    private fun applyEffectPackage(audioEffect: IAudioEffectPackage?, cloudMusicLive: ICloudMusicLive?) {
        this.audioEffectPackage = audioEffect
        this.cloudMusicLive = cloudMusicLive
        if (audioEffect is AudioEffectJsonPackage) {
            applyGraphEq(audioEffect.getGraphEq())
            applyReverb(audioEffect.getReverb())
            applyParametricEq(audioEffect.getParametricEq())
            applyDelay(audioEffect.getDelay())
            applyCompressor(audioEffect.getCompressor())
            applyPostCompressor(audioEffect.getPostCompressor())
            applyPitch(audioEffect.getPitch())
            applyRobot(audioEffect.getRobot())
            Logger2.log("AudioEffectHelper", "AudioEffectJsonPackage, set audioEffect success")
        } else if (audioEffect is RawAudioEffectPackage) {
            audioEffect.getData()?.let {
                if (it.isNotEmpty()) {
                    applyFirImpulse(it)
                    Logger2.log("AudioEffectHelper", "AudioEffectBinaryPackage, set audioEffect success")
                }
            }
        }
    }


    /**
     * Uses the target stored by the last applyEffectPackage call, so it does nothing before any
     * package has been applied.
     */
    fun applyPitch(pitch: Pitch?) {
        pitch ?: return
        if (!pitch.isOn) {
            cloudMusicLive?.setPitchChangerON(false)
        } else {
            cloudMusicLive?.setPitchChangerON(true)
            cloudMusicLive?.setPitch(pitch.pitch)
        }
    }

    /**
     * Returns without effect for a null, empty or unknown type, or for a null target.
     */
    fun setSoundEffect(type: String?, cloudMusicLive: ICloudMusicLive?) {
        type ?: return
        if (type.isEmpty()) return
        if (!SoundTypes.Validator.isKnownType(type)) return
        cloudMusicLive ?: return
        // Package loading runs off the caller's thread, and several calls may load at the same
        // time.
        coroutineScope.launch(Dispatchers.Default) {
            val path = "audioEffct/$type.ncae"
            val audioEffect = AudioEffectLoader.loadPackage(path)
            // Locking on the helper keeps two packages' apply sequences from interleaving.
            // Whichever load finishes last is applied last, regardless of call order.
            synchronized(this@AudioEffectHelper) {
                applyEffectPackage(audioEffect, cloudMusicLive)
            }
        }
    }
}
