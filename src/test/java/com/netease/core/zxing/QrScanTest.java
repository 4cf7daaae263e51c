/*
 * Opens CaptureActivity with the camera granted and the ringer silent. It hands the capture
 * fragment a surface and then paints a ZXing-encoded QR code into a preview frame built by hand.
 * The frame goes to the camera's preview callback. The test polls the main looper until the
 * activity finishes, then checks for RESULT_OK and the encoded text under CaptureActivity.RESULT.
 */
package com.netease.core.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.cloudmusic.common.AppContext;
import com.netease.core.zxing.activity.CaptureActivity;
import com.netease.core.zxing.activity.CaptureFragment;
import com.netease.core.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The QR scan screen, with the camera granted, decodes the code in a preview frame with ZXing and
 * returns its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrScanTest {

    @Test
    public void decodesTheCodeInAPreviewFrame() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // silent: no beep player
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);

        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        CaptureFragment fragment = (CaptureFragment) activity.getSupportFragmentManager().findFragmentById(Id.container);
        SurfaceView surface = fragment.getView().findViewById(Id.captureSurface);
        // surfaceCreated is called directly with the view's holder. The camera read from
        // CameraManager below is taken after this call.
        fragment.surfaceCreated(surface.getHolder());

        Camera camera = CameraManager.getInstance().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = "https://example.com/room/7";
        // The code is size.height on each side, so it fits a frame whose width is at least its
        // height.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // The size holds a width*height luminance plane plus half as much for chroma. For 640x480
        // that is 307200 plus 153600, or 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xFF everywhere makes a white picture. Only dark modules are then set to 0 in the
        // luminance plane, at index y*width + x.
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[y * size.width + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding may finish off the main thread. The loop polls up to 250 times at 20 ms each,
        // about 5 seconds, draining the looper each time.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.RESULT));
    }
}
