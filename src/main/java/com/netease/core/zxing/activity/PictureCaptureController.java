/*
 * Runs a photo capture on the camera through a small state machine held in an atomic integer.
 * startPreview opens the preview and asks for autofocus, and handleMessage asks again while
 * previewing. takePicture fires the shutter and hands the JPEG bytes to a background task. That
 * task decodes the bytes, writes the file and records its path and size. Every successful move
 * between states goes through changeState, which tells the listener. Failures step back through
 * TAKEN to PREVIEW so the preview restarts. release closes the camera from any state, and resume
 * turns RELEASED back into READY and previews again.
 */
package com.netease.core.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.cloudmusic.async.DialogAsyncTask;
import com.netease.cloudmusic.utils.FileUtils2;
import com.netease.cloudmusic.utils.ToastUtils;

import com.app.scan.base.GslbSorter;
import com.netease.core.zxing.camera.CameraManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * 拍图控制器
 **/
public class PictureCaptureController extends Handler {

    /**
     * 初始化和释放（可重用）状态，相机未预览，未拍摄图片
     */
    private static final int STATE_READY = 0;
    /**
     * 相机预览中，未拍摄图片
     */
    private static final int STATE_PREVIEW = 1;
    /**
     * 相机预览中，正在拍摄图片
     */
    private static final int STATE_TAKING = 3;
    /**
     * 图片拍摄完毕，相机预览中
     */
    private static final int STATE_TAKEN = 4;
    /**
     * 释放状态，相机已关闭
     */
    private static final int STATE_RELEASED = 5;
    /**
     * Holds one of the STATE_ constants and is changed only in changeState, whose compare-and-set
     * calls let just one of two racing callers move out of a given state.
     */
    private final AtomicInteger state = new AtomicInteger(STATE_READY);
    private final Activity activity;
    private final TakePictureFragment fragment;

    /**
     * When null or empty, saveCapturedPicture falls back to getImageDir.
     */
    private String saveDir;
    /**
     * The three fields below are written only by SavePictureTask.onSuccess, so they keep the
     * previous capture's values until a new save completes.
     */
    private String savedPath;
    private String fileName;
    private int imageWidth;
    private int imageHeight;
    private StateListener listener;

