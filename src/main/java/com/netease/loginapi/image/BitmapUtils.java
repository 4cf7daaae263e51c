/*
 * Loads and shrinks bitmaps under a memory cap. The file and byte-array compress methods decode
 * twice: first bounds only, to pick a power-of-two inSampleSize by comparing the estimated memory
 * size with MAX_BITMAP_SIZE, then the pixels. scaleBitmap may then scale the result down further
 * by the ratio from ImageCompressArgs. Mode 0 skips all of this and decodes or returns the image
 * as is. Scaling recycles the source bitmap, so callers must not use the original once a scaled
 * result is returned.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.netease.loginapi.util.Trace;

public class BitmapUtils {

    public static final String TAG = "BitmapUtils";


    public static final long MAX_BITMAP_SIZE = BitmapConstant.MAX_BITMAP_SIZE;

    /**
     * 将以指定参数从磁盘中加载成为Bitmap
     *
     * @param compressArgs 压缩参数
     * @param file         文件位置
     */
    public static Bitmap compress(String file, ImageCompressArgs compressArgs) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = compressArgs.getPerferedConfig();
        if (compressArgs.getMode() == 0) {
            // 原图加载
            return BitmapFactory.decodeFile(file, options);
            // 等比缩放或绝对大小
        }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // returned, so the decode result is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sampleSize = limitBitmapSize(options.outWidth, options.outHeight, options.inPreferredConfig);
        // A sample size of 1 leaves inSampleSize at its default; -1, from a width or height that
        // is not positive, returns null without decoding pixels.
        if (sampleSize > 1) {
            //需要压缩
            options.inSampleSize = sampleSize;
        } else if (sampleSize < 0) {
            //尺寸非法
            return null;
        }
        // Must be reset, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        return scaleBitmap(BitmapFactory.decodeFile(file, options), compressArgs);
    }

    /**
     * 将以指定参数从文件数据中加载成为Bitmap
     *
     * @param compressArgs 压缩参数
     * @param fileBytes    文件数据
     */
    public static Bitmap compress(byte[] fileBytes, ImageCompressArgs compressArgs) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = compressArgs.getPerferedConfig();
        if (compressArgs.getMode() == 0) {
            // 原图加载
            return BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, options);
            // 等比缩放或绝对大小
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, options);
        // 只取得大小
        int sampleSize = limitBitmapSize(options.outWidth, options.outHeight, options.inPreferredConfig);
        if (sampleSize > 1) {
            //需要压缩
            options.inSampleSize = sampleSize;
        } else if (sampleSize < 0) {
            //尺寸非法
            return null;
        }
        // Same two-pass decode as the file variant, reading the whole array both times.
        options.inJustDecodeBounds = false;
        return scaleBitmap(BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, options), compressArgs);

    }

    /**
     * 根据给出的参数从指定的bitmap中生成一份新的bitmap<br/>
     * <b>注意</b>此方法会释放原来的Bitmap，调用前请做copy或备份
     */
    public static Bitmap compress(Bitmap bitmap, ImageCompressArgs compressArgs) {
        // Mode 0 returns the same instance; otherwise the input may be recycled by scaleBitmap.
        if (compressArgs.getMode() == 0) {
            return bitmap;
        }
        return scaleBitmap(bitmap, compressArgs);
    }

    public static void print(Object obj) {
        System.out.println(obj.toString());
    }

    /**
     * 对图片进行缩放
     */
    public static Bitmap scaleBitmap(Bitmap originBitmap, ImageCompressArgs compressArgs) {
        if (originBitmap == null || originBitmap.isRecycled()) {
            return null;
        }
        float scale = compressArgs.getScale(compressArgs.getMode(), compressArgs.getValue(),
                originBitmap.getWidth(), originBitmap.getHeight(), compressArgs.mPerferedConfig);
        // Only a scale strictly between 0 and 1 shrinks the image; 1, larger values, zero,
        // negatives or NaN return the original untouched.
        if (!(scale < 1 && scale > 0)) {
            //不存在等比缩小，直接返回
            Trace.p(BitmapUtils.class, "#图片无需压缩");
            return originBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(),
                originBitmap.getHeight(), matrix, true);
        // The source is recycled once the scaled bitmap exists, so callers must not reuse it.
        originBitmap.recycle();
        return scaledBitmap;
    }

    /**
     * @param originalWidth   原始宽度
     * @param originalHeight  原始高度
     * @param preferedConfig 首选的格式
     * @return 返回-1表示原尺寸非法
     */
    public static int limitBitmapSize(int originalWidth, int originalHeight, Bitmap.Config preferedConfig) {
        //原始尺寸是否超限？规则如下，等比例进行缩放,缩放到最大内存倍数的sqrt长度上
        Trace.p(BitmapUtils.class, "#图片原始宽高为:" + originalWidth + "x" + originalHeight);
        if (originalWidth <= 0 || originalHeight <= 0) {
            // 防止图片非法请求
            return -1;
        }
        // Memory is estimated as width times height times bytes per pixel; for example, 1000x800
        // in ARGB_8888 is 3,200,000 bytes.
        long originalMemorySize = originalWidth * originalHeight * getBytesPerPixelTake(preferedConfig);
        if (originalMemorySize > MAX_BITMAP_SIZE) {
            // A sample size shrinks each side, so memory falls by its square; the side ratio is
            // therefore the square root of the memory ratio. Example: an image 16 times over the
            // cap gives side ratio 4 and sample size 4.
            float sideRatio = ((float) originalMemorySize) / MAX_BITMAP_SIZE;
            // 内存?倍计算出的倍数为sqrt长度的倍数的平方，则sqrt长度？倍数位inSampleSize
            return getOptimizedSampleSize((float) Math.sqrt(sideRatio));
        } else
            return 1;// 不做缩放
    }

    public static int getOptimizedSampleSize(float sideRatio) {
        // Side ratios map to power-of-two sample sizes: up to 1 (or NaN) gives 1, up to 3 gives 2,
        // up to 5 gives 4, up to 10 gives 8, and above that 16. For example, 2.5 gives 2 and 7
        // gives 8.
        if (!(sideRatio > 1)) {
            return 1;
        } else if (sideRatio > 1 && sideRatio <= 3) {
            return 2;
        } else if (sideRatio > 3 && sideRatio <= 5) {
            return 4;
        } else if (sideRatio > 5 && sideRatio <= 10) {
            return 8;
        } else
            return 16;
    }

    public static int getBytesPerPixelTake(Bitmap.Config config) {
        int varSize;
        // config must be non-null, since switching on a null enum throws; configs not listed count
        // as 4 bytes.
        switch (config) {
            case ARGB_8888:
                varSize = 4;
                break;
            case ALPHA_8:
                varSize = 1;
                break;
            case ARGB_4444:
            case RGB_565:
                varSize = 2;
                break;

            default:
                varSize = 4;
                break;
        }
        return varSize;
    }

    public static int bitmapSize(int originalWidth, int originalHeight, Bitmap.Config preferedConfig) {
        // Same memory estimate as limitBitmapSize, computed in int arithmetic.
        return originalWidth * originalHeight * getBytesPerPixelTake(preferedConfig);
    }

}
