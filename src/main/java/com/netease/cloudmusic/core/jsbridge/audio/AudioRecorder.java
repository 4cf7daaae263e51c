/*
 * Records audio with MediaRecorder on a single worker looper, either one supplied through the
 * builder or a private HandlerThread. Public calls only post start, stop and release messages, so
 * all recorder work runs in order on that thread, while the state field tracks the recorder's
 * lifecycle. A stop that arrives less than one second after start is re-posted until a full second
 * has passed. Stop and error results reach a Listener on the main thread.
 */
package com.netease.cloudmusic.core.jsbridge.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cloudmusic.utils.FileUtils2;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private final static int MSG_START = 0;
    private final static int MSG_STOP = 1;
    private final static int MSG_RELEASE = 2;
    /**
     * Holds one of the STATE_ constants; it is written on the worker thread and from the
     * recorder's error callback.
     */
    private int state = 0;
    private final static int STATE_NONE = 0;
    private final static int STATE_RECORDING = 1;
    private final static int STATE_RECORD_FINISH = 2;
    private final static int STATE_ERROR = 3;
    private final static int STATE_RELEASED = 4;

    private long startTime;
    private int channelCount;
    private int samplingRate;
    private int encodingBitRate;
    private int audioSource;
    private int outputFormat;
    private int audioEncoder;

    private Handler workHandler;
    private Handler mainHandler;

    private Listener listener;
    private MediaRecorder recorder;

    private AudioRecorder(Builder builder) {
        this.channelCount = builder.channelCount;
        this.samplingRate = builder.samplingRate;
        this.encodingBitRate = builder.encodingBitRate;
        this.audioSource = builder.audioSource;
        this.outputFormat = builder.outputFormat;
        this.audioEncoder = builder.audioEncoder;
        this.listener = builder.listener;
        Looper looper = builder.looper;
        // Only a looper created here is quit on release; a supplied looper is left running.
        boolean quit = false;
        if (looper == null) {
            quit = true;
            HandlerThread thread = new HandlerThread("ARAudioRecorderThread");
            thread.start();
            looper = thread.getLooper();
        }
        final boolean quitLooper = quit;
        workHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START: {
                        startRecording((String) msg.obj);
                        // startTime is stamped after startRecording returns, even if starting
                        // failed.
                        startTime = SystemClock.elapsedRealtime();
                        break;
                    }
                    case MSG_STOP: {
                        // For example, a stop handled 300 ms after start is re-posted with the
                        // same listener and a 700 ms delay, and it then stops with a reported
                        // duration of 1.
                        long duration = SystemClock.elapsedRealtime() - startTime;
                        if (duration < 1000) {
                            sendMessageDelayed(obtainMessage(msg.what, msg.obj), 1000 - duration);
                        } else {
                            stopRecording((Listener) msg.obj);
                        }
                        break;
                    }
                    case MSG_RELEASE: {
                        releaseRecorder();
                        if (quitLooper) {
                            // Once the looper quits, messages posted to workHandler are no longer
                            // delivered.
                            getLooper().quit();
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Only the finished and error states reach the listener; any other state is ignored.
     */
    private void notifyListener(Listener listener, int state, int what, int stateCode) {
        if (state == STATE_RECORD_FINISH) {
            listener.onStop(stateCode);
        } else if (state == STATE_ERROR) {
            listener.onError2(what, stateCode);
        }
    }

    private void postToListener(final Listener listener, final int state, final int what, final int stateCode) {
        if (listener != null) {
            // Calls the listener inline when already on the main thread; otherwise it posts to a
            // main-thread handler that is created on first use.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyListener(listener, state, what, stateCode);
            } else {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListener(listener, state, what, stateCode);
                    }
                });
            }
        }
    }

    private void releaseRecorder() {
        // Releases only once; if no recorder was ever created, state is left unchanged.
        if (state != STATE_RELEASED && recorder != null) {
            recorder.release();
            recorder = null;
            state = STATE_RELEASED;
        }
    }

    private void startRecording(String path) {
        if (state == STATE_RELEASED) {
            return;
        }
        try {
            // The error listener is installed only when the recorder is created. A reused recorder
            // is reset, which clears its configuration, so the channel count, sampling rate and
            // bit rate are set again.
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setAudioChannels(channelCount);
                recorder.setAudioSamplingRate(samplingRate);
                recorder.setAudioEncodingBitRate(encodingBitRate);
                recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        Log.e("ARAudioRecorder", "onError: " + what + " " + extra);
                        state = STATE_ERROR;
                        postToListener(listener, STATE_ERROR, what, extra);
                    }
                });
            } else {
                recorder.reset();
                recorder.setAudioChannels(channelCount);
                recorder.setAudioSamplingRate(samplingRate);
                recorder.setAudioEncodingBitRate(encodingBitRate);
            }
            // MediaRecorder needs the source, then the output format, then the encoder, then the
            // output file, all before prepare and start.
            state = STATE_NONE;
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            FileUtils2.ensureFile(new File(path), false);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            state = STATE_RECORDING;
        } catch (IOException | RuntimeException e) {
            String message = e.getMessage();
            state = STATE_ERROR;
            // A failure reports what = 1 when the exception message mentions permission and 0
            // otherwise, always with code 0.
            postToListener(listener, STATE_ERROR, !TextUtils.isEmpty(message) && message.toLowerCase().contains("permission") ? 1 : 0, 0);
            e.printStackTrace();
        }
    }

    private void stopRecording(Listener listener) {
        // Does nothing unless recording is in progress, for example after a failed start or on a
        // second stop.
        if (state != STATE_RECORDING || recorder == null) {
            return;
        }
        try {
            recorder.stop();
            // Counts whole seconds, truncated, so 2900 ms gives 2.
            int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            state = STATE_RECORD_FINISH;
            // A listener passed to requestStop takes precedence, but errors always go to the
            // builder's listener.
            postToListener(listener == null ? this.listener : listener, STATE_RECORD_FINISH, 0, duration);
        } catch (Throwable e) {
            e.printStackTrace();
            state = STATE_ERROR;
            postToListener(this.listener, STATE_ERROR, 0, 0);
        }
    }

    /**
     * Releases the recorder, call when abandoning the object
     */
    public void release() {
        // Release is queued behind earlier start and stop messages, but a stop still waiting out
        // its one-second delay is not carried out.
        workHandler.sendEmptyMessage(MSG_RELEASE);
    }

    /**
     * Starts recording with a background thread
     */
    public void requestStart(String path) {
        workHandler.sendMessage(workHandler.obtainMessage(MSG_START, path));
    }

    public void requestStop(Listener listener) {
        workHandler.sendMessage(workHandler.obtainMessage(MSG_STOP, listener));
    }

    public interface Listener {
        /**
         * Called when recording has stopped
         *
         * @param duration recording duration in seconds
         */
        void onStop(int duration);

        /**
         * what is 1 for a permission-related start failure and 0 for other failures; when the
         * recorder itself reports an error, what and code are MediaRecorder's what and extra.
         */
        void onError2(int what, int code);
    }

    public static class Builder {
        private int channelCount;
        private int samplingRate;
        private int encodingBitRate;
        private int audioSource;
        private int outputFormat;
        private int audioEncoder;

        private Listener listener;
        private Looper looper;

        /**
         * Unset values stay 0 and are passed to MediaRecorder as they are; with no looper, the
         * recorder starts its own worker thread.
         */
        public AudioRecorder build() {
            return new AudioRecorder(this);
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setEncodingBitRate(int encodingBitRate) {
            this.encodingBitRate = encodingBitRate;
            return this;
        }

        public Builder setAudioEncoder(int audioEncoder) {
            this.audioEncoder = audioEncoder;
            return this;
        }

        public Builder setOutputFormat(int outputFormat) {
            this.outputFormat = outputFormat;
            return this;
        }

        public Builder setSamplingRate(int samplingRate) {
            this.samplingRate = samplingRate;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

    }
}
