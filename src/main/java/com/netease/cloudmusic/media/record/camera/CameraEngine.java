/*
 * Opens an Android camera, configures it for NV21 preview and hands each preview frame to a
 * registered listener along with the sensor orientation. Opening runs calOritation and then
 * setDefaultParameters, which picks a preview size, frame rate range, focus and other modes and
 * queues a single callback buffer that onPreviewFrame hands back to the camera after each frame.
 * The camera, its id and the last preview texture are static, so switchCamera and resumeCamera can
 * reopen a camera and reattach the preview. Tap focus and metering turn view coordinates into the
 * camera's -1000..1000 area space through calculateTapArea.
 */
package com.netease.cloudmusic.media.record.camera;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.util.Log;
import android.view.Surface;

import com.netease.cloudmusic.media.record.camera.utils.CameraInfo;
import com.netease.cloudmusic.media.record.camera.utils.CameraUtils;
import com.netease.cloudmusic.media.record.utils.MediaParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraEngine implements Camera.PreviewCallback {
    public static final int FOCUS_TIME = 1000;

    private static final String TAG = "CameraEngine";
    /**
     * Starts at id 1; openCamera, getCameraInfo and switchCamera drop it to 0 when the device has
     * no camera with that id.
     */
    public static int cameraID = 1;
    public static Camera camera;
    public static SurfaceTexture surfaceTexture;

    private OnPreviewFrameCallback mOnPreviewFrameCallback;

    private boolean mRecording = false;

    /**
     * Rotation passed to setDisplayOrientation and reported by getCameraInfo; 90 only until
     * calOritation overwrites it.
     */
    public int mDefaultOritation = 90;
    /**
     * Raw sensor orientation, sent with every frame to the listener.
     */
    public int mDisaplayOritation = 90;
    /**
     * Side length of a tap area in the -1000..1000 space, so a tap covers 240 of the 2000 units on
     * each axis.
     */
    private static final int AREA_SIZE = 240;

    public static Camera getCamera() {
        return camera;
    }

    /**
     * Needs an open camera and mDefaultOritation already computed. It writes the chosen preview
     * size back to MediaParams, so later code sees the real size.
     */
    private void setDefaultParameters() {
        synchronized (this) {
            Camera.Parameters parameters = camera.getParameters();
            int pre_width = MediaParams.preWidth;
            int pre_height = MediaParams.preHeight;
            List<Camera.Size> list = (List<Camera.Size>) camera.getParameters().getSupportedPreviewSizes();
            boolean match = false;
            // With one or zero supported sizes the loop is skipped and the size always comes from
            // CameraUtils.getOptimalPreviewSize.
            if (list.size() > 1) {
                for (Iterator<Camera.Size> iterator = list.iterator(); iterator.hasNext(); ) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    if (pre_width == size.width && pre_height == size.height) {
                        match = true;
                        break;
                    }
                }
            }

            if (!match) {
                Camera.Size size = CameraUtils.getOptimalPreviewSize(camera, pre_width, pre_height);
                pre_height = size.height;
                pre_width = size.width;
            }

            MediaParams.preWidth = pre_width;
            MediaParams.preHeight = pre_height;

            // 设置相机的预览，之前获得的best值就在这里用到了

            parameters.setPreviewSize(pre_width, pre_height);
            parameters.setPreviewFormat(ImageFormat.NV21);

            // 设置相机的帧率范围的最小值和最大值，单位是帧率的1000倍
            // 选择最小值最接近期望帧率的范围
            int frameRate = MediaParams.frameRate;
            List<int[]> frameRateRange = parameters.getSupportedPreviewFpsRange();

            // Worked example: frameRate 30 gives a target of 30000. For the ranges [15000,30000]
            // and [30000,30000], the deltas are 30000 and 0, so [30000,30000] wins. Because the
            // test is a strict less-than, the first of two equal deltas is kept. An empty list
            // leaves the range at {0,0}.
            int current = 0, delta = 65535;
            int[] range = new int[2];
            for (int i = 0; i < frameRateRange.size(); i++) {
                int[] r = frameRateRange.get(i);
                int cDelta = Math.abs(r[0] - frameRate * 1000) +
                        Math.abs(r[0] - frameRate * 1000);
                if (cDelta < delta) {
                    range[0] = r[0];
                    range[1] = r[1];
                    delta = cDelta;
                }
            }

            parameters.setPreviewFpsRange(range[0], range[1]);

            // 判断是否使用自动聚焦
            List<String> focusList = parameters.getSupportedFocusModes();

            // Continuous-picture focus is preferred, auto focus is the fallback, and otherwise the
            // device default is kept.
            if (focusList != null) {
                if (focusList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }

            List<String> strings = parameters.getSupportedWhiteBalance();
            if (strings != null && strings.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }

            strings = parameters.getSupportedFlashModes();
            if (strings != null && strings.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            strings = parameters.getSupportedAntibanding();
            if (strings != null) {
                if (strings.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
                    parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
                }
            }

            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }

            camera.setParameters(parameters);
            camera.setDisplayOrientation(mDefaultOritation);
            // NV21 takes 12 bits per pixel, so 1280x720 needs 1280*720*3/2 = 1382400 bytes. Only
            // this one buffer is queued, and onPreviewFrame returns it after each frame.
            camera.addCallbackBuffer(new byte[pre_width * pre_height * 3 / 2]);
            camera.setPreviewCallbackWithBuffer(this);
        }
    }

    public void setOnPreviewFrameCallback(OnPreviewFrameCallback _OnPreviewFrameCallback) {
        mOnPreviewFrameCallback = _OnPreviewFrameCallback;
    }

    public void changeRecordingState(boolean isRecording) {
        mRecording = isRecording;
    }

    /**
     * Maps MediaParams.orientation to Surface rotation 0 or 1, which is 0 or 90 degrees. It then
     * combines that with the sensor orientation the same way for front and back cameras, with the
     * front result mirrored.
     */
    public void calOritation() {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraID, info);

        if (MediaParams.orientation == 1)
            mDefaultOritation = 0;
        else
            mDefaultOritation = 1;

        int degrees = 0;
        switch (mDefaultOritation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Log.e("TAG", "mDefaultOritation:" + mDefaultOritation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: sensor 270 and 0 degrees give 270, and the mirror step turns that
            // into 90. Back example: sensor 90 and 90 degrees give (90-90+360)%360 = 0.
            mDefaultOritation = (info.orientation + degrees) % 360;
            mDefaultOritation = (360 - mDefaultOritation) % 360;  // compensate the mirror
        } else {  // back-facing
            mDefaultOritation = (info.orientation - degrees + 360) % 360;
        }

        mDisaplayOritation = info.orientation;
    }

    /**
     * Both rects must already be in the -1000..1000 area space. The weight 1000 is the largest the
     * camera accepts.
     */
    public void focusOnRect(Rect focusRect, Rect meteringRect) {
        synchronized (this) {
            if (camera == null) {
                return;
            }
            // Any running focus cycle is cancelled before the mode and areas change, then a new
            // auto focus is started.
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Area> focusList = new ArrayList<Area>();
                focusList.add(new Area(focusRect, 1000));
                parameters.setFocusAreas(focusList);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Area> meteringList = new ArrayList<Area>();
                meteringList.add(new Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringList);
            }
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                // parameters rejected by the device; focus anyway with the current ones
            }
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Log.i("TAG", "focusOn: AutoFocus:" + (success ? "Succeeded" : "Failed"));
                }
            });
        }
    }

    /**
     * Returns false without doing anything while a camera is open, so a caller must release the
     * current camera first.
     */
    public boolean openCamera(int index) {
        synchronized (this) {
            if (camera != null) {
                return false;
            }

            try {
                // An index at or past the camera count falls back to 0; a RuntimeException from
                // open leaves camera null and returns false.
                if (index >= Camera.getNumberOfCameras()) {
                    index = 0;
                }
                camera = Camera.open(index);
                cameraID = index;

                // Must run before setDefaultParameters, which applies mDefaultOritation through
                // setDisplayOrientation.
                calOritation();
                setDefaultParameters();
                return true;
            } catch (RuntimeException e) {
                if (camera != null) {
                    camera.release();
                }
                camera = null;
            }

            return false;
        }
    }

    /**
     * Same as openCamera(int), but reuses the static cameraID kept from the last open.
     */
    public boolean openCamera() {
        synchronized (this) {
            if (camera != null) {
                return false;
            }

            try {
                if (cameraID >= Camera.getNumberOfCameras()) {
                    cameraID = 0;
                }
                camera = Camera.open(cameraID);
                calOritation();
                setDefaultParameters();

                return true;
            } catch (RuntimeException e) {
                if (camera != null) {
                    camera.release();
                }
                camera = null;
            }

            return false;
        }
    }

    /**
     * 释放camera资源
     */
    public void releaseCamera() {
        // The preview callback is cleared and preview stopped before release. Setting camera to
        // null lets a later openCamera succeed.
        synchronized (this) {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * 重新打开相机
     */
    public void resumeCamera() {
        // Reopens the camera with the last cameraID; the preview is not restarted here.
        openCamera();
    }

    /**
     * Does nothing while no camera is open. Otherwise the parameters go straight to the camera,
     * and any exception it throws reaches the caller.
     */
    public void setParameters(Camera.Parameters parameter) {
        synchronized (this) {
            if (camera != null) {
                camera.setParameters(parameter);
            }
        }
    }

    public Camera.Parameters getParameters() {
        synchronized (this) {
            return null != camera ? camera.getParameters() : null;
        }
    }

    /**
     * ratio is matched against getZoomRatios, which lists ratios in hundredths, and the index of
     * the match is the zoom value.
     */
    public void setZoomRatio(int ratio) {
        synchronized (this) {
            if (camera == null) {
                return;
            }
            Camera.Parameters p = camera.getParameters();
            if (!p.isZoomSupported()) {
                return;
            }

            int zoom;
            int maxZoom = p.getMaxZoom();
            List<Integer> zoomRatios = p.getZoomRatios();
            int i = 0;
            for (; i < zoomRatios.size(); i++) {
                // The first ratio at or above the request wins. For ratios [100,120,150] and a
                // request of 130, the index is 2, which is 1.5x.
                if (zoomRatios.get(i) >= ratio) {
                    break;
                }
            }
            // A request above every ratio selects maxZoom.
            if (i >= zoomRatios.size()) {
                i = -1;
            }

            if (i != -1) {
                zoom = i;
            } else {
                zoom = maxZoom;
            }

            p.setZoom(zoom);
            camera.setParameters(p);
        }
    }

    /**
     * Values outside the device's min..max range are ignored. For a range of -12..12, a progress
     * of 15 leaves exposure unchanged.
     */
    public void setExposureCompensation(int progress) {
        synchronized (this) {
            if (camera == null) {
                return;
            }
            Camera.Parameters p = camera.getParameters();
            int min = p.getMinExposureCompensation();
            int max = p.getMaxExposureCompensation();
            if (progress >= min && progress <= max) {
                p.setExposureCompensation(progress);
                camera.setParameters(p);
            }
        }
    }

    /**
     * Returns 0 when no camera is open, which looks the same as a real compensation of 0.
     */
    public int getExposureCompensation() {
        synchronized (this) {
            if (camera == null) {
                return 0;
            }
            Camera.Parameters p = camera.getParameters();
            if (p == null) {
                return 0;
            }
            return p.getExposureCompensation();
        }
    }

    /**
     * Returns 0 when no camera is open, which looks the same as a real minimum of 0.
     */
    public int getMinExposureCompensation() {
        synchronized (this) {
            if (camera == null) {
                return 0;
            }
            Camera.Parameters p = camera.getParameters();
            if (p == null) {
                return 0;
            }
            return p.getMinExposureCompensation();
        }
    }

    /**
     * Returns 0 when no camera is open, which looks the same as a real maximum of 0.
     */
    public int getMaxExposureCompensation() {
        synchronized (this) {
            if (camera == null) {
                return 0;
            }
            Camera.Parameters p = camera.getParameters();
            if (p == null) {
                return 0;
            }
            return p.getMaxExposureCompensation();
        }
    }

    /**
     * Works without an open camera. The preview size comes from MediaParams, and the front flag
     * comes only from the id being 1.
     */
    public CameraInfo getCameraInfo() {
        int index = cameraID;
        int number = Camera.getNumberOfCameras();

        if (index >= number) {
            cameraID = 0;
        }
        android.hardware.Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, cameraInfo);

        CameraInfo info = new CameraInfo();
        info.previewWidth = MediaParams.preWidth;
        info.previewHeight = MediaParams.preHeight;
        info.orientation = mDefaultOritation;
        info.isFront = cameraID == 1;
        return info;
    }

    /**
     * cameraX and cameraY are in preview pixels. The point (0,0) clears metering by setting a
     * single empty area with weight 0. Exceptions are logged, not rethrown.
     */
    public void handleFocusMetering(float cameraX, float cameraY, int direction) {
        if (null == camera) {
            return;
        }

        try {

            int cameraWidth = MediaParams.preWidth;
            int cameraHeight = MediaParams.preHeight;

            Camera.Parameters parameters = camera.getParameters();

            List<Area> focusList = parameters.getMaxNumMeteringAreas() > 0 ? new ArrayList<Area>() : null;

            if (focusList != null) {
                if (cameraX == 0 && cameraY == 0) {
                    focusList.add(new Area(new Rect(0, 0, 0, 0), 0));
                } else {
                    Log.e(TAG, "handleFocusMetering: cameraX = " + cameraX + ", cameraY= " + cameraY +
                            ", cameraWidth = " + cameraWidth + ", cameraHeight = " + cameraHeight);
                    Rect meterRect = calculateTapArea(cameraX, cameraY, cameraWidth, cameraHeight, AREA_SIZE, direction);

                    Area area = new Area(new Rect(meterRect), 100);
                    focusList.add(area);
                }
                parameters.setMeteringAreas(focusList);
                // Goes through the synchronized setParameters, since this method itself holds no
                // lock.
                setParameters(parameters);
            }

        } catch (Exception e) {
            Log.e(TAG, "handleFocusMetering: ", e);
        }

    }

    /**
     * Scales a view tap into preview pixels, then applies focus and metering areas or metering
     * alone, depending on what the device supports.
     */
    public void handleFocusMetering(final float x, final float y, int surfaceWidth, int surfaceHeight, int direction) {
        if (null == camera) {
            return;
        }

        try {

            int cameraWidth = MediaParams.preWidth;
            int cameraHeight = MediaParams.preHeight;

            float cameraX, cameraY;

            cameraX = x;
            cameraY = y;
            // Example: a 1080x1920 surface with a 1280x720 preview and a tap at (540,960) gives
            // cameraX = 0.5*720 = 360 and cameraY = 0.5*1280 = 640.
            cameraX = (cameraX / surfaceWidth) * cameraHeight;
            cameraY = (cameraY / surfaceHeight) * cameraWidth;

            Camera.Parameters parameters = camera.getParameters();
            String focusMode = parameters.getFocusMode();

            // the preview is rotated relative to the surface, so the axes are swapped
            List<Area> focusList = new ArrayList<Area>();
            Rect rect = calculateTapArea(cameraY, cameraX, cameraWidth, cameraHeight, AREA_SIZE, direction);
            Area area = new Area(rect, 100);
            focusList.add(area);

            List<Area> meteringList = new ArrayList<Area>();
            meteringList.add(new Area(new Rect(rect), 100));

            // The previous area strings are read only so they can be logged.
            String areasStr = parameters.get("focus-areas");
            String areasStr0 = parameters.get("metering-areas");
            if (areasStr != null) {
                Log.e(TAG, "oldFocusArea " + areasStr);
            }
            if (areasStr0 != null) {
                Log.e(TAG, "oldMeteringArea " + areasStr0);
            }

            // Tap focus runs only in these four focus modes; any of them is switched to auto so
            // that autoFocus uses the new area.
            if (parameters.getMaxNumFocusAreas() > 0 &&       // check if device supports focus area
                    (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) ||
                            focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO) ||
                            focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
                            focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                parameters.setFocusAreas(focusList);
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    parameters.setMeteringAreas(meteringList);
                }

                camera.cancelAutoFocus();
                setParameters(parameters);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                    }
                });
            } else if (parameters.getMaxNumMeteringAreas() > 0) {
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (!supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    Log.w(TAG, "handleFocusMetering: not support focus");
                }
                parameters.setMeteringAreas(meteringList);

                camera.cancelAutoFocus();
                setParameters(parameters);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                    }
                });
            } else {
                // Neither area kind is supported, so this runs a plain auto focus with no
                // callback.
                camera.autoFocus(null);
            }

        } catch (Exception e) {
            Log.e(TAG, "handleFocusMetering: ", e);
        }

    }

    /**
     * Example: x=0 and y=0 on 720x1280 give clamp(-1120) = -1000 for both left and top, so rectF
     * is (-1000,-1000,-760,-760). Scaling y by -1 and sorting gives (-1000,760,-760,1000). With
     * direction 1, x is negated too, giving (760,760,1000,1000).
     */
    private static Rect calculateTapArea(float x, float y, int squareWidth, int squareHeight, int areaSize, int direction) {
        // maps the tap point into the camera's -1000..1000 area coordinates
        int left = clamp((int) ((x / squareWidth) * 2000 - 1000) - areaSize / 2);
        int top = clamp((int) ((y / squareHeight) * 2000 - 1000) - areaSize / 2);

        RectF rectF = new RectF(top, left, clamp(top + areaSize), clamp(left + areaSize));

        Matrix matrix = new Matrix();
        // The negative scales flip the axes, and mapRect returns the rect sorted again so that
        // left<right and top<bottom.
        matrix.setScale(direction == 1 ? -1 : 1, -1);
        matrix.mapRect(rectF);

        return new Rect(
                Math.round(rectF.left),
                Math.round(rectF.top),
                Math.round(rectF.right),
                Math.round(rectF.bottom)
        );
    }

    /**
     * Keeps each edge inside the camera's -1000..1000 area range.
     */
    private static int clamp(int x) {
        if (x > 1000) {
            return 1000;
        }
        if (x < -1000) {
            return -1000;
        }
        return x;
    }

    /**
     * Holds the same lock as the other camera calls.
     */
    public void stopPreview() {
        synchronized (this) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {

        // A null frame means no buffer was ready. This queues a new one sized from the format:
        // 1280x720 NV21 gives 1382400 bytes plus 5%, or 1451520.
        if (bytes == null) {
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = params.getPreviewSize();
            int bufferSize = size.width * size.height
                    * ImageFormat.getBitsPerPixel(params.getPreviewFormat()) / 8;
            bufferSize += bufferSize / 20;
            camera.addCallbackBuffer(new byte[bufferSize]);
        } else {
            if (mOnPreviewFrameCallback != null) {
                // The listener gets the queued buffer itself, which is handed back to the camera
                // once this returns. A listener that keeps the data must copy it.
                mOnPreviewFrameCallback.onPreviewFrameCaptured(bytes, mDisaplayOritation);
            }

            if (null != camera) {
                camera.addCallbackBuffer(bytes);
            }

        }
    }

    /**
     * Saves the texture in the static field so switchCamera can attach the next camera to it.
     * Failures are printed, not rethrown.
     */
    public void startPreview(SurfaceTexture surface) {
        Log.i(TAG, "startPreview camera=  " + camera);
        synchronized (this) {
            if (camera != null) {
                try {
                    camera.setPreviewTexture(surface);
                    surfaceTexture = surface;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void startPreview() {
        synchronized (this) {
            if (camera != null) {
                camera.startPreview();
            }
        }
    }

    /**
     * Releases the current camera, flips the id between 0 and 1, reopens it and restarts preview
     * on the saved texture. If the open fails, camera stays null and preview is not restarted.
     */
    public void switchCamera() {
        releaseCamera();
        // Only ids 0 and 1 are ever used here; on a single-camera device id 1 falls back to 0.
        cameraID = cameraID == 0 ? 1 : 0;
        int number = Camera.getNumberOfCameras();

        if (cameraID >= number) {
            cameraID = 0;
        }
        if (!openCamera(cameraID)) {
            return;
        }
        startPreview(surfaceTexture);
    }

    /**
     * data is an NV21 frame. orientation is the raw sensor orientation from mDisaplayOritation.
     */
    public interface OnPreviewFrameCallback {
        public void onPreviewFrameCaptured(byte[] data, int orientation);
    }

}