    public PictureCaptureController(Activity activity, TakePictureFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * 状态变化监听器
     */
    public interface StateListener {

        /**
         * 状态变化
         *
         * @param newState 新状态
         * @param oldState 老状态
         */
        void onStateChanged(int newState, int oldState);
    }

    /**
     * 切换到指定的状态
     *
     * @param newState 新状态
     * @param force    已处于该状态时的返回值
     */
    private boolean changeState(int newState, boolean force) {
        int oldState = state.get();
        // Already being in the target state is no transition and the listener is not called; force
        // lets release and resume count this as success, while takePicture and startPreview pass
        // false so a repeated call does nothing.
        if (oldState == newState) {
            return force;
        }
        boolean s = false;
        // Allowed moves are READY or TAKEN to PREVIEW, PREVIEW to TAKING, TAKING to TAKEN,
        // RELEASED to READY, and anything to RELEASED; any other request returns false with the
        // state unchanged, e.g. takePicture while READY fails the PREVIEW-to-TAKING swap.
        switch (newState) {
            case STATE_PREVIEW:
                s = state.compareAndSet(STATE_READY, STATE_PREVIEW) || state.compareAndSet(STATE_TAKEN, STATE_PREVIEW);
                break;
            case STATE_TAKING:
                s = state.compareAndSet(STATE_PREVIEW, STATE_TAKING);
                break;
            case STATE_TAKEN:
                s = state.compareAndSet(STATE_TAKING, STATE_TAKEN);
                break;
            case STATE_RELEASED:
                // Set without comparing, so release works from every state.
                state.set(STATE_RELEASED);
                s = true;
                break;
            case STATE_READY:
                s = state.compareAndSet(STATE_RELEASED, STATE_READY);
                break;
        }
        if (s && listener != null) {
            // oldState is the value read before the swap.
            listener.onStateChanged(newState, oldState);
        }
        return s;
    }

    /**
     * 是否为指定的状态
     *
     * @param targetState 目标状态
     * @return 是否为指定的状态
     */
    private boolean isState(int targetState) {
        return state.get() == targetState;
    }

    /**
     * 获取存储照片的目录
     *
     * @return 存储照片的目录
     */
    private String getImageDir() {
        return activity.getCacheDir().getPath() + File.separatorChar + "image" + File.separatorChar;
    }

    /**
     * 保存拍摄下来的图片
     *
     * @param data   图片数据
     * @param camera 相机
     */
    private void saveCapturedPicture(byte[] data, Camera camera) {
        // With no image bytes the capture is closed as taken and the preview restarted, going
        // TAKING to TAKEN to PREVIEW.
        if (data == null || data.length <= 0) {
            changeState(STATE_TAKEN, true);
            startPreview();
            return;
        }
        String saveDir = TextUtils.isEmpty(this.saveDir) ? getImageDir() : this.saveDir + File.separatorChar;
        // Names the file after the current time in milliseconds, giving image_<millis>.jpg.
        String fileName = "image_" + System.currentTimeMillis() + ".jpg";
        new SavePictureTask(activity, data, saveDir, fileName).execute();
    }

    /**
     * 拍摄图片
     */
    public void takePicture() {
        // Proceeds only from PREVIEW; a second tap while TAKING fails the swap and returns.
        if (!changeState(STATE_TAKING, false)) {
            return;
        }
        try {
            CameraManager manager = CameraManager.getInstance();
            // Autofocus is turned off before the shutter; once the state leaves PREVIEW,
            // handleMessage also stops re-requesting focus.
            manager.setAutoFocusEnabled(false);
            Camera camera = manager.getCamera();
            // Only the JPEG callback is supplied; the shutter and raw callbacks are null.
            camera.takePicture(null, null, new Camera.PictureCallback() {

                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    saveCapturedPicture(data, camera);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            // A camera error shows a toast and then walks TAKING to TAKEN to PREVIEW so the user
            // can try again.
            ToastUtils.show(GslbSorter.ERROR_TAKE_PICTURE);
            changeState(STATE_TAKEN, true);
            startPreview();
        }
    }

    /**
     * 处理相机自动聚焦消息
     *
     * @param message 相机自动聚焦消息
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message == null) {
            return;
        }
        switch (message.what) {
            // 100 is the message id passed to requestAutoFocus here and in startPreview, so each
            // focus result asks for the next one for as long as the state is PREVIEW.
            case 100:
                //开始自动聚焦
                if (isState(STATE_PREVIEW)) {
                    CameraManager.getInstance().requestAutoFocus(this, 100);
                }
                break;
        }
    }

    /**
     * 拍摄的图片高度
     */
    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * 保存的地址路径
     */
    public String getSavedPath() {
        return savedPath;
    }

    /**
     * 拍摄的图片宽度
     */
    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * 恢复拍摄图片之前的状态
     */
    public void resume() {
        // Succeeds from RELEASED, or when already READY because force is true; from any other
        // state nothing happens.
        if (changeState(STATE_READY, true)) {
            startPreview();
        }
    }

    /**
     * 释放内存
     */
    public void release() {
        // The state is set to RELEASED first so pending focus messages no longer re-request focus,
        // then the preview is stopped before the driver is closed.
        changeState(STATE_RELEASED, true);
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeDriver();
    }

    /**
     * 开始预览并请求自动聚焦
     */
    public void startPreview() {
        // Only from READY or TAKEN; calling it while already previewing returns without reopening
        // the camera.
        if (!changeState(STATE_PREVIEW, false)) {
            return;
        }
        try {
            CameraManager manager = CameraManager.getInstance();
            manager.openPreview();
            manager.requestAutoFocus(this, 100);
        } catch (RuntimeException e) {
            // The state stays at PREVIEW after this failure.
            e.printStackTrace();
            ToastUtils.show(GslbSorter.ERROR_START_PREVIEW);
        }
    }

    /**
     * 照片保存的结果
     */
    private static class ImageResult2 {
        String path;
        int width;
        int height;
    }

    /**
     * 照片保存执行的异步任务
     */
    private class SavePictureTask extends DialogAsyncTask<Void, Void, ImageResult2> {

        /**
         * These fields shadow the controller's saveDir and fileName, so the outer ones are written
         * through PictureCaptureController.this.
         */
        private byte[] imageData;
        private String saveDir;
        private String fileName;

        SavePictureTask(Context context, byte[] imageData, String saveDir, String fileName) {
            super(context);
            this.imageData = imageData;
            this.saveDir = saveDir;
            this.fileName = fileName;
        }

        @Override
        protected void onError(Throwable t) {
            // A failure of the task is handled like a camera error: a toast, then TAKING to TAKEN
            // to PREVIEW.
            super.onError(t);
            t.printStackTrace();
            ToastUtils.show(GslbSorter.ERROR_TAKE_PICTURE);
            changeState(STATE_TAKEN, true);
            startPreview();
        }

        @Override
        protected ImageResult2 doWork(Void... params) {
            // A converter registered on CameraManager takes precedence; otherwise the bytes are
            // decoded as an ordinary compressed image.
            CameraManager.ImageConverter converter = CameraManager.getInstance().getImageConverter();
            //将图片数据转成位图
            Bitmap bitmap = converter != null ? converter.convert(imageData) : BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            // Undecodable data still ends in onSuccess, which then stores a null path and a 0 by 0
            // size and moves to TAKEN.
            if (bitmap == null) {
                return new ImageResult2();
            }
            File dir = new File(saveDir);
            if(!dir.exists()) {
                // Creates the directory together with any missing parents.
                dir.mkdirs();
            }
            String path = saveDir + File.separatorChar + fileName;
            FileUtils2.saveBitmap(bitmap, path);
            ImageResult2 result = new ImageResult2();
            result.path = path;
            result.width = bitmap.getWidth();
            result.height = bitmap.getHeight();
            return result;
        }

        @Override
        protected void onSuccess(ImageResult2 result) {
            savedPath = result.path;
            PictureCaptureController.this.fileName = fileName;
            imageWidth = result.width;
            imageHeight = result.height;
            // Unlike the error paths, the preview is not restarted here; the caller reads the path
            // and size and calls startPreview to shoot again.
            changeState(STATE_TAKEN, true);
        }

    }
}
