/*
 * Takes a single photo with the front camera and returns its path and size to the calling
 * activity. onCreate turns the fragment arguments into a CameraConfig, which CameraManager uses to
 * pick the camera, set its sizes and decode the photo. A PictureCaptureController drives preview
 * and capture, and reports state changes to onStateChanged, which shows or hides the buttons. The
 * camera opens once the preview surface exists, through onResume or surfaceCreated. Confirming
 * finishes the activity with RESULT_OK and the picture extras. Cancelling, or failing to open the
 * camera, finishes it with RESULT_CANCELED.
 */
package com.netease.core.zxing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.log.Logger2;
import com.netease.core.zxing.Id;
import com.netease.core.zxing.Layout;
import com.netease.core.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakePictureFragment extends Fragment implements SurfaceHolder.Callback, PictureCaptureController.StateListener {
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it can open
     * the camera at once.
     */
    private boolean hasSurface;
    private Camera camera;

    /**
     * Built in onCreate; every button action and lifecycle step goes through it.
     */
    private PictureCaptureController cameraPresenter;

    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;

    protected View takePictureButton;
    protected View confirmButton;
    protected View retakeButton;
    protected View cancelButton;

    /**
     * Comes from the PICTURE_FOLDER argument, and stays null when that argument is absent.
     */
    private String pictureFolder;

    /**
     * On success the controller resumes; on failure the activity finishes as cancelled, because
     * nothing can be shown without a camera.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            camera = CameraManager.getInstance().getCamera();
        } catch (Exception e) {
            // If the driver fails to open, the error is logged and the picture is cancelled.
            Logger2.logDebug("TakePictureFragment", "openDriver failed: " + e);
            cancelPicture(null);
            return;
        }
        cameraPresenter.resume();
    }

    protected void takePicture(View v) {
        cameraPresenter.takePicture();
    }

    /**
     * Does nothing once the fragment is detached, because there is no activity to return a result
     * to.
     */
    protected void confirmPicture(View v) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        // Returns the saved path and the image size under PICTURE, PICTURE_WIDTH and
        // PICTURE_HEIGHT; the last two keys match the size arguments read in onCreate.
        data.putExtra("PICTURE", cameraPresenter.getSavedPath());
        data.putExtra("PICTURE_WIDTH", cameraPresenter.getImageWidth());
        data.putExtra("PICTURE_HEIGHT", cameraPresenter.getImageHeight());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    protected void retakePicture(View v) {
        cameraPresenter.startPreview();
    }

    /**
     * Tolerates null because the retake and cancel views are optional in the layout.
     */
    protected void setViewVisible(View v, boolean visible) {
        if (v == null) {
            return;
        }
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void cancelPicture(View v) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Sets which buttons are visible for the controller's new state; oldState is not used.
     */
    @Override
    public void onStateChanged(int newState, int oldState) {
        switch (newState) {
            // In state 1, only the take and cancel buttons show.
            case 1:
                setViewVisible(takePictureButton, true);
                setViewVisible(confirmButton, false);
                setViewVisible(retakeButton, false);
                setViewVisible(cancelButton, true);
                break;
            // In state 4, only the confirm and retake buttons show.
            case 4:
                setViewVisible(takePictureButton, false);
                setViewVisible(confirmButton, true);
                setViewVisible(retakeButton, true);
                setViewVisible(cancelButton, false);
                break;
            // States 0, 3 and 5 hide every button; any other state leaves visibility as it was.
            case 0:
            case 3:
            case 5:
                setViewVisible(takePictureButton, false);
                setViewVisible(confirmButton, false);
                setViewVisible(retakeButton, false);
                setViewVisible(cancelButton, false);
                break;
        }
    }

    /**
     * A subclass can override this; the layout it returns must hold the preview surface, take
     * picture and confirm views, since those are used without null checks.
     */
    protected int getLayoutResId() {
        return Layout.takePictureLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.init(AppContext.getContext());
        CameraConfig cameraConfig = new CameraConfig();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A size is applied only when both its width and height are positive; the default of
            // -1 leaves that size to the camera.
            int width = arguments.getInt("PICTURE_WIDTH", -1);
            int height = arguments.getInt("PICTURE_HEIGHT", -1);
            if (width > 0 && height > 0) {
                cameraConfig.setPictureSize(width, height);
            }
            int previewWidth = arguments.getInt("PREVIEW_WIDTH", -1);
            int previewHeight = arguments.getInt("PREVIEW_HEIGHT", -1);
            if (previewWidth > 0 && previewHeight > 0) {
                cameraConfig.setPreviewSize(previewWidth, previewHeight);
            }
            pictureFolder = arguments.getString("PICTURE_FOLDER");
        }
        // Registers the config with the shared CameraManager; onDestroy sets it back to null.
        CameraManager.getInstance().setCameraConfig(cameraConfig);

        cameraPresenter = new PictureCaptureController(getActivity(), this);
        cameraPresenter.setSaveDir(pictureFolder);
        cameraPresenter.setListener(this);
        hasSurface = false;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The take picture and confirm buttons start as the capture screen needs them, before the
        // controller reports any state.
        View contentView = inflater.inflate(getLayoutResId(), null);
        surfaceView = contentView.findViewById(Id.previewSurface);
        surfaceHolder = surfaceView.getHolder();
        takePictureButton = contentView.findViewById(Id.takePictureButton);
        takePictureButton.setVisibility(View.VISIBLE);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(v);
            }
        });
        confirmButton = contentView.findViewById(Id.confirmButton);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPicture(v);
            }
        });
        retakeButton = contentView.findViewById(Id.retakeButton);
        // The retake and cancel buttons may be absent from the layout, so both are null-checked.
        if (retakeButton != null) {
            retakeButton.setVisibility(View.GONE);
            retakeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retakePicture(v);
                }
            });
        }
        cancelButton = contentView.findViewById(Id.cancelButton);
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelPicture(v);
                }
            });
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment's config so that later users of CameraManager do not inherit its
        // sizes or camera choice.
        CameraManager.getInstance().setCameraConfig(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the controller when paused; onResume reopens the camera through initCamera.
        cameraPresenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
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
        hasSurface = false;

        CameraManager cameraManager = CameraManager.getInstance();
        // Works only while the camera is open. The camera is fetched again from the manager, and a
        // RuntimeException from stopPreview is caught, so teardown goes on to detach both
        // callbacks and clear the previewing flag.
        if (camera != null && cameraManager.isCameraOpen()) {
            if (!cameraManager.isPreviewing()) {
                camera.setPreviewCallback(null);
            }
            camera = cameraManager.getCamera();
            if (camera != null) {
                try {
                    camera.stopPreview();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            cameraManager.getPreviewCallback().setHandler(null, 0);
            cameraManager.getAutoFocusCallback().setHandler(null, 0);
            cameraManager.setPreviewing(false);
        }
    }

    /**
     * Chooses the front camera, picks the supported picture and preview sizes closest to the
     * requested ones, and decodes captured JPEG bytes into an upright, mirrored bitmap.
     */
    public static class CameraConfig implements CameraManager.ConfigCallback {
        private int pictureWidth;
        private int pictureHeight;
        private int previewWidth;
        private int previewHeight;
        /**
         * Cached after the first lookup, so configure reuses them on later calls and does not
         * search again.
         */
        private Camera.Size pictureSize;
        private Camera.Size previewSize;

        @SuppressLint("DefaultLocale")
        private Camera.Size findBestCameraSize(int width, int height, List<Camera.Size> sizes) {
            if (sizes == null || sizes.isEmpty()) {
                return null;
            }
            List<Camera.Size> candidates = findSizesByRatio(width, height, sizes);
            return findBestSizeByArea(width, height, candidates);
        }

        @SuppressLint("DefaultLocale")
        private Camera.Size findBestSizeByArea(int width, int height, List<Camera.Size> sizes) {
            if (sizes == null || sizes.isEmpty()) {
                return null;
            }
            long expectedArea = width * height;
            Logger2.logDebug("TakePictureFragment", String.format("findBestCameraSizeByArea: in: %d x %d", width, height));
            long minDist = Long.MAX_VALUE;
            Camera.Size bestSize = null;
            for (Camera.Size s : sizes) {
                long area = s.width * s.height;
                long delta = Math.abs(area - expectedArea);
                Logger2.logDebug("TakePictureFragment", String.format("findBestCameraSizeByArea: support: %d x %d, dist: %d -> %d", s.width, s.height, delta, minDist));
                if (delta < minDist) {
                    minDist = delta;
                    bestSize = s;
                }
            }
            if (bestSize != null) {
                Logger2.logDebug("TakePictureFragment", String.format("findBestCameraSizeByArea: out: %d x %d", bestSize.width, bestSize.height));
            }
            return bestSize;
        }

        @SuppressLint("DefaultLocale")
        private List<Camera.Size> findSizesByRatio(int width, int height, List<Camera.Size> sizes) {
            if (sizes == null || sizes.isEmpty()) {
                return null;
            }
            Logger2.logDebug("TakePictureFragment", String.format("findBestCameraSizeByRatio: in: %d x %d", width, height));
            Map<Float, List<Camera.Size>> ratioMap = new HashMap<>();
            for (Camera.Size s : sizes) {
                float ratio;
                if (s.width > s.height) {
                    ratio = s.width * 1.0F / s.height;
                } else {
                    ratio = s.height * 1.0F / s.width;
                }
                List<Camera.Size> list = ratioMap.get(ratio);
                if (list == null) {
                    list = new ArrayList<Camera.Size>();
                    ratioMap.put(ratio, list);
                }
                list.add(s);
                Logger2.logDebug("TakePictureFragment", String.format("findBestCameraSizeByRatio: dispatch: %d x %d -> %f", s.width, s.height, ratio));
            }

            float expectedRatio;
            if (width > height) {
                expectedRatio = width * 1.0F / height;
            } else {
                expectedRatio = height * 1.0F / width;
            }
            // The exact match compares float keys; 1920x1080 and 1280x720 both give the same float
            // 16/9, so they fall in the same group.
            List<Camera.Size> list = ratioMap.get(expectedRatio);
            if (list != null && !list.isEmpty()) {
                Camera.Size s = list.get(0);
                Logger2.logDebug("TakePictureFragment", String.format("findBestCameraSizeByRatio: match: %f -> %d x %d", expectedRatio, s.width, s.height));
                return list;
            }

            // Runs only when no exact ratio matches; since the map is not empty here, some key is
            // always closer than Float.MAX_VALUE.
            float minDelta = Float.MAX_VALUE;
            float bestKey = Float.MAX_VALUE;
            for (Float key : ratioMap.keySet()) {
                float delta = Math.abs(key - expectedRatio);
                if (delta < minDelta) {
                    minDelta = delta;
                    bestKey = key;
                }
            }
            list = ratioMap.get(bestKey);
            if (list == null || list.isEmpty()) {
                return list;
            }
            Camera.Size s = list.get(0);
            Logger2.logDebug("TakePictureFragment", String.format("findBestCameraSizeByRatio: out: %f -> %d x %d", expectedRatio, s.width, s.height));
            return list;
        }

        @Override
        public int findCameraId() {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            }
            return Integer.MIN_VALUE;
        }

        @Override
        public Bitmap decodePicture(byte[] data) {
            if (data == null || data.length <= 0) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // rotate and mirror the front camera image
            Matrix rotateMatrix = new Matrix();
            // Rotating by 270 degrees swaps the sides, so a 640x480 capture becomes a 480x640
            // bitmap before the horizontal flip.
            rotateMatrix.postRotate(270);
            rotateMatrix.postScale(-1, 1);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, false);
        }

        @Override
        public void onPreviewStarted(Camera camera) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void configure(Camera camera) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                return;
            }
            boolean configUpdated = false;
            if (pictureSize == null && pictureWidth > 0 && pictureHeight > 0) {
                pictureSize = findBestCameraSize(pictureWidth, pictureHeight, parameters.getSupportedPictureSizes());
            }
            if (pictureSize != null) {
                configUpdated = true;
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                Logger2.logDebug("TakePictureFragment", String.format("pictureSize: %d x %d", pictureSize.width, pictureSize.height));
            }

            if (previewSize == null && previewWidth > 0 && previewHeight > 0) {
                previewSize = findBestCameraSize(previewWidth, previewHeight, parameters.getSupportedPreviewSizes());
            }
            if (previewSize != null) {
                configUpdated = true;
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                Logger2.logDebug("TakePictureFragment", String.format("previewSize: %d x %d", previewSize.width, previewSize.height));
            }
            if (configUpdated) {
                camera.setParameters(parameters);
            }
        }

        /**
         * Stores the requested size; configure searches for it only when both values are positive.
         */
        public void setPictureSize(int width, int height) {
            this.pictureWidth = width;
            this.pictureHeight = height;
        }

        public void setPreviewSize(int width, int height) {
            this.previewWidth = width;
            this.previewHeight = height;
        }
    }
}
