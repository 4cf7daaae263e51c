package com.yalantis.ucrop.d;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops part of image that fills the crop bounds.
 * <p/>
 * If the scale is greater than 1 the crop region is decoded from the input, downscaled to fit the max result size.
 * Then image is rotated accordingly.
 * Finally new Bitmap object is created and saved to the output path.
 */
public class a_2 extends AsyncTask<Void, Void, Throwable> {

    // bitmap shown in the view
    private Bitmap a;
    // crop bounds
    private final Rect b;
    // input and output paths are content URIs
    private boolean r;

    // input path, output path
    private final String k, l;
    // max result width and height
    private final int g, h;

    private final com.yalantis.ucrop.c.a_2 m;

    // image width and height
    private int e, f;
    // current scale
    private int d;

    private final Bitmap.CompressFormat i;
    // compress quality
    private final int j;

    // result width and height
    private int n, o;

    // offsets passed to the callback
    private int p, q;



    /**
     * @param viewBitmap        - bitmap to crop
     * @param imageState        - state of the crop
     * @param cropParameters    - set of params to crop with
     * @param cropCallback      - callback to deliver cropped bitmap URI
     */
    public a_2(@Nullable Bitmap viewBitmap,
               @NonNull com.yalantis.ucrop.model.b imageState,
               @NonNull com.yalantis.ucrop.model.a_2 cropParameters,
               @Nullable com.yalantis.ucrop.c.a_2 cropCallback) {
        this.a = viewBitmap;
        b = imageState.a;
        // The % keeps the sign of the angle: 450 becomes 90, and -90 stays -90.
        c = imageState.b % 360.0F;
        d = imageState.c;

        this.e = imageState.d;
        this.f = imageState.e;

        g = cropParameters.e();
        h = cropParameters.f();

        i = cropParameters.a();
        j = cropParameters.b();

        k = cropParameters.c();
        l = cropParameters.d();

        m = cropCallback;
    }

    /**
     * @param useUri - whether the input and output paths are content URIs
     */
    public a_2(@Nullable Bitmap viewBitmap,
               @NonNull com.yalantis.ucrop.model.b imageState,
               @NonNull com.yalantis.ucrop.model.a_2 cropParameters,
               boolean useUri,
               @Nullable com.yalantis.ucrop.c.a_2 cropCallback) {
        this(viewBitmap, imageState, cropParameters, cropCallback);
        // The four-argument constructor leaves this false, so both paths are then read as plain
        // file paths.
        this.r = useUri;
    }

