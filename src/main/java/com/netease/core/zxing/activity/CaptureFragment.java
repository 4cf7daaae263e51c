/*
 * Hosts a barcode-scanning camera preview and reports each decode to a ScanCallback, with a beep
 * and a vibration. The surface callbacks and onResume both lead to initCamera, which opens the
 * shared CameraManager driver and creates a CaptureHandler once a surface exists. handleDecode
 * receives the decoded Result and forwards its text, or a no-result notice, to the callback.
 * onPause quits the handler and closes the driver, and surfaceDestroyed stops the preview. Set the
 * callbacks before the fragment resumes so that open errors and results are not dropped.
 */
package com.netease.core.zxing.activity;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.netease.core.zxing.Id;
import com.netease.core.zxing.Layout;
import com.netease.core.zxing.Raw;
import com.netease.core.zxing.camera.CameraManager;
import com.netease.core.zxing.decoding.CaptureHandler;
import com.netease.core.zxing.decoding.InactivityTimer;
import com.netease.core.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {
    /**
     * Null until initCamera creates it, and set back to null in onPause, so getHandler can return
     * null.
     */
    private CaptureHandler handler;
    /**
     * Tells onResume whether it can open the camera at once or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * Given the exception when the camera fails to open, and null when it opens.
     */
    @Nullable
    ErrorCallback errorCallback;
    private ScanCallback resultCallback;

    public void setResultCallback(ScanCallback callback) {
        this.resultCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    private Camera camera;

    /**
     * Rewinds the beep after each play so the next start() plays it from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the shared CameraManager, which the later lifecycle methods reach through
        // getInstance.
        CameraManager.init(getActivity().getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = null;
        Bundle argument = getArguments();
        if (argument != null) {
            // A layout_id argument other than -1 replaces the default layout; with no arguments or
            // -1, Layout.defaultLayout is used.
            int layout = argument.getInt("layout_id");
            if (layout != -1) {
                contentView = inflater.inflate(layout, null);
            }
        }
        if (contentView == null) {
            contentView = inflater.inflate(Layout.defaultLayout, null);
        }
        viewfinderView = contentView.findViewById(Id.viewfinder);
        surfaceView = contentView.findViewById(Id.captureSurface);
        surfaceHolder = surfaceView.getHolder();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the inactivity timer created in onCreate.
        inactivityTimer.shutdown();
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * The inactivity timer is reset and feedback plays before the result is checked, so even an
     * empty decode beeps and vibrates.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        // A null result or empty text both go to onNoResult; nothing is reported when no result
        // callback is set.
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            if (resultCallback != null) {
                resultCallback.onResult(barcode, result.getText());
            }
        } else {
            if (resultCallback != null) {
                resultCallback.onNoResult();
            }
        }
    }

    private void initBeepSound() {
        // Builds the player at most once, and only when the ringer allows beeping.
        if (playBeep && beepPlayer == null) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(Raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays at 10 percent of the music stream volume.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Quitting and clearing the handler means the next initCamera builds a fresh one.
            handler.quit();
            handler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the surface survived the pause, the camera is reopened now; otherwise
        // surfaceCreated opens it once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        // Silent and vibrate ringer modes both turn the beep off; vibration stays on regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            camera = CameraManager.getInstance().getCamera();
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
            return;
        }
        // A null argument tells the error callback that the camera opened.
        if (errorCallback != null) {
            errorCallback.onError(null);
        }
        if (handler == null) {
            handler = new CaptureHandler(this, decodeFormats, characterSet, viewfinderView);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard stops a second surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops the preview and detaches the handler from the preview and autofocus callbacks; the
        // driver itself is closed in onPause.
        hasSurface = false;

        if (camera != null) {
            if (camera != null && CameraManager.getInstance().isCameraOpen()) {
                if (!CameraManager.getInstance().isPreviewing()) {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                CameraManager.getInstance().getPreviewCallback().setHandler(null, 0);
                CameraManager.getInstance().getAutoFocusCallback().setHandler(null, 0);
                CameraManager.getInstance().setPreviewing(false);
            }
        }
    }

    /**
     * Package-private hook through which initCamera reports camera open results.
     */
    interface ErrorCallback {
        void onError(Exception e);
    }
}
