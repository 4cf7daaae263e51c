/*
 * Measures and downscales image files without decoding more pixels than needed. The size queries
 * decode bounds only. compressBitmap first measures the image and picks output dimensions. It then
 * decodes at a power-of-two sample size from calculateInSampleSize, scales to the exact size, and
 * rotates by the EXIF orientation.
 */
package com.netease.cloudmusic.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.netease.cloudmusic.log.Logger2;

public class BitmapUtils {

    /**
     * Returns a power-of-two sample size, doubling only while half the source divided by the
     * current size still exceeds both targets. Example: a 4000x3000 source with a 1000x750 request
     * gives halves of 2000 and 1500. At size 1 both exceed, so it doubles to 2; then the height
     * gives 750, which is not above 750, so 2 is returned and the decode is 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 宽高的一半按当前采样率仍都大于目标宽高时，采样率翻倍
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads only the image bounds from a content URI, returning width then height. If the stream
     * cannot be opened, the pair holds whatever the options fields were left at; other exceptions
     * reach the caller.
     */
    public static Pair<Integer,Integer> getImageSize(ContentResolver resolver, Uri uri){
        InputStream imageStream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            imageStream = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(imageStream,null,options);
        } catch (FileNotFoundException e){
            e.printStackTrace();
        } finally {
            if(imageStream != null){
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Pair.create(options.outWidth,options.outHeight);
    }

    public static Pair<Integer, Integer> getImageSizeFromPath(String imagePath) {
        BitmapFactory.Options option=new BitmapFactory.Options();
        option.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(imagePath, option);
        return Pair.create(option.outWidth, option.outHeight);
    }

    /**
     * Without force, the image keeps its aspect ratio and is fitted inside the target box, and one
     * already inside the box keeps its own size. With force it is stretched to exactly targetWidth
     * x targetHeight. Returns null if decoding or scaling fails.
     */
    public static Bitmap compressBitmap(String imagePath, int targetWidth, int targetHeight, boolean force, boolean isScreenShot) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap src = BitmapFactory.decodeFile(imagePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        Logger2.log("compress raw w = " + width + " h = " + height);
        int w = width, h = height;
        if (!force) {
            float ratio1 = (float) width / height, ratio2 = (float) targetWidth / targetHeight;

            if (!(height <= targetHeight && width <= targetWidth)) {
                w = targetWidth;
                h = targetHeight;

                // A narrower source ratio fixes the height to the target, and a wider one fixes
                // the width. Example: 4000x3000 into 1000x1000 has ratio 1.33 > 1, so h =
                // 1000/4000*3000 = 750 and the output is 1000x750.
                if (ratio1 < ratio2) {
                    w = (int) ((float) targetHeight / height * width);
                } else if (ratio1 > ratio2) {
                    h = (int) ((float) targetWidth / width * height);
                }
            } else {
                w = width;
                h = height;
            }
        } else {
            w = targetWidth;
            h = targetHeight;
        }
        // The sample size only brings the decode near w x h; createScaledBitmap below produces the
        // exact size.
        options.inSampleSize = calculateInSampleSize(options, w, h);

        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inTempStorage = new byte[16 * 1024];
        try {
            src = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (src == null) {
            return null;
        }

        Bitmap dst = null;
        try {
            dst = Bitmap.createScaledBitmap(src, w, h, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (dst == null) {
            return null;
        }

        // createScaledBitmap returns the source itself when the size already matches, so recycling
        // it then would destroy the result.
        if (dst != src) {
            src.recycle();
        }

        try {
            // Rotation happens after scaling, so a 90 or 270 degree turn swaps the final width and
            // height. Any other orientation uses an identity matrix.
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            dst = Bitmap.createBitmap(dst, 0, 0, dst.getWidth(), dst.getHeight(), matrix, true);

            Logger2.log("compress w = " + dst.getWidth() + " h = " + dst.getHeight());
        } catch (IOException e) {
            // Without readable EXIF data, the scaled but unrotated bitmap is returned.
            e.printStackTrace();
        }

        return dst;
    }
}
