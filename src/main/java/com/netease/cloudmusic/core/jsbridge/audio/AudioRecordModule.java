/*
 * Records microphone audio for a bridge page, post-processes it, and plays or hands off stored
 * clips by local id. start() normalises duration, sample rate and gain, then startRecord builds
 * the recorder if needed, pauses any playback, names the file by the current millisecond time and
 * arms a main-thread timer that calls stopRecord after maxDuration seconds. When the recorder
 * stops, finishRecording converts the AAC file to PCM, runs speech enhancement, and transcodes the
 * result back over the original file before sending an end event. All clips live in one directory
 * under the app's external files folder, which release() empties of files.
 */
package com.netease.cloudmusic.core.jsbridge.audio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.async.DialogAsyncTask;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder;
import com.netease.cloudmusic.core.jsbridge.audio.player.AudioPlayer;
import com.netease.cloudmusic.core.jsbridge.audio.player.UploadListener;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.module.aveditor.AudioProcessor;
import com.netease.cloudmusic.module.aveditor.SpeechEnhancer;

import java.io.File;

public class AudioRecordModule {

    private JsBridgeDispatcher bridge;
    private Activity activity;

    /**
     * Created on the first startRecord and reused for every later recording.
     */
    private AudioRecorder recorder;
    private String recordDir;
    /**
     * Millisecond timestamp string of the current recording; the result file and its .pcm and .np
     * intermediates are all named from it when finishRecording runs.
     */
    private String recordId;
    /**
     * Recording limit in seconds, capped at 30 by start(); multiplied by 1000 for both the
     * auto-stop delay and the end event.
     */
    private int maxDuration;
    /**
     * When true, the recorder's stop callback skips post-processing and no end event is sent.
     */
    private boolean autoStop;
    private boolean hasGain;
    private int sampleRate = 8000;
    private int bitRate = 128000;
    private float gain = 0f;

    private Handler handler;
    private AudioPlayer player;
    private BroadcastReceiver receiver;
    private UploadListener uploader;
    private AudioRecorder.Listener recordListener;

