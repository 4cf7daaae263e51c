/*
 * Holds the settings of one image request: source uri, caller tag, image id, cache flags,
 * compression, callbacks and placeholder images. Static defaults for compression args and the
 * local path translator are used whenever the per-request field is null, so they need to be set
 * before requests that rely on them. Equality and hashing go by image id when one is present, so
 * requests for the same id collapse in hash-based collections. clone copies fields shallowly
 * except compressArgs.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.netease.loginapi.image.cache.disc.LocalPathTranslator;

public class TaskInput implements Cloneable {
    public static final int LOCAL = 1;
    public static final int REMOTE = 2;
    public static final int RES = 3;
    public static final String AFTERPREFIX_SEP = "@";

    /**
     * Process-wide fallback that getDefaultCompressArgs returns when a request leaves compressArgs
     * null; every TaskInput shares it.
     */
    public static ImageCompressArgs IMAGE_COMPRESS_ARGS;
    public static LocalPathTranslator LOCAL_PATH_TRANSLATOR;
    public String uri;
    public int who;
    public boolean notCacheToDisk;
    public Animation anim;
    // 图片压缩选项
    public ImageCompressArgs compressArgs;
    public String imageId;
    // 获取图片的工作模式
    public int executeMode = LOCAL;
    public int picSrc = REMOTE;
    public Object pkg;
    public ImageReader.Callable callable;
    // 对callable的结果是否允许由系统去写入内存缓存
    public boolean callableResultCanOverride;
    public boolean memoryAccess = true;
    public ImageTransformer transformer;
    public Progressable progressable;
    /**
     * May hold a Bitmap, a Drawable or a positive resource id boxed as Integer, depending on which
     * setter filled it, so consumers must check the type; errorBitmap follows the same rule.
     */
    public Object defBitmap;
    public Object errorBitmap;

    public Object params;

    // 重定向到其他文件去
    public LocalPathTranslator pathTranslator;

    public boolean notCacheInMem;

    /**
     * Only tested for emptiness, by resolveRawImageId; when it is non-empty, the image id is
     * treated as carrying an @-separated suffix.
     */
    public String afterPrefix;

    public TaskInput() {

    }

    public TaskInput(String uri, int who, String imageId) {
        this(uri, who, imageId, null);
    }

    public TaskInput(String uri, int who, String imageId, Object pkg) {
        this.uri = uri;
        this.who = who;
        this.imageId = imageId;
        this.pkg = pkg;
    }

    public static void setDefaultPathTranslator(LocalPathTranslator pathTranslator) {
        LOCAL_PATH_TRANSLATOR = pathTranslator;
    }

    public static void setImageCompressArgs(ImageCompressArgs imageCompressArgs) {
        IMAGE_COMPRESS_ARGS = imageCompressArgs;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference; compressArgs is then cloned so that
        // changing one copy's compression does not alter the other's, while callbacks, transformer
        // and pkg stay shared.
        final TaskInput input = (TaskInput) super.clone();
        if (compressArgs != null) {
            input.compressArgs = (ImageCompressArgs) compressArgs.clone();
        } else {
            input.compressArgs = null;
        }

        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TaskInput) {
            // Only the argument's id is checked: if it is non-null it decides equality against
            // this id (a null id here gives false); otherwise identity equality applies, which
            // matches hashCode.
            if (((TaskInput) o).getImageId() != null) {
                return ((TaskInput) o).getImageId().equals(getImageId());
            }
        }
        return super.equals(o);
    }

    public ImageCompressArgs getCompressArgs() {
        if (compressArgs != null)
            return compressArgs;
        return getDefaultCompressArgs();
    }

    public Object getDefaultBitmap() {
        return defBitmap;
    }

    public void setDefaultBitmap(Bitmap bmp) {
        this.defBitmap = bmp;
    }

    /**
     * Zero or negative ids are ignored, leaving any earlier default in place.
     */
    public void setDefaultDrawable(int res) {
        if (res > 0)
            this.defBitmap = res;
    }

    public void setDefaultDrawable(Drawable drawable) {
        this.defBitmap = drawable;
    }

    public ImageCompressArgs getDefaultCompressArgs() {

        if (IMAGE_COMPRESS_ARGS != null) {
            return IMAGE_COMPRESS_ARGS;
        }

        // With no global default set, a new instance is built on every call, so a caller can
        // modify the result without affecting other requests.
        return new ImageCompressArgs(ImageCompressArgs.CompressMode.ICON_MIDDLE, Bitmap.Config.RGB_565);
    }

    public Object getErrorBitmap() {
        return errorBitmap;
    }

    public void setErrorBitmap(Bitmap bitmap) {
        this.errorBitmap = bitmap;
    }

    public void setErrorDrawable(int res) {
        if (res > 0)
            this.errorBitmap = res;
    }

    public void setErrorDrawable(Drawable drawable) {
        this.errorBitmap = drawable;
    }

    public String getImageId() {
        return imageId;
    }

    public TaskInput setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    public Progressable getProgressable() {
        return progressable;
    }

    public void setProgressable(Progressable progressable) {
        this.progressable = progressable;
    }

    @Override
    public int hashCode() {
        return getImageId() == null ? super.hashCode() : getImageId().hashCode();
    }

    public LocalPathTranslator getLocalPathTranslator() {
        // The per-request translator wins; otherwise the static default is returned, which may
        // itself be null.
        return pathTranslator == null ? LOCAL_PATH_TRANSLATOR : pathTranslator;
    }

    public void setLocalPathTranslator(LocalPathTranslator translator) {
        this.pathTranslator = translator;
    }

    /**
     * 当imageid后面添加一段后缀, 以此来区分同一张原图的缩略图, 通过此操作去掉后缀得到原图的id
     */
    public String resolveRawImageId() {
        // Example: with afterPrefix "s", the id "a@b@thumb" gives "a@b" because the last separator
        // is used; the id "@thumb" has idx 0 and comes back unchanged, as does any id when
        // afterPrefix is empty.
        if (!TextUtils.isEmpty(afterPrefix)) {
            final int idx = getImageId().lastIndexOf(AFTERPREFIX_SEP);
            if (idx > 0) {
                return getImageId().substring(0, idx);
            }
        }
        return getImageId();
    }
}
