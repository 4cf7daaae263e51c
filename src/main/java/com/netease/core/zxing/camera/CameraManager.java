package com.netease.core.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera of the scan and take-picture screens: opens it (the config's camera, else the first
 * back one), runs its preview, hands single preview frames and autofocus results to handlers, and
 * knows the framing rectangle the viewfinder draws. One instance per process ({@link #init}).
 */
public final class CameraManager {

    /** Size of the framing rectangle in pixels, set by the viewfinder from its attributes. */
    public static int frameWidth = -1;
    public static int frameHeight = -1;
    /** The viewfinder's "api" attribute (its max zoom); kept for the screens, nothing reads it here. */
    public static int api = -1;

    private static CameraManager instance;

    private final Context context;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private boolean previewing;
    private boolean autoFocusEnabled = true;
    private ConfigCallback cameraConfig;
    private Rect framingRect;

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            int id = cameraConfig != null ? cameraConfig.findCameraId() : -1;
            camera = id >= 0 ? Camera.open(id) : Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            if (cameraConfig != null) {
                cameraConfig.configure(camera);
            }
            autoFocusEnabled = true;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
        }
    }

    public boolean isCameraOpen() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public void openPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            if (cameraConfig != null) {
                cameraConfig.onPreviewStarted(camera);
            }
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj the data). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The autofocus result goes to handler as message what (obj the success flag), 1.5 s later. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing && autoFocusEnabled) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // a camera without autofocus: the preview goes on unfocused
                autoFocusCallback.setHandler(null, 0);
            }
        }
    }

    public void setAutoFocusEnabled(boolean enabled) {
        this.autoFocusEnabled = enabled;
        if (!enabled && camera != null) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** The viewfinder's frame, centred on the screen; null while no camera is open. */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = frameWidth > 0 ? Math.min(frameWidth, dm.widthPixels) : dm.widthPixels * 5 / 8;
            int height = frameHeight > 0 ? Math.min(frameHeight, dm.heightPixels) : width;
            int left = (dm.widthPixels - width) / 2;
            int top = (dm.heightPixels - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    public void setCameraConfig(ConfigCallback cameraConfig) {
        this.cameraConfig = cameraConfig;
    }

    /** Turns a taken picture into a bitmap the config's way; null without a config. */
    public ImageConverter getImageConverter() {
        final ConfigCallback config = cameraConfig;
        if (config == null) {
            return null;
        }
        return new ImageConverter() {
            @Override
            public Bitmap convert(byte[] data) {
                return config.decodePicture(data);
            }
        };
    }

    /** How a screen wants the camera: which one, its sizes, and how its pictures decode. */
    public interface ConfigCallback {
        int findCameraId();

        Bitmap decodePicture(byte[] data);

        void onPreviewStarted(Camera camera);

        void configure(Camera camera);
    }

    public interface ImageConverter {
        Bitmap convert(byte[] data);
    }
}
