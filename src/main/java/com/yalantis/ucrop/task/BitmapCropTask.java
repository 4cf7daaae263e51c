/*
 * Crops an image on a background thread and writes the result to a file path or content Uri, then
 * reports back through a callback on the main thread. The constructor copies the crop rectangle,
 * angle, scale, size limits and output format from ImageState and CropParameters. When scale is
 * above 1, doInBackground decodes the crop region from the source using a power-of-two sample size
 * from calculateInSampleSize, and falls back to decoding the whole image if that fails. Otherwise
 * it cuts the crop straight from the view bitmap. The returned Throwable, or null on success,
 * decides which callback method onPostExecute calls.
 */
package com.yalantis.ucrop.task;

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
public class BitmapCropTask extends AsyncTask<Void, Void, Throwable> {

    // bitmap shown in the view
    private Bitmap viewBitmap;
    // crop bounds
    private final Rect cropRect;
    // input and output paths are content URIs
    private boolean useUri;

    // input path, output path
    private final String inputPath, outputPath;
    // max result width and height
    private final int maxResultWidth, maxResultHeight;

    /**
     * Receives the outcome in onPostExecute; it may be null, in which case nothing is reported.
     */
    private final com.yalantis.ucrop.callback.BitmapCropCallback callback;

    // image width and height
    private int imageWidth, imageHeight;
    // current scale
    private int scale;

    private final Bitmap.CompressFormat compressFormat;
    // compress quality
    private final int compressQuality;

    // result width and height
    private int resultWidth, resultHeight;

    // offsets passed to the callback
    private int offsetX, offsetY;



    /**
     * @param viewBitmap        - bitmap to crop
     * @param imageState        - state of the crop
     * @param cropParameters    - set of params to crop with
     * @param cropCallback      - callback to deliver cropped bitmap URI
     */
    public BitmapCropTask(@Nullable Bitmap viewBitmap,
               @NonNull com.yalantis.ucrop.model.ImageState imageState,
               @NonNull com.yalantis.ucrop.model.CropParameters cropParameters,
               @Nullable com.yalantis.ucrop.callback.BitmapCropCallback cropCallback) {
        this.viewBitmap = viewBitmap;
        cropRect = imageState.cropRect;
        // Float remainder keeps the sign, so 450 becomes 90 and -450 becomes -90; any non-zero
        // result later triggers a rotation.
        currentAngle = imageState.currentAngle % 360.0F;
        scale = imageState.currentScale;

        this.imageWidth = imageState.imageWidth;
        this.imageHeight = imageState.imageHeight;

        maxResultWidth = cropParameters.getMaxResultImageSizeX();
        maxResultHeight = cropParameters.getMaxResultImageSizeY();

        compressFormat = cropParameters.getCompressFormat();
        compressQuality = cropParameters.getCompressQuality();

        inputPath = cropParameters.getImageInputPath();
        outputPath = cropParameters.getImageOutputPath();

        callback = cropCallback;
    }

    /**
     * @param useUri - whether the input and output paths are content URIs
     */
    public BitmapCropTask(@Nullable Bitmap viewBitmap,
               @NonNull com.yalantis.ucrop.model.ImageState imageState,
               @NonNull com.yalantis.ucrop.model.CropParameters cropParameters,
               boolean useUri,
               @Nullable com.yalantis.ucrop.callback.BitmapCropCallback cropCallback) {
        // Delegates first so that every other field is set, then overrides useUri, which stays
        // false when the four-argument constructor is used.
        this(viewBitmap, imageState, cropParameters, cropCallback);
        this.useUri = useUri;
    }

