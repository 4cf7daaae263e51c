/*
 * Runs on DecodeThread's looper and handles one frame per DECODE message, with arg1 and arg2
 * carrying the preview width and height as PreviewCallback sent them. Only the first width*height
 * bytes are read as luminance. Each DECODE gets exactly one answer back to the CaptureHandler,
 * which keeps its one-frame-at-a-time loop going.
 */
package com.netease.core.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes a preview frame (YUV, its luminance plane first) with ZXing and answers the capture
 * handler: DECODE_SUCCEEDED with the result and a grey thumbnail of the frame, else DECODE_FAILED.
 */
final class DecodeHandler extends Handler {
    private final CaptureHandler captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
        // This is the decode thread's looper, because DecodeThread builds this handler inside run
        // after Looper.prepare.
        super(Looper.myLooper());
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureHandler.QUIT) {
            // Ending the looper lets DecodeThread.run return, which is what CaptureHandler.quit
            // joins on.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        // A 640x480 frame needs at least 307200 bytes; a short, null or zero-sized frame is
        // answered as a failed frame.
        if (data != null && data.length >= width * height && width > 0 && height > 0) {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            try {
                // decodeWithState keeps the hints set in the constructor instead of taking new
                // ones each call.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
                // no code in this frame
            } finally {
                // Clears the readers' state from this frame before the next one, whether or not it
                // decoded.
                reader.reset();
            }
        }
        if (result != null) {
            Message message = Message.obtain(captureHandler, CaptureHandler.DECODE_SUCCEEDED, result);
            // source is non-null here, since a result exists only when the guard above built it.
            int[] pixels = source.renderThumbnail();
            Bitmap thumbnail = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                    Bitmap.Config.ARGB_8888);
            Bundle bundle = new Bundle();
            bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, thumbnail);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
