package com.netease.core.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands an autofocus result to the handler set last, 1.5 s later (so the screens focus again at
 * that pace), then forgets the handler.
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
    private Handler handler;
    private int what;

    public void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler target = handler;
        if (target == null) {
            return;
        }
        Message message = target.obtainMessage(what, success);
        target.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
        handler = null;
    }
}