    /**
     * Doubles the sample size while both halved dimensions still exceed their limits. For example,
     * 4000x3000 into 1000x1000: 2000 and 1500 both exceed their limits, giving 2; then 1000 and
     * 750 do not, so 2 is returned.
     */
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Returns 1 when the crop already fits within both limits.
        if (height > reqHeight || width > reqWidth) {
            while ((height / 2 / inSampleSize) > reqHeight && (width / 2 / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // rotation angle
    private float currentAngle;


    @Override
    @Nullable
    protected Throwable doInBackground(Void... params) {
        // Failures are returned rather than thrown, so onPostExecute routes them to onCropFailure.
        if(this.viewBitmap == null){
            return new NullPointerException("ViewBitmap is null");
        }else if(this.viewBitmap.isRecycled()){
            return new NullPointerException("ViewBitmap is recycled");
        }
        int currentScale = scale;
        Bitmap croppedBitmap = null;
        Throwable throwable;
        try {
            ContentResolver mContentResolver  = AppContext.getContext().getContentResolver();
            // Above scale 1 the crop is decoded from the source at reduced size; otherwise cropRect is
            // used directly as pixel bounds within the view bitmap.
            if (currentScale > 1) {
                // The sample size is based on the crop rectangle, not the whole image, because
                // only that region is decoded here.
                int sampleSize = calculateInSampleSize(cropRect.width(), cropRect.height(),
                        maxResultWidth, maxResultHeight);

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = sampleSize;

                InputStream inputStream = null;
                BitmapRegionDecoder decoder = null;
                InputStream mInputStream = null;
                try {
                    // Content Uris need a stream from the ContentResolver; plain paths are opened
                    // by the decoder itself.
                    if(useUri){
                        mInputStream = mContentResolver.openInputStream(Uri.parse(inputPath));
                        decoder = BitmapRegionDecoder.newInstance(mInputStream, false);
                    }else{
                        decoder = BitmapRegionDecoder.newInstance(inputPath, false);
                    }
                    if (decoder != null) {
                        // decodeRegion applies opt.inSampleSize, so the returned bitmap is the
                        // crop shrunk by sampleSize.
                        croppedBitmap = decoder.decodeRegion(cropRect, opt);
                    }
                } catch (Throwable e) {
                    // Decoder errors are swallowed here, which leaves croppedBitmap null so that
                    // the whole-image fallback below runs instead.
                    e.printStackTrace();
                } finally {
                    if (decoder != null) {
                        decoder.recycle();
                    }

                    // This close sits outside the catch, so an IOException from it skips the
                    // fallback and reaches the outer catch as a failure.
                    if (mInputStream != null) {
                        mInputStream.close();
                    }
                }
                if (croppedBitmap != null) {
                    if (currentAngle != 0) {
                        Matrix tempMatrix = new Matrix();
                        tempMatrix.setRotate(currentAngle);
                        // Rotation is applied after cropping, so cropRect is always taken in
                        // unrotated source coordinates.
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
                    if (useUri) {
                        try {
                            inputStream = mContentResolver.openInputStream(Uri.parse(inputPath));
                            // Uses the same opt, so the full image is shrunk by the same
                            // sampleSize as the region decode would have been.
                            rawBitmap = BitmapFactory.decodeStream(inputStream, null, opt);
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    } else {
                        rawBitmap = BitmapFactory.decodeFile(inputPath, opt);
                    }

                    // The whole image was decoded at 1/sampleSize, so the crop bounds are divided
                    // by it. For example, (400,200,2400,1800) with sampleSize 2 becomes
                    // (200,100,1200,900); integer division truncates odd edges.
                    Rect realCrop = new Rect(cropRect.left / sampleSize, cropRect.top / sampleSize, cropRect.right / sampleSize, cropRect.bottom / sampleSize);
                    Matrix matrix = null;
                    if (currentAngle != 0) {
                        matrix = new Matrix();
                        matrix.postRotate(currentAngle, rawBitmap.getWidth() / 2, rawBitmap.getHeight() / 2);
                    }
                    // An exception here, such as a crop rectangle that falls outside rawBitmap, is
                    // caught by the outer catch and returned as the failure.
                    croppedBitmap = Bitmap.createBitmap(rawBitmap, realCrop.left, realCrop.top, realCrop.width(), realCrop.height(), matrix, true);
                }

            } else {
                //如果倍数是1，则没必要分片，直接viewBitmap中根据Crop的区域裁剪，节省一次磁盘IO
                //旋转
                Matrix matrix = null;
                if (currentAngle != 0){
                    matrix = new Matrix();
                    matrix.postRotate(currentAngle, this.viewBitmap.getWidth()/2, this.viewBitmap.getHeight()/2);
                }
                // cropRect must lie inside viewBitmap here; createBitmap throws otherwise, and the
                // outer catch returns that exception.
                croppedBitmap = Bitmap.createBitmap(this.viewBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), matrix, true);
            }

            // Cleared only once a bitmap exists; any exception thrown while writing replaces it in
            // the catch below.
            throwable = null;

            OutputStream outputStream = null;
            try{
                // Output is opened the same way as the input: through the ContentResolver for
                // Uris, or as a file path otherwise.
                if(useUri){
                    outputStream = mContentResolver.openOutputStream(Uri.parse(outputPath));
                }else{
                    outputStream = new FileOutputStream(outputPath);
                }
                croppedBitmap.compress(compressFormat, compressQuality, outputStream);
                // Dimensions are recorded after the write and read by onPostExecute to pass to the
                // callback.
                resultWidth = croppedBitmap.getWidth();
                resultHeight = croppedBitmap.getHeight();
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
        // Without a callback, both the result and any failure are dropped.
        if (callback != null) {
            if (t == null) {
                // Must match how the output was opened: a content Uri when useUri is set, a file path
                // otherwise.
                Uri uri = useUri ? Uri.parse(outputPath) : Uri.fromFile(new File(outputPath));
                callback.onBitmapCropped(uri, offsetX, offsetY, resultWidth, resultHeight);
            } else {
                callback.onCropFailure(t);
            }
        }
    }
}
