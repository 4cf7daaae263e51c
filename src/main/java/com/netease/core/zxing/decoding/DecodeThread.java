/*
 * CaptureHandler creates and starts this thread, then reaches its DecodeHandler through
 * getHandler, which blocks until run has prepared the looper and built the handler. The hints are
 * built once in the constructor and handed to that handler: the formats, an optional character set
 * and an optional result point callback.
 */
package com.netease.core.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread frames are decoded on (its own looper); formats default to QR code plus the common
 * 1D and 2D formats.
 */
final class DecodeThread extends Thread {
    private final CaptureHandler captureHandler;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    /**
     * Opens once run has set handler, so waiting threads see the handler written.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        super("zxing-decode");
        this.captureHandler = captureHandler;
        // A null or empty format list falls back to the eight formats below.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>(EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    Handler getHandler() {
        try {
            // Blocks the caller until run reaches countDown; if interrupted it returns the field
            // as it stands, which may still be null.
            handlerReady.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }

    @Override
    public void run() {
        // prepare has to come before building DecodeHandler, whose constructor binds to this
        // thread's looper.
        Looper.prepare();
        handler = new DecodeHandler(captureHandler, hints);
        handlerReady.countDown();
        // Loops until DecodeHandler receives QUIT.
        Looper.loop();
    }
}
