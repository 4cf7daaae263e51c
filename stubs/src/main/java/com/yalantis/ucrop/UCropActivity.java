// Stands in for uCrop's crop screen (com.yalantis.ucrop, not served): without a crop UI it takes
// the centred area of the source at the requested aspect ratio, scales it down to the max result
// size, writes it as JPEG to the output uri and returns that uri (RESULT_OK), or cancels on failure.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri dest = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream is = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(is);
            }
            if (bitmap == null) throw new IllegalArgumentException("cannot decode " + source);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float rx = in.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0f);
            float ry = in.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0f);
            int cw = w, ch = h;
            if (rx > 0 && ry > 0) {
                if (w * ry > h * rx) cw = Math.round(h * rx / ry); else ch = Math.round(w * ry / rx);
            }
            Bitmap out = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            int mx = in.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
            int my = in.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);
            if (mx > 0 && my > 0 && (cw > mx || ch > my)) {
                float scale = Math.min(mx / (float) cw, my / (float) ch);
                out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(cw * scale)), Math.max(1, Math.round(ch * scale)), true);
            }
            try (OutputStream os = getContentResolver().openOutputStream(dest)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, dest));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
