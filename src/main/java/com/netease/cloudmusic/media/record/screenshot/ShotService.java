/*
 * Captures the screen through a MediaProjection inside a foreground service and hands the frames
 * to caller-supplied listeners. On Android 10 and later it also captures playback audio. Callers
 * set the projection grant, output size, bit rate, codec mode and listeners through static setters
 * before the service starts, and onStartCommand reads them. In software mode the virtual display
 * renders into an RGBA ImageReader, whose frames are copied to ScreenDataListener. In hardware
 * mode it renders into the encoder's input surface, and a sender thread asks an encode handler
 * thread to drain the encoder about every 33 ms. onDestroy tears everything down through
 * stopShotScreen.
 */
package com.netease.cloudmusic.media.record.screenshot;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.Image;
import android.media.Image.Plane;
import android.media.ImageReader;
import android.media.ImageReader.OnImageAvailableListener;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.netease.cloudmusic.media.record.encoder.video.VideoEncoderCore;
import com.netease.cloudmusic.media.record.widget.MediaCameraView.OnVideoFrameHWCapturedListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShotService extends Service {
    protected static String TAG = "ShotService";
    /**
     * Defaults to the process id; setNotification replaces it together with the notification
     * passed to startForeground.
     */
    private static int SERVICE_ID = Process.myPid();
    private static final String ONGING_NOTIFICATION_TICKER = "RecorderApp";

    /**
     * Grant from the screen-capture consent flow, stored by setResultData; onStartCommand turns it
     * into the MediaProjection, so it must be set before the service starts.
     */
    private static Intent mResultData = null;
    private static int mResultCode = 0;

    /**
     * Set by setConfig and read at start; the width and height size both the virtual display and
     * either the ImageReader or the encoder.
     */
    private static int outWidth = 0;
    private static int outHeight = 0;
    private static int targetBitRate = 0;
    private static boolean mHWCodec = false;

    private static ScreenDataListener mScreenDataListener = null;
    private static AudioDataListener mAudioDataListener = null;
    private static OnVideoFrameHWCapturedListener mOnVideoFrameHWCapturedListener = null;

    private static Notification mNotify = null;

    /**
     * Defaults are 44100 Hz, stereo, 16-bit PCM; setAudioConfig can override the rate and channel
     * mask before recording starts.
     */
    private static int RECORDER_SAMPLERATE = 44100;
    private static int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
    private static int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Samples per read, and with BytesPerElement also the AudioRecord buffer size: 1024 * 2 = 2048
     * bytes by default.
     */
    private static int BufferElements2Rec = 1024;
    private static int BytesPerElement = 2; // 2 bytes in 16bit format
    /**
     * Passed to addMatchingUid in the playback capture configuration.
     */
    private static int mAudioUid = 0;

    /**
     * Gates only delivery to the audio listener; the recorder keeps reading while this is false.
     */
    private static boolean mIsAudio = true;

    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotificationManager;

    private int mScreenDpi = 0;
    private ImageReader mImageReader = null;
    private WindowManager mWindowManager = null;
    private MediaProjection mMediaProjection = null;
    private VirtualDisplay mVirtualDisplay = null;

    /**
     * Polled by the sender thread's loop; stopShotScreen clears it before joining that thread.
     */
    private boolean mIsHWRunning = false;
    private VideoEncoderCore mVideoEncoder = null;

    private Handler mWorkHandler = null;
    private HandlerThread mEncodeHandlerThread = null;
    private Thread mSendMsgThread = null;
    private final int ENCODE_FRAME_MSG = 101;

    private String NOTIFICATION_CHANNEL_ID = "ChannelId";
    private String NOTIFICATION_CHANNEL_NAME = "Channel";
    private String NOTIFICATION_CHANNEL_DESC = "ChannelDescription";
    private int NOTIFICATION_ID = 1000;

    private MediaProjectionManager mMediaProjectionManager = null;
    private AudioRecord mAudioRecorder = null;
    private boolean mIsAudioRunning = false;
    private Thread mAudioRecordingThread = null;


    public interface ScreenDataListener {
        void onScreenFrame(byte[] data, int width, int height, int rowStride, int channel, int orientation);
    }

    public interface AudioDataListener {
        void onAudioFrame(byte[] data, int dataSize);
    }

    /**
     * Must run after createHWEncoder, since the handler calls mVideoEncoder. Every drain runs on
     * the single encode thread, so encoder output is consumed in order. The sender loop paces
     * those drains without the end-of-stream flag.
     */
    private void StartHWEncode() {
        mEncodeHandlerThread = new HandlerThread("encodeHandlerThread");
        mEncodeHandlerThread.start();

        mWorkHandler = new Handler(mEncodeHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ENCODE_FRAME_MSG) {
                    mVideoEncoder.drainEncoder(false);
                    Log.i(TAG, " drainEncoder HW encode frame ");
                }
            }
        };

        mIsHWRunning = true;

        mSendMsgThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsHWRunning) {
                    Message msg = Message.obtain();
                    msg.what = ENCODE_FRAME_MSG;
                    msg.obj = "B";
                    mWorkHandler.sendMessage(msg);
                    Log.i(TAG, " sendMessage HW encode frame ");

                    try {
                        // A 33 ms sleep gives about 30 drain requests per second; an interruption
                        // is only printed and the loop goes on.
                        Thread.sleep(33);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mSendMsgThread.start();
    }

    private void createFileWithByte(byte bufferByte[]) {
        SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
        String date = df.format(new Date());
        File file =  new File("/sdcard/DCIM/Camera/audio2.pcm");
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try
        {

            if(file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(bufferByte);
            bufferedOutputStream.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The caller's hardware listener is forwarded so encoded output reaches it. In hardware mode
     * this must precede createVirtualDisplay, which takes the encoder's input surface.
     */
    private void createHWEncoder() {
        try {
            mVideoEncoder = new VideoEncoderCore(outWidth, outHeight, targetBitRate, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mVideoEncoder.setOnVideoFrameHWListener(mOnVideoFrameHWCapturedListener);

    }

    private void createVirtualDisplay() {
        Log.i(TAG, " createVirtualDisplay mHWCodec: " + mHWCodec);

        if (!mHWCodec) {
            // Up to three images can be held at once; the listener uses acquireLatestImage, so
            // older queued frames are dropped rather than backing up.
            mImageReader = ImageReader.newInstance(outWidth, outHeight, PixelFormat.RGBA_8888, 3);
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("MainScreen", outWidth, outHeight,
                    mScreenDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);

            // With a null handler the callback runs on the looper of the calling thread, which
            // here is the thread running onStartCommand.
            mImageReader.setOnImageAvailableListener(ImageReaderListener, null);
        } else {
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("MainScreen", outWidth, outHeight,
                    mScreenDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mVideoEncoder.getInputSurface(), null, null);
        }
    }

    /**
     * Closing each image after it is sent returns its buffer to the reader; without that the
     * reader would stop delivering once its three images were held.
     */
    public static OnImageAvailableListener ImageReaderListener = new OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = imageReader.acquireLatestImage();

            if (image != null) {

                sendScreenFrame(image);

                image.close();
            }
        }
    };

    /**
     * Runs on the audio thread until stopShotScreen clears mIsAudioRunning. The same short array
     * is reused each pass, and short2byte zeroes it after conversion. The listener is read into a
     * local once, so the null check and the call use the same reference.
     */
    private void sendAudioData() {
        short sData[] = new short[BufferElements2Rec];

        while (mIsAudioRunning) {
            mAudioRecorder.read(sData, 0, BufferElements2Rec);
            byte[] bytes = short2byte(sData);

            AudioDataListener listener = mAudioDataListener;
            if (listener != null && mIsAudio) {
                listener.onAudioFrame(bytes, bytes.length);
            }
        }
    }

    /**
     * RGBA_8888 has a single plane, so only plane 0 is copied: rowStride * height bytes, padding
     * included. For example, 720x1280 with a 2944-byte stride gives 3,768,320 bytes. That is why
     * the receiver gets rowStride, not just the width. The channel argument is the image format
     * constant, and orientation is always 0.
     */
    private static void sendScreenFrame(Image image) {
        int iWidth = image.getWidth();
        int iHeight = image.getHeight();

        Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int rowStride = planes[0].getRowStride();

        int iChannel = image.getFormat();

        if (mScreenDataListener != null) {
            int iSize = rowStride * iHeight;
            byte[] bytes = new byte[iSize];

            buffer.get(bytes, 0, iSize);

            mScreenDataListener.onScreenFrame(bytes, iWidth, iHeight, rowStride, iChannel, 0);
        }
    }

    @Override
    public void onCreate() {
        Log.i(TAG, " onCreate ");
        super.onCreate();

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // The density is kept so the virtual display is created at the real screen DPI.
        mWindowManager.getDefaultDisplay().getMetrics(metrics);

        mScreenDpi = metrics.densityDpi;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that exposes this service instance directly.
        return new ShotBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops capture before leaving the foreground state, so the notification stays up while
        // resources are released.
        stopShotScreen();
        stopForeground(true);
    }

    /**
     * Uses API 29 playback capture, so it records what apps play rather than the microphone. The
     * AudioRecord buffer is BufferElements2Rec * BytesPerElement bytes, matching each read. A
     * dedicated thread then loops in sendAudioData.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private void startAudioRecording(MediaProjection mediaProjection) {
        AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .addMatchingUid(mAudioUid)
                .build();

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(RECORDER_AUDIO_ENCODING)
                .setSampleRate(RECORDER_SAMPLERATE)
                .setChannelMask(RECORDER_CHANNELS)
                .build();

        mAudioRecorder = new AudioRecord.Builder()
                .setAudioFormat(audioFormat)
                .setBufferSizeInBytes(BufferElements2Rec * BytesPerElement)
                .setAudioPlaybackCaptureConfig(config)
                .build();

        mAudioRecorder.startRecording();

        mIsAudioRunning = true;

        mAudioRecordingThread = new Thread(new Runnable() {
            public void run() {

                sendAudioData();
            }
        }, "AudioRecorder Thread");

        mAudioRecordingThread.start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is set up first, then the projection is requested, so the service is in
        // the foreground before capture begins.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // A notification given through setNotification is used as-is; otherwise a default
                // ongoing one is built.
                if (mNotify != null) {
                    startForeground(SERVICE_ID, mNotify);
                } else {
                    Notification.Builder builder = new Notification.Builder(this).setContentTitle("LOOK直播")
                            .setOngoing(true).setContentText("正在录屏");
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                    builder.setShowWhen(true);
                    startForeground(SERVICE_ID, builder.build());
                }
            }
        } else {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                if (mNotify != null) {
                    startForeground(SERVICE_ID, mNotify);
                } else {
                    // Android 8.0 and later need a channel for any notification, so one is
                    // registered before building it.
                    NotificationChannel channel = new NotificationChannel("channel-12", "Look",
                            NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(channel);

                    Notification.Builder builder = new Notification.Builder(this, "channel-12").setContentTitle("LOOK直播")
                            .setOngoing(true).setContentText("正在录屏");
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                    builder.setShowWhen(true);
                    startForeground(SERVICE_ID, builder.build());
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        // Uses the grant stored by setResultData; if this returns null, startShotScreen creates no
        // display and audio is skipped.
        mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);

        // Order matters: the encoder must exist before the display takes its surface, and the
        // drain loop needs both.
        if (mHWCodec) {
            createHWEncoder();
        }

        startShotScreen();

        if (mHWCodec) {
            StartHWEncode();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mMediaProjection != null) {
            startAudioRecording(mMediaProjection);
        }

        // The static grant and config do not outlive the process, so the system is not asked to
        // restart the service without them.
        return START_NOT_STICKY;
    }

    /**
     * Must be called before the service starts; the values are only read in onStartCommand.
     */
    public static void setResultData(int resultCode, Intent resultData) {
        mResultCode = resultCode;
        mResultData = resultData;
    }

    /**
     * Must be called before the service starts; changing these later has no effect on a running
     * capture.
     */
    public static void setConfig(int width, int height, int bitRate, boolean isHWCodec) {
        Log.i(TAG, " setConfig width: " + width + " height: " + height + " bitrate: " + bitRate + " isHWCodec: " + isHWCodec);

        outWidth = width;
        outHeight = height;
        targetBitRate = bitRate;
        mHWCodec = isHWCodec;
    }

    /**
     * 设置前台服务通知
     */
    public static void setNotification(int id, Notification notification) {
        SERVICE_ID = id;
        mNotify = notification;
    }

    /**
     * 设置录屏后台回调
     */
    public static void setScreenDataListener(ScreenDataListener listener) {
        mScreenDataListener = listener;
    }

    /**
     * 设置硬编回调
     */
    public static void setOnVideoFrameHWListener(OnVideoFrameHWCapturedListener listener) {
        mOnVideoFrameHWCapturedListener = listener;
    }

    /**
     * 设置AudioRecord回调
     */
    public static void setAudioDataListener(AudioDataListener listener) {
        mAudioDataListener = listener;
    }

    /**
     * 设置音频参数
     */
    public static void setAudioConfig(int iSampleRate, int iChannel) {
        Log.i(TAG, " setAudioConfig iSampleRate: " + iSampleRate + " iChannel: " + iChannel);

        RECORDER_SAMPLERATE = iSampleRate;

        if (iChannel == 2) {
            RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
        } else {
            RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
        }

        BufferElements2Rec = 1024 * iChannel;
    }

    /**
     * 设置是否回调音频数据
     */
    public static void setAudio(boolean isAudio) {
        mIsAudio = isAudio;
    }

    public static void setAudioUid(int uid) {
        mAudioUid = uid;
    }

    /**
     * Lets a bound client in the same process reach the service object.
     */
    public class ShotBinder extends Binder {
        public ShotService getShotService() {
            return ShotService.this;
        }
    }

    public ShotService() {

    }

    /**
     * 停止录屏
     * @return 是否成功停止
     */
    private boolean stopShotScreen() {
        Log.i(TAG, " stopShotScreen ");

        if (mHWCodec) {
            // Cleared before join; otherwise the sender loop never exits and join blocks forever.
            mIsHWRunning = false;

            try {
                mSendMsgThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mEncodeHandlerThread.quit();

            if (mVideoEncoder != null) {
                mVideoEncoder.release();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The audio thread is joined before stop and release, so no read is made on a released
            // recorder.
            mIsAudioRunning = false;
            try {
                if (mAudioRecordingThread != null) {
                    mAudioRecordingThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
                mAudioRecorder.release();
                mAudioRecorder = null;
            }
        }

        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }

        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }

        if (mImageReader != null) {
            mImageReader.close();
        }

        return true;
    }

    /**
     * 开始录屏
     * @return 是否成功开始
     */
    private boolean startShotScreen() {
        Log.i(TAG, " startShotScreen ");

        if (mMediaProjection == null) {
            return false;
        }

        createVirtualDisplay();

        return true;
    }

    // Converts samples to little-endian bytes and clears the source buffer.
    private byte[] short2byte(short[] sData) {
        int iSize = sData.length;
        byte[] data = new byte[iSize * 2];

        for (int i=0; i<iSize; i++) {
            data[i*2]   = (byte)  (sData[i] & 0x00ff);
            data[(i*2)+1] = (byte)  (sData[i] >> 8);
            sData[i] = 0;
        }

        return data;
    }

}