    /**
     * Largest power of two that keeps both halved sides above the request, never below 1;
     * 4000x3000 against 1000x1000 gives 2.
     */
    private static int a(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while ((height / 2 / inSampleSize) > reqHeight && (width / 2 / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // rotation angle
    private float c;


    /**
     * Returns null on success; every failure is returned rather than thrown.
     */
    @Override
    @Nullable
    protected Throwable doInBackground(Void... params) {
        // Checked before branching, so both paths require a live view bitmap.
        if(this.a == null){
            return new NullPointerException("ViewBitmap is null");
        }else if(this.a.isRecycled()){
            return new NullPointerException("ViewBitmap is recycled");
        }
        int currentScale = d;
        Bitmap croppedBitmap = null;
        Throwable throwable;
        try {
            ContentResolver mContentResolver  = AppContext.getContext().getContentResolver();
            // Above scale 1 the crop is decoded from the source at reduced size; otherwise b is
            // used directly as pixel bounds within the view bitmap.
            if (currentScale > 1) {
                // The sample size is chosen from the crop rectangle, not the whole image.
                int sampleSize = a(b.width(), b.height(),
                        g, h);

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = sampleSize;

                InputStream inputStream = null;
                BitmapRegionDecoder decoder = null;
                InputStream mInputStream = null;
                try {
                    if(r){
                        mInputStream = mContentResolver.openInputStream(Uri.parse(k));
                        decoder = BitmapRegionDecoder.newInstance(mInputStream, false);
                    }else{
                        decoder = BitmapRegionDecoder.newInstance(k, false);
                    }
                    if (decoder != null) {
                        croppedBitmap = decoder.decodeRegion(b, opt);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // The decoded region bitmap stays usable after the decoder is recycled.
                    if (decoder != null) {
                        decoder.recycle();
                    }

                    if (mInputStream != null) {
                        mInputStream.close();
                    }
                }
                if (croppedBitmap != null) {
                    // Here rotation follows the crop, so the crop bounds refer to the unrotated
                    // image.
                    if (c != 0) {
                        Matrix tempMatrix = new Matrix();
                        tempMatrix.setRotate(c);
                        Bitmap result = Bitmap.createBitmap(croppedBitmap, 0, 0,
                                croppedBitmap.getWidth(), croppedBitmap.getHeight(),
                                tempMatrix, true);
                        // 处理结果和原Bitmap相等的情况
                        if(croppedBitmap != result){
                            croppedBitmap.recycle();
                        }
                        croppedBitmap = result;
                    }
                } else {
                    // 分片解码失败时，解码整张图片后再裁剪
                    Bitmap rawBitmap;
                    if (r) {
                        try {
                            inputStream = mContentResolver.openInputStream(Uri.parse(k));
                            rawBitmap = BitmapFactory.decodeStream(inputStream, null, opt);
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    } else {
                        rawBitmap = BitmapFactory.decodeFile(k, opt);
                    }

                    // The whole image was decoded downscaled, so the bounds shrink by the same
                    // factor: a left edge of 1000 with sample 2 becomes 500.
                    Rect realCrop = new Rect(b.left / sampleSize, b.top / sampleSize, b.right / sampleSize, b.bottom / sampleSize);
                    Matrix matrix = null;
                    if (c != 0) {
                        matrix = new Matrix();
                        matrix.postRotate(c, rawBitmap.getWidth() / 2, rawBitmap.getHeight() / 2);
                    }
                    croppedBitmap = Bitmap.createBitmap(rawBitmap, realCrop.left, realCrop.top, realCrop.width(), realCrop.height(), matrix, true);
                }

            } else {
                //如果倍数是1，则没必要分片，直接viewBitmap中根据Crop的区域裁剪，节省一次磁盘IO
                //旋转
                Matrix matrix = null;
                if (c != 0){
                    matrix = new Matrix();
                    matrix.postRotate(c, this.a.getWidth()/2, this.a.getHeight()/2);
                }
                croppedBitmap = Bitmap.createBitmap(this.a, b.left, b.top, b.width(), b.height(), matrix, true);
            }

            // Cleared before writing; any exception from opening or writing the output replaces it
            // in the catch below.
            throwable = null;

            OutputStream outputStream = null;
            try{
                if(r){
                    outputStream = mContentResolver.openOutputStream(Uri.parse(l));
                }else{
                    outputStream = new FileOutputStream(l);
                }
                croppedBitmap.compress(i, j, outputStream);
                // Recorded only after compress returns; on failure these are skipped, and the
                // failure callback never reads them.
                n = croppedBitmap.getWidth();
                o = croppedBitmap.getHeight();
            }finally{
                if(null != outputStream){
                    outputStream.close();
                }
            }
        } catch (Throwable e) {
            throwable = e;
        }
        return throwable;
    }

    @Override
    protected void onPostExecute(@Nullable Throwable t) {
        // Without a callback, the result of the task is dropped, whether success or failure.
        if (m != null) {
            if (t == null) {
                // Must match how the output was opened: a content Uri when r is set, a file path
                // otherwise.
                Uri uri = r ? Uri.parse(l) : Uri.fromFile(new File(l));
                m.a(uri, p, q, n, o);
            } else {
                m.b(t);
            }
        }
    }
}
