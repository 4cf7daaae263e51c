/*
 * Routes call audio on Android between speakerphone, earpiece, wired headset and Bluetooth, and
 * saves and restores the system audio state around a session. start records the current mode,
 * speakerphone flag and mute flag, then posts startInner to the UI thread. startInner creates a
 * handler thread for system callbacks, requests audio focus, starts the volume poller, the
 * Bluetooth manager and the headset receiver, and computes the first route. Device selection,
 * default changes, headset broadcasts and Bluetooth reconnects all go through
 * updateAudioDeviceState, which rebuilds the available set and picks the route; proximity events
 * call setAudioDeviceInternal directly. stopInner tears these parts down and then restores the
 * saved state.
 */
package com.netease.lava.audio;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.AudioRecordingConfiguration;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.lava.api.Trace;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.ArrayUtils;
import com.netease.lava.base.util.Checker;
import com.netease.lava.base.util.Compatibility;
import com.netease.lava.base.util.LooperUtils;
import com.netease.lava.impl.GlobalRef;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public final class LavaAudioDeviceManager {

    /**
     * Also used as the name of the HandlerThread that startInner creates.
     */
    private static final String TAG = "AudioDeviceManager";

    private static final int VOLUME_LOGGER_INTERVAL_MS = 5 * 1000;

    /**
     * Device codes used in the available set and in the three selection fields. NONE (-1) means no
     * choice, and updateAudioDeviceState never adds it to the available set.
     */
    public interface AudioDevice {

        int NONE = -1;
        int SPEAKER_PHONE = 0;
        int WIRED_HEADSET = 1;
        int EARPIECE = 2;
        int BLUETOOTH = 3;
    }

    /**
     * onAudioDeviceChanged is called from updateAudioDeviceState on the UI thread, while
     * onAudioModeChange and onVolumeChange come from the VolumeLogger timer thread, so an
     * implementation receives calls on two threads.
     */
    public interface AudioManagerEvents {

        void onAudioDeviceChanged(int selectedAudioDevice, Set<Integer> availableAudioDevices, boolean hasExternalMic);

        void onAudioModeChange(int audioMode);

        void onVolumeChange(int volume, int maxVolume);
    }

    /**
     * Last start task posted by start. It is volatile because neither start nor stop checks its
     * thread, and stop reads it to cancel a start that is still queued.
     */
    private volatile CancelableTask startTask;

    private enum AudioManagerState {
        UNINITIALIZED,
        RUNNING
    }

    /**
     * System state captured by saveAudioStatus before a session and written back by
     * restoreAudioStatus after it; the mode stays MODE_INVALID until the first save.
     */
    private int mSavedAudioMode = AudioManager.MODE_INVALID;
    private boolean mSavedIsSpeakerPhoneOn = false;
    private boolean mSavedIsMicrophoneMute = false;

    /**
     * Read from the system once per start, then updated only by the headset broadcast;
     * updateAudioDeviceState uses this field rather than querying the system again.
     */
    private boolean mHasWiredHeadset = false;

    /**
     * True only while reconnectBlueTooth's update call runs. It makes the Bluetooth manager
     * refresh and makes SCO start even when the Bluetooth state alone would not call for it.
     */
    private boolean reconnectBluetooth;

    /**
     * The fallback route, the route currently applied, and the user's explicit choice. The default
     * survives stop and start, because startInner fills it from its argument only while it is
     * still NONE.
     */
    private int mDefaultAudioDevice = AudioDevice.NONE;
    private int mSelectedAudioDevice = AudioDevice.NONE;
    private int mUserSelectedAudioDevice = AudioDevice.NONE;

    /**
     * Read by CallProximityManager through shouldActivateProximity.
     */
    private boolean mProximityActivated = true;

    /**
     * Available devices from the last updateAudioDeviceState. That method and the SCO failure path
     * assign a new set rather than editing this one; only startInner clears it in place.
     */
    private Set<Integer> mAudioDevices = new HashSet<>();

    /**
     * Microphone flag from the last headset broadcast; hasExternalMic uses it only on releases
     * before Marshmallow.
     */
    private boolean wiredHeadsetHasMic = false;

    private Context mContext;
    private AudioManager mAudioManager;
    private AudioManagerEvents mAudioManagerEvents;
    /**
     * Looper that delivers the system audio callbacks. Each start creates it on a new
     * HandlerThread, and stop quits it.
     */
    private Handler mHandler;
    private BluetoothManager mBluetoothManager;
    private WiredHeadsetReceiver mWiredHeadsetReceiver;
    private CallProximityManager mCallProximityManager;

    private AudioManagerState mAudioManagerState;

    private final VolumeLogger mVolumeLogger;

    /**
     * Each field is non-null only while its callback is registered. The register helpers test for
     * null, so a repeated enable or disable call does nothing.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private AudioManager.AudioPlaybackCallback mAudioPlaybackCallback;
    private AudioDeviceCallback mAudioDeviceCallback;
    private AudioManager.AudioRecordingCallback mAudioRecordingCallback;

    /**
     * Must run on the UI thread. The Bluetooth manager receives this instance. The manager stays
     * UNINITIALIZED until start.
     */
    private LavaAudioDeviceManager(Context context) {
        Checker.checkNotNull(context, "RtcAudioDeviceManager ctor error, context is null");
        ThreadUtils.checkIsOnUiThread();

        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mBluetoothManager = BluetoothManager.create(context, this);
        mWiredHeadsetReceiver = new WiredHeadsetReceiver();
        mAudioManagerState = AudioManagerState.UNINITIALIZED;
        mVolumeLogger = new VolumeLogger(mAudioManager);
    }

    public static LavaAudioDeviceManager create(Context context) {
        return new LavaAudioDeviceManager(context);
    }

    /**
     * Earpiece presence is inferred from the telephony feature, so a device without telephony is
     * offered only the speakerphone when no headset is plugged in.
     */
    private boolean hasEarpiece() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * From Marshmallow on, scans the input devices and returns true only when an input matches the
     * selected route: a wired-headset input for WIRED_HEADSET or a Bluetooth SCO input for
     * BLUETOOTH. Speakerphone and earpiece always give false. On older releases the headset answer
     * comes from the broadcast's microphone extra, and Bluetooth is assumed to have a mic.
     */
    private boolean hasExternalMic(int selectedAudioDevice) {
        boolean hasExternalMic = false;
        if (Compatibility.runningOnMarshmallowOrHigher()) {
            for (AudioDeviceInfo deviceInfo : mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
                if ((deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET && selectedAudioDevice == AudioDevice.WIRED_HEADSET)
                        || (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) && selectedAudioDevice == AudioDevice.BLUETOOTH) {
                    hasExternalMic = true;
                    break;
                }
            }
        } else {
            if (selectedAudioDevice == AudioDevice.WIRED_HEADSET) {
                hasExternalMic = wiredHeadsetHasMic;
            } else if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
                hasExternalMic = true;
            }
        }
        Trace.i(TAG, "hasExternalMic : " + hasExternalMic + " , selectedAudioDevice: " + selectedAudioDevice);
        return hasExternalMic;
    }

    private boolean hasWiredHeadset() {
        return mAudioManager.isWiredHeadsetOn();
    }

    private void logAudioProfile(int audioMode, int streamType, int audioSource) {
        Trace.i(TAG, "Audio compat Profile: profile:" + GlobalRef.audioProfile
                + ", audio mode:" + AudioDeviceUtils.audioModeToString(audioMode)
                + ", stream type:" + AudioDeviceUtils.streamTypeToString(streamType)
                + ", audio source:" + AudioDeviceUtils.audioSourceToString(audioSource));
    }

    /**
     * Example: with available {SPEAKER_PHONE, EARPIECE}, no user choice and default SPEAKER_PHONE,
     * near selects EARPIECE and far returns to SPEAKER_PHONE. A set that also holds a headset or
     * Bluetooth is ignored. The switch goes straight through setAudioDeviceInternal, so listeners
     * get no onAudioDeviceChanged for it.
     */
    private void onProximitySensorChangedState(boolean accuracy) {
        // Proximity switching only applies when the available devices are exactly
        // the speaker phone and the earpiece.
        if (mAudioDevices.size() == 2 && mAudioDevices.contains(AudioDevice.EARPIECE)
                && mAudioDevices.contains(AudioDevice.SPEAKER_PHONE)) {
            Trace.i(TAG, "onProximitySensorChangedState -> near: " + accuracy);
            if (accuracy) {
                if (mSelectedAudioDevice != AudioDevice.EARPIECE) {
                    setAudioDeviceInternal(AudioDevice.EARPIECE);
                }
            } else {
                // Not near anymore: restore the user-selected device, or the default one if none was selected.
                int user_audio_device = (mUserSelectedAudioDevice != AudioDevice.NONE ? mUserSelectedAudioDevice : mDefaultAudioDevice);
                if (user_audio_device != mSelectedAudioDevice) {
                    setAudioDeviceInternal(user_audio_device);
                }
            }
        } else {
            Trace.i(TAG, "onProximitySensorChangedState -> ignore");
        }
    }

    private boolean proximityActivated() {
        return mProximityActivated;
    }

    /**
     * The callback only logs added and removed devices; routing still reacts only to the headset
     * broadcast and the Bluetooth manager. Calls are delivered on mHandler, so this is enabled
     * only after startInner has created the handler.
     */
    @SuppressLint("NewApi")
    private void registerAudioDeviceCallback(boolean enabled) {
        if (Compatibility.runningOnMarshmallowOrHigher()) {
            if (enabled) {
                if (mAudioDeviceCallback == null) {
                    final AudioDeviceCallback audioDeviceCallback = new AudioDeviceCallback() {
                        @Override
                        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                            Trace.i(TAG, "Audio Devices Added: ");
                            if (addedDevices == null || addedDevices.length == 0) {
                                Trace.i(TAG, "    Devices info is null!!");
                                return;
                            }
                            for (AudioDeviceInfo deviceInfo : addedDevices) {
                                Trace.i(TAG, "  " + AudioDeviceUtils.audioDeviceInfoToString(deviceInfo));
                            }
                        }

                        @Override
                        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                            Trace.i(TAG, "Audio Devices Removed: ");
                            if (removedDevices == null || removedDevices.length == 0) {
                                Trace.i(TAG, "    Devices info is null!!");
                                return;
                            }
                            for (AudioDeviceInfo deviceInfo : removedDevices) {
                                Trace.i(TAG, "    " + AudioDeviceUtils.audioDeviceInfoToString(deviceInfo));
                            }
                        }
                    };
                    mAudioDeviceCallback = audioDeviceCallback;
                    mAudioManager.registerAudioDeviceCallback(audioDeviceCallback, mHandler);
                }
            } else {
                if (mAudioDeviceCallback != null) {
                    mAudioManager.unregisterAudioDeviceCallback(mAudioDeviceCallback);
                    mAudioDeviceCallback = null;
                }
            }
        }
    }

    /**
     * The listener only logs focus changes. With durationHint AUDIOFOCUS_NONE the listener is
     * stored but focus is not requested, and disabling still passes it to abandonAudioFocus. A
     * refused request is logged and the session continues without focus.
     */
    private void registerAudioFocusRequest(boolean enabled, int streamType, int durationHint) {
        if (enabled) {
            if (mAudioFocusChangeListener == null) {
                final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = (state) -> Trace.i(TAG, "onAudioFocusChange: " + AudioDeviceUtils.audioFocusChangeToString(state));
                mAudioFocusChangeListener = audioFocusChangeListener;
                if (durationHint != AudioManager.AUDIOFOCUS_NONE) {
                    // Request audio focus for duration hint.
                    int result = mAudioManager.requestAudioFocus(audioFocusChangeListener, streamType, durationHint);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        Trace.i(TAG, "Audio focus request granted for " + AudioDeviceUtils.streamTypeToString(streamType));
                    } else {
                        Trace.e(TAG, "Audio focus request failed");
                    }
                }
            }
        } else {
            if (mAudioFocusChangeListener != null) {
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                mAudioFocusChangeListener = null;
                Trace.i(TAG, "Abandoned audio focus for VOICE_CALL streams");
            }
        }
    }

    /**
     * Playback configuration callbacks exist only from Oreo on, so on older releases both enabling
     * and disabling do nothing. The callback only logs, on mHandler.
     */
    @SuppressLint("NewApi")
    private void registerAudioPlaybackCallback(boolean enabled) {
        if (Compatibility.runningOnOreoOrHigher()) {
            if (enabled) {
                if (mAudioPlaybackCallback == null) {
                    final AudioManager.AudioPlaybackCallback audioPlaybackCallback = new AudioManager.AudioPlaybackCallback() {
                        @Override
                        public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
                            Trace.i(TAG, "Playback Config Changed: ");
                            for (AudioPlaybackConfiguration config : configs) {
                                Trace.i(TAG, "  " + AudioDeviceUtils.audioPlaybackConfigurationToString(config));
                            }
                        }
                    };
                    mAudioPlaybackCallback = audioPlaybackCallback;
                    mAudioManager.registerAudioPlaybackCallback(audioPlaybackCallback, mHandler);
                }
            } else {
                if (mAudioPlaybackCallback != null) {
                    mAudioManager.unregisterAudioPlaybackCallback(mAudioPlaybackCallback);
                    mAudioPlaybackCallback = null;
                }
            }
        }
    }

    /**
     * Recording configuration callbacks exist only from Nougat on, so on older releases this does
     * nothing. The callback only logs each changed configuration.
     */
    @SuppressLint("NewApi")
    private void registerAudioRecordingCallback(boolean enabled) {
        if (Compatibility.runningOnNougatOrHigher()) {
            if (enabled) {
                if (mAudioRecordingCallback == null) {
                    final AudioManager.AudioRecordingCallback audioRecordingCallback = new AudioManager.AudioRecordingCallback() {
                        @Override
                        public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                            Trace.i(TAG, "Recording Config Changed: ");
                            for (AudioRecordingConfiguration config : configs) {
                                Trace.i(TAG, "  " + AudioDeviceUtils.audioRecordingConfigurationToString(config));
                            }
                        }
                    };
                    mAudioRecordingCallback = audioRecordingCallback;
                    mAudioManager.registerAudioRecordingCallback(audioRecordingCallback, mHandler);
                }
            } else {
                if (mAudioRecordingCallback != null) {
                    mAudioManager.unregisterAudioRecordingCallback(mAudioRecordingCallback);
                    mAudioRecordingCallback = null;
                }
            }
        }
    }

    /**
     * Mute is restored first. The speakerphone flag is restored only when the route was
     * speakerphone or earpiece, so a headset or Bluetooth route leaves it as it is. The mode is
     * set last.
     */
    private void restoreAudioStatus() {
        Trace.i(TAG, "restore audio status");

        setMicrophoneMute(mSavedIsMicrophoneMute);
        Trace.i(TAG, "restore setMicrophoneMute done");

        if (mSelectedAudioDevice == AudioDevice.SPEAKER_PHONE || mSelectedAudioDevice == AudioDevice.EARPIECE) {
            setSpeakerphoneOn(mSavedIsSpeakerPhoneOn);
            Trace.i(TAG, "restore setSpeakerphoneOn done");
        }

        mAudioManager.setMode(mSavedAudioMode);

        Trace.i(TAG, "restore system audio state" + "[" + "audio mode:" + AudioDeviceUtils.audioModeToString(mSavedAudioMode) +
                ", microphone mute:" + mSavedIsMicrophoneMute +
                ", speakerphone on:" + mSavedIsSpeakerPhoneOn + "]");
    }

    /**
     * Called by start on the caller's thread before the start task is posted, so it captures the
     * state before this manager changes anything.
     */
    private void saveAudioStatus() {
        mSavedAudioMode = mAudioManager.getMode();
        mSavedIsSpeakerPhoneOn = mAudioManager.isSpeakerphoneOn();
        mSavedIsMicrophoneMute = mAudioManager.isMicrophoneMute();

        Trace.i(TAG, "save system audio state" + "[" + "audio mode:" + AudioDeviceUtils.audioModeToString(mSavedAudioMode) +
                ", microphone mute:" + mSavedIsMicrophoneMute +
                ", speakerphone on:" + mSavedIsSpeakerPhoneOn + "]");
    }

    /**
     * The speakerphone flag is the only thing this applies: on for SPEAKER_PHONE, off for the
     * other three. Earpiece, headset and Bluetooth are told apart by the system and the Bluetooth
     * manager. Any other code is logged as invalid but is still stored as the selection.
     */
    private void setAudioDeviceInternal(int device) {
        Trace.i(TAG, "setAudioDeviceInternal" + "(device="
                + AudioDeviceUtils.audioDeviceToString(device) + ")");

        switch (device) {
            case AudioDevice.SPEAKER_PHONE:
                setSpeakerphoneOn(true);
                break;
            case AudioDevice.EARPIECE:
            case AudioDevice.WIRED_HEADSET:
            case AudioDevice.BLUETOOTH:
                setSpeakerphoneOn(false);
                break;
            default:
                Trace.e(TAG, "Invalid audio device selection");
                break;
        }
        mSelectedAudioDevice = device;
    }

    /**
     * Skips the system call when the mute state already matches.
     */
    private void setMicrophoneMute(boolean muted) {
        if (mAudioManager.isMicrophoneMute() == muted) {
            return;
        }
        mAudioManager.setMicrophoneMute(muted);
    }

    /**
     * Skips when the flag already matches. Otherwise it logs the value read back after the call,
     * which shows whether the change took effect.
     */
    private void setSpeakerphoneOn(boolean on) {
        if (mAudioManager.isSpeakerphoneOn() == on) {
            Trace.i(TAG, "setSpeakerphoneOn, Speaker is already " + on);
            return;
        }
        mAudioManager.setSpeakerphoneOn(on);
        boolean res = mAudioManager.isSpeakerphoneOn();
        Trace.i(TAG, "setSpeakerphoneOn " + on + " ,result -> " + res);
    }

    /**
     * Sets only the flag read through shouldActivateProximity; tracking is started in startInner
     * and stopped in stopInner.
     */
    public void activateProximity(boolean activate) {
        Trace.i(TAG, "activate proximity :" + activate);
        mProximityActivated = activate;
    }

    /**
     * Runs on the UI thread from the task posted by start; a call made while RUNNING is logged and
     * ignored. The active playback and recording configurations are logged before anything
     * changes.
     */
    private void startInner(int defaultAudioDevice, boolean enableProximitySensor, AudioManagerEvents audioManagerEvents, int durationHint, CancelableTask task) {

        Trace.i(TAG, "AudioManager start inner , taskId: " + task.getTaskId());

        ThreadUtils.checkIsOnUiThread();
        if (mAudioManagerState == AudioManagerState.RUNNING) {
            Trace.e(TAG, "AudioManager is already active");
            return;
        }

        if (Compatibility.runningOnOreoOrHigher()) {
            List<AudioPlaybackConfiguration> playbackList = mAudioManager.getActivePlaybackConfigurations();
            for (AudioPlaybackConfiguration config : playbackList) {
                Trace.i(TAG, "Active Playback: " + AudioDeviceUtils.audioPlaybackConfigurationToString(config));
            }
        }

        if (Compatibility.runningOnNougatOrHigher()) {
            List<AudioRecordingConfiguration> recordingList = mAudioManager.getActiveRecordingConfigurations();
            for (AudioRecordingConfiguration config : recordingList) {
                Trace.i(TAG, "Active Recording: " + AudioDeviceUtils.audioRecordingConfigurationToString(config));
            }
        }

        // Clears any reconnect request so the first update follows the Bluetooth state alone.
        reconnectBluetooth = false;

        mAudioManagerEvents = audioManagerEvents;
        // RUNNING is set early because updateAudioDeviceState, called further down, returns at
        // once in any other state.
        mAudioManagerState = AudioManagerState.RUNNING;

        // A handler left over from an earlier run is quit before a new thread replaces it.
        if (mHandler != null) {
            LooperUtils.quitSafely(mHandler);
            mHandler = null;
        }

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());

        mHasWiredHeadset = hasWiredHeadset();

        int audioStreamType = AudioDeviceCompatibility.streamType;
        int audioSource = AudioDeviceCompatibility.audioSource;

        // The callbacks are registered after mHandler exists because they are delivered on it.
        registerAudioFocusRequest(true, audioStreamType, durationHint);
        registerAudioDeviceCallback(true);
        registerAudioPlaybackCallback(true);
        registerAudioRecordingCallback(true);

        int audioMode = AudioDeviceCompatibility.audioMode;

        // The poller's first tick comes 5000 ms after scheduling, so the target stream set on the
        // next line is in place before any volume is compared.
        mVolumeLogger.start(audioManagerEvents);
        mVolumeLogger.setTargetStreamType(audioStreamType);

        // Unmutes for the session; the saved mute state returns in restoreAudioStatus.
        setMicrophoneMute(false);

        // Both selections are reset. The default is kept if it was set earlier, so a
        // setDefaultAudioDevice call takes priority over the start argument.
        mUserSelectedAudioDevice = AudioDevice.NONE;
        mSelectedAudioDevice = AudioDevice.NONE;
        if (mDefaultAudioDevice == AudioDevice.NONE) {
            mDefaultAudioDevice = defaultAudioDevice;
        }
        mAudioDevices.clear();

        // Bluetooth is started before the first update so that its state is known when the route
        // is chosen.
        mBluetoothManager.start(audioMode, audioStreamType, audioSource);

        updateAudioDeviceState();

        // ACTION_HEADSET_PLUG is sticky, so registering soon delivers the current broadcast to
        // onReceive on the main thread, and the route is updated again from the broadcast data.
        mContext.registerReceiver(mWiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // The proximity manager is created once and reused by later starts; only tracking is
        // toggled.
        if (enableProximitySensor) {
            if (mCallProximityManager == null) {
                mCallProximityManager = new CallProximityManager(mContext, new CallProximityManager.ProximityDirector() {
                    @Override
                    public void onProximityTrackingChanged(boolean isNear) {
                        onProximitySensorChangedState(isNear);
                    }

                    @Override
                    public boolean shouldActivateProximity() {
                        return proximityActivated();
                    }
                });
            }
            mCallProximityManager.startTracking();
        }
        Trace.i(TAG, "AudioManager started");

        logAudioProfile(audioMode, audioStreamType, audioSource);
        AudioDeviceUtils.logAudioState(TAG);

        // The cancel flag is checked only here, so a start cancelled while queued still brings
        // everything up and then tears it down through stopInner.
        if (task.isCanceled()) {
            Trace.w(TAG, "AudioManager started , but task canceled ,so call stop taskId:" + task.getTaskId());
            stopInner();
        }
    }

    /**
     * Returns unless RUNNING, which makes a second stop harmless. Moving to UNINITIALIZED first
     * makes any updateAudioDeviceState reached during teardown, such as from a late headset
     * broadcast, return early.
     */
    private void stopInner() {
        Trace.i(TAG, "stopInner");
        ThreadUtils.checkIsOnUiThread();
        if (mAudioManagerState != AudioManagerState.RUNNING) {
            Trace.w(TAG, "Trying to stop AudioManager in incorrect state: " + mAudioManagerState);
            return;
        }
        mAudioManagerState = AudioManagerState.UNINITIALIZED;

        mVolumeLogger.stop();
        Trace.i(TAG, "stop volume logger done");

        // unregisterReceiver throws when the receiver is not registered; the exception is logged
        // so that teardown continues.
        try {
            mContext.unregisterReceiver(mWiredHeadsetReceiver);
        } catch (Exception e) {
            Trace.w(TAG, e.getMessage());
        }
        Trace.i(TAG, "stop unregister receiver done");

        mBluetoothManager.stop();
        Trace.i(TAG, "stop bluetooth done");

        // The stream and duration arguments are unused when disabling.
        registerAudioFocusRequest(false, 0, 0);

        registerAudioDeviceCallback(false);
        registerAudioPlaybackCallback(false);
        registerAudioRecordingCallback(false);

        if (mCallProximityManager != null) {
            mCallProximityManager.stopTracking();
        }
        Trace.i(TAG, "stop call proximity done");

        // The looper is quit only after every callback has been unregistered, so none is left
        // targeting it.
        if (mHandler != null) {
            LooperUtils.quitSafely(mHandler);
            mHandler = null;
        }
        // Restoring comes last, after Bluetooth and all listeners are stopped, so no later route
        // update overwrites the saved state.
        restoreAudioStatus();

        mAudioManagerEvents = null;
        Trace.i(TAG, "AudioManager stopped inner");
    }

    public Set<Integer> getAudioDevices() {
        ThreadUtils.checkIsOnUiThread();
        // Returns an unmodifiable copy, so later updates to the available set do not show through.
        return Collections.unmodifiableSet(new HashSet<>(mAudioDevices));
    }

    public int getSelectedAudioDevice() {
        ThreadUtils.checkIsOnUiThread();
        return mSelectedAudioDevice;
    }

    /**
     * Forces one update with the reconnect flag set, which refreshes the Bluetooth manager and
     * tries to start SCO, then clears the flag.
     */
    public void reconnectBlueTooth() {
        ThreadUtils.checkIsOnUiThread();
        reconnectBluetooth = true;
        updateAudioDeviceState();
        reconnectBluetooth = false;
    }

    /**
     * Only a device in the current available set is accepted. A chosen BLUETOOTH route is still
     * decided by the Bluetooth state in updateAudioDeviceState, and the choice is dropped when
     * Bluetooth becomes unavailable.
     */
    public void selectAudioDevice(int device) {
        ThreadUtils.checkIsOnUiThread();
        Trace.i(TAG, "select audio device:" + AudioDeviceUtils.audioDeviceToString(device));
        if (!mAudioDevices.contains(device)) {
            Trace.e(TAG, "Can not select " + AudioDeviceUtils.audioDeviceToString(device) + " from available " + AudioDeviceUtils.audioDeviceToString(ArrayUtils.toPrimitive(mAudioDevices.toArray(new Integer[0]))));
            return;
        }
        mUserSelectedAudioDevice = device;
        updateAudioDeviceState();
    }

    /**
     * Forwards to the Bluetooth manager without a thread or state check.
     */
    public void setAudioBlueToothSCO(Boolean iSInCallRecording) {
        if (mBluetoothManager != null) {
            mBluetoothManager.setAudioBlueToothSCO(iSInCallRecording);
        }
    }

    /**
     * Only SPEAKER_PHONE and EARPIECE are accepted. Example: EARPIECE on a device without
     * telephony stores SPEAKER_PHONE instead; WIRED_HEADSET keeps the old default and logs an
     * error. The update that follows does nothing unless RUNNING.
     */
    public void setDefaultAudioDevice(int defaultDevice) {
        ThreadUtils.checkIsOnUiThread();
        switch (defaultDevice) {
            case AudioDevice.SPEAKER_PHONE:
                mDefaultAudioDevice = defaultDevice;
                break;
            case AudioDevice.EARPIECE:
                if (hasEarpiece()) {
                    mDefaultAudioDevice = defaultDevice;
                } else {
                    mDefaultAudioDevice = AudioDevice.SPEAKER_PHONE;
                }
                break;
            default:
                Trace.e(TAG, "Invalid default audio device selection");
                break;
        }
        Trace.i(TAG, "setDefaultAudioDevice(device=" + AudioDeviceUtils.audioDeviceToString(mDefaultAudioDevice) + ")");
        updateAudioDeviceState();
    }

    /**
     * Changes the mode directly without touching the saved state, so stopInner still restores the
     * mode captured at start.
     */
    public void setMode(int newAudioMode) {
        Trace.i(TAG, "dynamic set audio mode: " + AudioDeviceUtils.audioModeToString(newAudioMode));
        int currentAudioMode = mAudioManager.getMode();
        if (currentAudioMode != newAudioMode) {
            mAudioManager.setMode(newAudioMode);
        }
    }

    /**
     * Returns without posting when already RUNNING. The system state is saved here on the caller's
     * thread, and the rest runs later on the UI thread.
     */
    public void start(int defaultAudioDevice, final boolean enableProximitySensor, final AudioManagerEvents audioManagerEvents, int durationHint) {
        Checker.checkNotNull(defaultAudioDevice, "RtcAudioDeviceManager start error, default audio device is null");
        Checker.checkNotNull(audioManagerEvents, "RtcAudioDeviceManager start error, event callback is null");
        Trace.i(TAG, "start");
        if (mAudioManagerState == AudioManagerState.RUNNING) {
            Trace.e(TAG, "AudioManager is already active");
            return;
        }
        saveAudioStatus();

        startTask = new CancelableTask(LavaAudioDeviceManager.class.getSimpleName() + "#start") {
            @Override
            public void action() {
                startInner(defaultAudioDevice, enableProximitySensor, audioManagerEvents, durationHint, this);
            }
        };
        ThreadUtils.runOnUiThread(startTask);
    }

    /**
     * The pending start is cancelled even when not yet RUNNING. In that case this returns at once,
     * and the start task sees the cancel flag at its end and stops itself. When RUNNING, stopInner
     * is posted to the UI thread.
     */
    public void stop() {
        Trace.i(TAG, "stop");

        CancelableTask task = startTask;

        if (task != null && !task.isCanceled()) {
            task.cancel();
            Trace.i(TAG, "cancel start taskId :" + task.getTaskId());
        }
        if (mAudioManagerState != AudioManagerState.RUNNING) {
            Trace.w(TAG, "Trying to stop AudioManager in incorrect state: " + mAudioManagerState);
            return;
        }

        ThreadUtils.runOnUiThread(new CancelableTask(LavaAudioDeviceManager.class.getSimpleName() + "#stop") {
            @Override
            public void action() {
                stopInner();
            }
        });
    }

    /**
     * Called by the public setters, the headset receiver and startInner. Example: Bluetooth
     * HEADSET_AVAILABLE, no wired headset, earpiece present, no user choice: the set becomes
     * {BLUETOOTH, SPEAKER_PHONE, EARPIECE}, needBluetoothAudioStart is true, the route is
     * BLUETOOTH, listeners are notified, and SCO is started.
     */
    void updateAudioDeviceState() {
        if (mAudioManagerState != AudioManagerState.RUNNING) {
            Trace.w(TAG, "updateAudioDeviceState , but state is :" + mAudioManagerState);
            return;
        }
        ThreadUtils.checkIsOnUiThread();

        boolean btDisabled = mBluetoothManager.getState() == BluetoothManager.State.UNINITIALIZED;
        Trace.i(TAG, "updateAudioDeviceState: wired headset=" + mHasWiredHeadset + ", reconnectBT=" + reconnectBluetooth + ", BT disable =" + btDisabled + ", BT state=" + mBluetoothManager.getState());
        Trace.i(TAG, "Current device status: available=" + AudioDeviceUtils.audioDeviceToString(ArrayUtils.toPrimitive(mAudioDevices.toArray(new Integer[0])))
                + ", selected=" + AudioDeviceUtils.audioDeviceToString(mSelectedAudioDevice) + ", user selected=" + AudioDeviceUtils.audioDeviceToString(mUserSelectedAudioDevice));

        // In these states, or when a reconnect is forced, the Bluetooth manager refreshes first,
        // so every later getState call in this method sees the refreshed state.
        if (mBluetoothManager.getState() == BluetoothManager.State.HEADSET_AVAILABLE
                || mBluetoothManager.getState() == BluetoothManager.State.HEADSET_UNAVAILABLE
                || mBluetoothManager.getState() == BluetoothManager.State.SCO_DISCONNECTING
                || reconnectBluetooth) {
            mBluetoothManager.updateDevice();
        }

        Set<Integer> newAudioDevices = new HashSet<>();

        // Bluetooth is offered while SCO is connected or connecting or a headset is available. A
        // wired headset replaces both speakerphone and earpiece in the set.
        if (mBluetoothManager.getState() == BluetoothManager.State.SCO_CONNECTED
                ||
                mBluetoothManager.getState() == BluetoothManager.State.SCO_CONNECTING
                ||
                mBluetoothManager.getState() == BluetoothManager.State.HEADSET_AVAILABLE) {
            newAudioDevices.add(AudioDevice.BLUETOOTH);
        }

        if (mHasWiredHeadset) {
            newAudioDevices.add(AudioDevice.WIRED_HEADSET);
        } else {
            newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                newAudioDevices.add(AudioDevice.EARPIECE);
            }
        }
        // Compared before replacing so that a change in the set alone, with the same route, still
        // notifies listeners.
        boolean audioDeviceSetUpdated = !mAudioDevices.equals(newAudioDevices);
        mAudioDevices = newAudioDevices;

        int selectedUserDevice = mUserSelectedAudioDevice;

        // A Bluetooth or headset choice whose device has gone is dropped for this pass only;
        // mUserSelectedAudioDevice itself is left unchanged.
        if (mUserSelectedAudioDevice == AudioDevice.BLUETOOTH && (btDisabled || mBluetoothManager.getState() == BluetoothManager.State.HEADSET_UNAVAILABLE)) {
            selectedUserDevice = AudioDevice.NONE;
        }

        if (!mHasWiredHeadset && mUserSelectedAudioDevice == AudioDevice.WIRED_HEADSET) {
            selectedUserDevice = AudioDevice.NONE;
        }

        // SCO should start when a headset is available and the user chose nothing or chose
        // Bluetooth, and stop when it is up but the user chose another device. Example:
        // SCO_CONNECTED with user SPEAKER_PHONE gives stop true and route SPEAKER_PHONE.
        boolean needBluetoothAudioStart =
                mBluetoothManager.getState() == BluetoothManager.State.HEADSET_AVAILABLE
                        && (selectedUserDevice == AudioDevice.NONE || selectedUserDevice == AudioDevice.BLUETOOTH);

        boolean needBluetoothAudioStop =
                (mBluetoothManager.getState() == BluetoothManager.State.SCO_CONNECTED
                        ||
                        mBluetoothManager.getState() == BluetoothManager.State.SCO_CONNECTING)
                        && (selectedUserDevice != AudioDevice.NONE && selectedUserDevice != AudioDevice.BLUETOOTH);

        if (mBluetoothManager.getState() == BluetoothManager.State.HEADSET_AVAILABLE
                || mBluetoothManager.getState() == BluetoothManager.State.SCO_CONNECTING
                || mBluetoothManager.getState() == BluetoothManager.State.SCO_CONNECTED
        ) {
            Trace.i(TAG, "Need BT audio: start=" + needBluetoothAudioStart + ", stop=" + needBluetoothAudioStop + ", BT state=" + mBluetoothManager.getState());
        }

        int newAudioDevice = mSelectedAudioDevice;

        // A user choice of an available non-Bluetooth device wins. Otherwise the route is
        // Bluetooth in every manager state except UNINITIALIZED and HEADSET_UNAVAILABLE, then the
        // wired headset, then the default.
        if (selectedUserDevice != AudioDevice.NONE && selectedUserDevice != AudioDevice.BLUETOOTH
                && mAudioDevices.contains(selectedUserDevice)) {
            newAudioDevice = selectedUserDevice;
        } else if (btDisabled || mBluetoothManager.getState() == BluetoothManager.State.HEADSET_UNAVAILABLE) {
            if (mHasWiredHeadset) {
                newAudioDevice = AudioDevice.WIRED_HEADSET;
            } else {
                newAudioDevice = mDefaultAudioDevice;
            }
        } else {
            newAudioDevice = AudioDevice.BLUETOOTH;
        }
        // Notifies only when the route or the available set changed, so an update that ends on the
        // same route and set stays silent.
        if (newAudioDevice != mSelectedAudioDevice || audioDeviceSetUpdated) {
            setAudioDeviceInternal(newAudioDevice);
            Trace.i(TAG, "New device status: available="
                    + AudioDeviceUtils.audioDeviceToString(ArrayUtils.toPrimitive(mAudioDevices.toArray(new Integer[0])))
                    + " , selected=" + AudioDeviceUtils.audioDeviceToString(newAudioDevice));
            if (mAudioManagerEvents != null) {
                mAudioManagerEvents.onAudioDeviceChanged(mSelectedAudioDevice, mAudioDevices, hasExternalMic(newAudioDevice));
            }
        }

        // After stopping SCO the manager refreshes its state so the next update sees the headset
        // as available rather than connected.
        if (needBluetoothAudioStop) {
            mBluetoothManager.stopScoAudio();
            mBluetoothManager.updateDevice();
        }

        // startScoAudio returning false is treated as a failed start.
        if (reconnectBluetooth || needBluetoothAudioStart) {
            if (!mBluetoothManager.startScoAudio()) {
                // SCO failed to start, so Bluetooth is dropped from a new set, the route falls
                // back if it was Bluetooth, and listeners get a new event.
                Set<Integer> devices = new HashSet<>(mAudioDevices);
                devices.remove(AudioDevice.BLUETOOTH);
                mAudioDevices = devices;
                if (mSelectedAudioDevice == AudioDevice.BLUETOOTH) {
                    // Falls back the same way as the route choice above: wired headset if plugged
                    // in, else the default.
                    setAudioDeviceInternal(mHasWiredHeadset ? AudioDevice.WIRED_HEADSET : mDefaultAudioDevice);
                }
                if (mAudioManagerEvents != null) {
                    mAudioManagerEvents.onAudioDeviceChanged(mSelectedAudioDevice, mAudioDevices, hasExternalMic(mSelectedAudioDevice));
                }
            }
        }
        Trace.i(TAG, "updateAudioDeviceState done");
    }

    /**
     * Polls mode and stream volumes on its own Timer thread every 5000 ms after a 5000 ms delay.
     * Mode changes always reach the listener, but volume changes reach it only for the target
     * stream.
     */
    private static class VolumeLogger {
        private static final String THREAD_NAME = "VolumeLogger";
        private final AudioManager audioManager;
        private Timer timer;
        private int targetStreamType = -1;
        private AudioManagerEvents audioManagerEvents;

        VolumeLogger(AudioManager audioManager) {
            this.audioManager = audioManager;
        }

        /**
         * Cancelling drops the timer, and the target and listener are cleared, so a tick already
         * running finds no listener and sends nothing.
         */
        private void stop() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            targetStreamType = -1;
            audioManagerEvents = null;
        }

        /**
         * Maximum volumes are read once when the task is built, so each task reports the same
         * maximum on every tick.
         */
        private class LogVolumeTask extends TimerTask {

            private final int maxRingVolume;
            private final int maxVoiceCallVolume;
            private final int maxMusicVolume;

            LogVolumeTask(int maxRingVolume, int maxVoiceCallVolume, int maxMusicVolume) {
                this.maxRingVolume = maxRingVolume;
                this.maxVoiceCallVolume = maxVoiceCallVolume;
                this.maxMusicVolume = maxMusicVolume;
            }

            /**
             * currentMode starts at -1 and the volumes at 0, so the first tick reports the mode
             * and any nonzero volume.
             */
            private int currentMode = -1;
            private int currentRingVolume;
            private int currentVoiceCallVolume;
            private int currentMusicVolume;

            @Override
            public void run() {
                final int mode = audioManager.getMode();
                final int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                final int voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                final int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (mode != currentMode) {
                    Trace.i(TAG, "audio mode: " + AudioDeviceUtils.audioModeToString(mode));
                    currentMode = mode;
                    if (audioManagerEvents != null) {
                        audioManagerEvents.onAudioModeChange(mode);
                    }
                }

                if (ringVolume != currentRingVolume) {
                    Trace.i(TAG, "STREAM_RING stream volume: " + ringVolume + " (max=" + maxRingVolume + ")");
                    currentRingVolume = ringVolume;
                    tryNotifyVolumeChange(AudioManager.STREAM_RING, ringVolume, maxRingVolume);
                }

                if (voiceCallVolume != currentVoiceCallVolume) {
                    Trace.i(TAG, "VOICE_CALL stream volume: " + voiceCallVolume + " (max=" + maxVoiceCallVolume + ")");
                    currentVoiceCallVolume = voiceCallVolume;
                    tryNotifyVolumeChange(AudioManager.STREAM_VOICE_CALL, voiceCallVolume, maxVoiceCallVolume);
                }

                if (musicVolume != currentMusicVolume) {
                    Trace.i(TAG, "STREAM_MUSIC stream volume: " + musicVolume + " (max=" + maxMusicVolume + ")");
                    currentMusicVolume = musicVolume;
                    tryNotifyVolumeChange(AudioManager.STREAM_MUSIC, musicVolume, maxMusicVolume);
                }
            }
        }

        /**
         * Example: with target STREAM_VOICE_CALL, a change in ring volume is only logged, while a
         * voice-call change from 3 to 4 calls onVolumeChange(4, maxVoiceCallVolume).
         */
        private void tryNotifyVolumeChange(int streamType, int volume, int maxVolume) {
            if (this.targetStreamType != streamType) {
                return;
            }
            AudioManagerEvents events = this.audioManagerEvents;
            if (events == null) {
                return;
            }
            events.onVolumeChange(volume, maxVolume);
        }

        public void setTargetStreamType(int targetStreamType) {
            this.targetStreamType = targetStreamType;
        }

        /**
         * Each call builds a new Timer; stop cancels only the one held in the field.
         */
        public void start(AudioManagerEvents audioManagerEvents) {
            timer = new Timer(THREAD_NAME);
            timer.schedule(
                    new LogVolumeTask(
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)),
                    5000,
                    5000);
            this.audioManagerEvents = audioManagerEvents;
        }
    }

    /**
     * Registered in startInner and unregistered in stopInner; onReceive runs on the main thread,
     * which updateAudioDeviceState requires.
     */
    private class WiredHeadsetReceiver extends BroadcastReceiver {

        private static final int STATE_UNPLUGGED = 0;
        private static final int STATE_PLUGGED = 1;
        private static final int HAS_NO_MIC = 0;
        private static final int HAS_MIC = 1;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras are read as unplugged and without mic.
            int state = intent.getIntExtra("state", STATE_UNPLUGGED);
            int microphone = intent.getIntExtra("microphone", HAS_NO_MIC);
            String name = intent.getStringExtra("name");
            Trace.i(TAG, "WiredHeadsetReceiver.onReceive" + ": "
                    + "a=" + intent.getAction() + ", "
                    + "s=" + (state == STATE_UNPLUGGED ? "unplugged" : "plugged") + ", "
                    + "m=" + (microphone == HAS_MIC ? "mic" : "no mic") + ", "
                    + "n=" + name + ", "
                    + "sb=" + isInitialStickyBroadcast());

            // Plug state replaces the value read at start. The global flag is set on plug and
            // never cleared here.
            mHasWiredHeadset = (state == STATE_PLUGGED);
            if (mHasWiredHeadset) {
                GlobalRef.plugInFlag = 1;
            }

            // A mic counts only while the headset is plugged in, so an unplug always clears it.
            wiredHeadsetHasMic = (state == STATE_PLUGGED) && (microphone == HAS_MIC);

            updateAudioDeviceState();
        }
    }
}