    public AudioRecordModule(JsBridgeDispatcher bridge, Activity activity) {
        this.bridge = bridge;
        this.activity = activity;
        recordDir = createRecordDir();
        log("录音存放路径：" + recordDir);
        // Message what 0 is the auto-stop timer; it runs on the main looper, so stopRecord is
        // called on the main thread whichever thread start() ran on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    stopRecord();
                }
            }
        };
    }

    /**
     * Runs speech enhancement from source to target at the current sample rate, mono; on failure
     * both files are deleted, so the caller's PCM file is gone as well.
     */
    private boolean enhance(@NonNull File source, @NonNull File target) {
        boolean enhance = SpeechEnhancer.process(source.getAbsolutePath(), target.getAbsolutePath(), 1, sampleRate, 1);
        if (!enhance) {
            source.delete();
            target.delete();
        }
        return enhance;
    }

    private void startRecord() {
        if (recorder == null) {
            initRecorder();
        }
        if (player != null && player.isPlaying()) {
            player.pause();
            log("暂停播放音频");
        }
        recordId = System.currentTimeMillis() + "";
        log("开始录音 id:" + recordId);
        recorder.requestStart(getRecordFilePath());
        bridge.dispatchEvent("startRecordCallback", JsonBuilder.toJsonString("code", 200));
        // Clearing any pending timer first keeps an earlier recording's deadline from stopping
        // this one; with maxDuration 30 the stop fires 30000 ms after this call, and 0 stops it on
        // the next main-loop turn.
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), maxDuration * 1000);
    }

    private void stopRecord() {
        if (recorder != null) {
            // Cancelling the timer here keeps a manual stop from being followed by a second,
            // timer-driven stop.
            handler.removeMessages(0);
            recorder.requestStop(recordListener);
        }
    }

    private void notifyPlayEnd(int code) {
        bridge.dispatchEvent("playEndCallback", JsonBuilder.toJsonString("code", code));
    }

    private void notifyPlayStart(int code) {
        bridge.dispatchEvent("playStartCallback", JsonBuilder.toJsonString("code", code));
    }

    /**
     * Encodes the input, read as mono at the current sample rate, into target at bitRate; a
     * non-zero processSample result counts as failure and deletes target, which in finishRecording
     * is the original recording.
     */
    private boolean transcode(@NonNull File source, @NonNull File target) {
        AudioProcessor processor = new AudioProcessor();
        processor.setInputPath(source.getAbsolutePath());
        processor.setOutputPath(target.getAbsolutePath());
        processor.applyInputFormat(sampleRate, 1, 1);
        int ret = processor.processSample(bitRate);
        if (ret != 0) {
            target.delete();
        }
        return ret == 0;
    }

    private String getRecordFilePath() {
        return recordDir + File.separator + recordId;
    }

    private String resolvePath(String localId) {
        return recordDir + File.separator + localId;
    }

    /**
     * Mirror of transcode: setting the output format instead of the input format decodes the
     * recording into raw PCM; on failure only target is deleted.
     */
    private boolean convertPcm(@NonNull File src, @NonNull File target) {
        AudioProcessor processor = new AudioProcessor();
        processor.setInputPath(src.getAbsolutePath());
        processor.setOutputPath(target.getAbsolutePath());
        processor.applyOutputFormat(sampleRate, 1, 1);
        int ret = processor.processSample(bitRate);
        if (ret != 0) {
            target.delete();
        }
        return ret == 0;
    }

    private String createRecordDir() {
        return new File(activity.getExternalFilesDir(null), "rpcRecord").getAbsolutePath();
    }

    private String getNpPath() {
        return recordDir + File.separator + recordId + ".np";
    }

    private String getPcmPath() {
        return recordDir + File.separator + recordId + ".pcm";
    }

    /**
     * Builds the recorder once, with the sampleRate and bitRate values current at the first
     * startRecord, encoding mic input as AAC in an ADTS stream.
     */
    private void initRecorder() {
        recordListener = new AudioRecorder.Listener() {
            @Override
            public void onError2(int what, int extra) {
                log("录制过程中出错 what:" + what + " extra:" + extra);
                // Errors are reported on the same startRecordCallback event that carries 200 on
                // start, here with code 500.
                bridge.dispatchEvent("startRecordCallback", JsonBuilder.toJsonString("code", 500));
            }

            @Override
            public void onStop(int statusCode) {
                if (!autoStop) {
                    log("录制停止或者完成");
                    finishRecording();
                }
            }
        };

        recorder = new AudioRecorder.Builder()
                .setChannelCount(1)
                .setSamplingRate(sampleRate)
                .setEncodingBitRate(bitRate)
                .setAudioSource(MediaRecorder.AudioSource.MIC)
                .setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                .setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                .setListener(recordListener)
                .build();
    }

    private void finishRecording() {
        // The recording and its .pcm and .np intermediates share the recordId base name in
        // recordDir.
        final File recordFile = new File(getRecordFilePath()), pcmFile = new File(getPcmPath()), npFile = new File(getNpPath());
        // A missing recording reports 500 at once and starts no processing task.
        if (!recordFile.exists()) {
            bridge.dispatchEvent("startRecordCallback", JsonBuilder.toJsonString("code", 500));
            return;
        }
        new DialogAsyncTask<Void, Void, Boolean>(activity) {

            @Override
            protected Boolean doWork(Void... params) {
                //对录制的音频进行处理
                if (!convertPcm(recordFile, pcmFile)) {
                    return Boolean.FALSE;
                }
                if (!enhance(pcmFile, npFile)) {
                    return Boolean.FALSE;
                }
                // The PCM file is deleted only after enhancement succeeded, because enhance
                // already removed it on failure.
                pcmFile.delete();
                // Writing back over recordFile keeps the processed clip reachable under recordId,
                // the localId that play and upload later resolve.
                boolean success = transcode(npFile, recordFile);
                if (success) {
                    npFile.delete();
                }
                return success;
            }

            @Override
            protected void onSuccess(Boolean result) {
                if (result) {
                    // The end message carries maxDuration * 1000, for example 30000 with the
                    // default limit.
                    bridge.sendEvent(RecordHandler.createEndMessage(recordId, maxDuration * 1000));
                } else {
                    bridge.dispatchEvent("startRecordCallback", JsonBuilder.toJsonString("code", 500));
                }
            }
        }.execute();
    }

    public void play(String localId) {
        if (player == null) {
            log("播放器未初始化!");
            notifyPlayStart(500);
            return;
        }
        // Play start codes: 500 when no player exists, 501 when the clip file is missing.
        if (new File(resolvePath(localId)).exists()) {
            log("播放录音:" + resolvePath(localId));
            player.play(resolvePath(localId));
        } else {
            log("找不到播放的音频文件:" + resolvePath(localId));
            bridge.dispatchEvent("playStartCallback", JsonBuilder.toJsonString("code", 501));
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
            notifyPlayEnd(200);
            log("暂停播放音频");
        }
    }

    public void log(String msg) {
        Logger2.e("NMRCTNativeRPCModule", msg);
    }

    public void notifyUploadMissing(String localId) {
        log("上传的文件找不到 localId: " + localId + "playUrl: " + "none");
        bridge.sendEvent(RecordHandler.createUploadFailMessage(localId, ""));
    }

    public void stop() {
        stopRecord();
    }

    /**
     * Non-numeric duration, sample or sampleBits strings make parseInt or parseFloat throw
     * NumberFormatException. Example: duration "45" and sample "22050" give maxDuration 30 and
     * sampleRate 8000, since only 8000, 16000, 32000 and 48000 are kept.
     */
    public void start(String duration, boolean autoStop, String sample, String sampleBits) {
        if (TextUtils.isEmpty(duration)) {
            maxDuration = 30;
        } else {
            maxDuration = Math.min(30, Integer.parseInt(duration));
        }
        this.autoStop = autoStop;
        if (TextUtils.isEmpty(sample)) {
            sampleRate = 8000;
        } else {
            sampleRate = Integer.parseInt(sample);
            if (sampleRate != 8000
                    && sampleRate != 16000
                    && sampleRate != 32000
                    && sampleRate != 48000) {
                sampleRate = 8000;
            }
        }
        // Bit rate is sample rate × 1 channel × 16 bits, so 16000 gives 256000.
        bitRate = sampleRate * 1 * 16;
        if (TextUtils.isEmpty(sampleBits)) {
            hasGain = false;
            gain = 0;
        } else {
            hasGain = true;
            gain = Float.parseFloat(sampleBits);
        }
        startRecord();
    }

    /**
     * An existing clip is passed to uploader with its absolute path; with no uploader set the
     * request does nothing.
     */
    public void upload(String localId) {
        if (new File(resolvePath(localId)).exists()) {
            if (uploader != null) {
                uploader.onUploadRequest(localId, resolvePath(localId));
            }
        } else {
            log("想要上传的文件不存在:" + resolvePath(localId));
            notifyUploadMissing(localId);
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
        }
        if (player != null) {
            log("释放播放器资源");
            player.release();
        }
        // Drops the pending auto-stop so it cannot reach stopRecord after the recorder is
        // released.
        handler.removeCallbacksAndMessages(null);
        try {
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Only plain files are deleted; subdirectories of recordDir are left in place.
        File file = new File(recordDir);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File f : listFiles) {
                    if (!f.isDirectory()) {
                        f.delete();
                    }
                }
            }
        }
    }


}
