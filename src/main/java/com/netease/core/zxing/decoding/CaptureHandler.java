/*
 * Runs on the main looper and works with a DecodeThread: frames requested from CameraManager go to
 * the decode thread's handler as DECODE, and its DecodeHandler answers here with DECODE_SUCCEEDED
 * or DECODE_FAILED. The State field gates every follow-up request, so once it leaves PREVIEW
 * neither a failed frame nor a finished autofocus round asks the camera for more. quit stops the
 * preview, ends the decode looper and drops answers still queued.
 */
package com.netease.core.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.netease.core.zxing.activity.CaptureFragment;
import com.netease.core.zxing.camera.CameraManager;
import com.netease.core.zxing.view.ViewfinderResultAdapter;
import com.netease.core.zxing.view.ViewfinderView;

import java.util.Vector;

/**
 * Drives scanning for the capture screen: starts the preview, sends preview frames to the decode
 * thread one at a time and keeps the camera focusing; a decoded code goes to the fragment's
 * handleDecode, a frame without one brings the next frame.
 */
public final class CaptureHandler extends Handler {
    /**
     * Message codes shared with DecodeHandler; AUTO_FOCUS comes back through the camera's
     * autofocus callback about 1.5 s after each round.
     */
    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int QUIT = 5;
    /**
     * Bundle key under which DecodeHandler stores the grey thumbnail of a decoded frame.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    /**
     * PREVIEW means frames and focus rounds are requested; SUCCESS means a code was decoded and no
     * more frames are requested; DONE means quit has run.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final CaptureFragment fragment;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet,
                          ViewfinderView viewfinderView) {
        // Bound to the main looper, so the fragment calls below run on the UI thread whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        this.fragment = fragment;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet,
                viewfinderView == null ? null : new ViewfinderResultAdapter(viewfinderView));
        decodeThread.start();
        // Starts in SUCCESS only because restartPreviewAndDecode acts just from that state; it
        // then moves to PREVIEW and issues the first requests.
        state = State.SUCCESS;
        // The preview must be running first, since CameraManager ignores frame and focus requests
        // while not previewing.
        CameraManager.getInstance().openPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                if (state == State.PREVIEW) {
                    // Re-arms focus each round, so the camera refocuses about every 1.5 s while
                    // scanning; outside PREVIEW the chain stops.
                    CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                // The thumbnail may be absent, in which case handleDecode gets null.
                Bitmap barcode = message.getData() == null ? null
                        : (Bitmap) message.getData().getParcelable(BARCODE_BITMAP);
                fragment.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                // next frame
                if (state == State.PREVIEW) {
                    // One new frame per failed one, so at most one frame is in flight on the
                    // decode thread.
                    CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                }
                break;
        }
    }

    /** Stops scanning: the preview ends and the decode thread finishes. */
    public void quit() {
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        // QUIT makes DecodeHandler quit its looper; join waits at most 500 ms, and an interrupt
        // just ends the wait early.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Answers the decode thread already posted are dropped, so none reaches the fragment after
        // quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
            fragment.drawViewfinder();
        }
    }
}
