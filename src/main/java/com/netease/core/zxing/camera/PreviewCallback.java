package com.netease.core.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one preview frame to the handler set last (message: arg1 width, arg2 height, obj data),
 * then forgets the handler.
 */
public final class PreviewCallback implements Camera.PreviewCallback {
    private Handler handler;
    private int what;

    public void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler target = handler;
        if (target == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Message.obtain(target, what, size.width, size.height, data).sendToTarget();
        handler = null;
    }
}
