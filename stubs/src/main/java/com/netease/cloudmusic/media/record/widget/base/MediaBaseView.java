/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.widget.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.netease.cloudmusic.media.record.filter.base.gpuimage.GPUImageFilter;
import com.netease.cloudmusic.media.record.filter.helper.MediaFilterType;
import com.netease.cloudmusic.media.record.utils.OpenGlUtils;
import com.netease.cloudmusic.media.record.utils.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view the camera preview is drawn in. It keeps the surface, image and output sizes and the
 * current filter; no GL renderer is attached, so nothing is drawn.
 */
public abstract class MediaBaseView extends GLSurfaceView implements GLSurfaceView.Renderer {
    public enum ScaleType { FIT_XY, FIT_CENTER, CENTER_CROP, CENTER }

    protected Context mContext;
    protected GPUImageFilter filter;
    protected int textureId = OpenGlUtils.NO_TEXTURE;
    protected final FloatBuffer gLCubeBuffer;
    protected final FloatBuffer gLTextureBuffer;
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected int imageWidth;
    protected int imageHeight;
    protected int imageOutWidth;
    protected int imageOutHeight;
    protected ScaleType scaleType = ScaleType.FIT_XY;
    protected float filterLevel = 1f;

    public MediaBaseView(Context context) {
        this(context, null);
    }

    public MediaBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        gLCubeBuffer = floats(TextureRotationUtil.CUBE);
        gLTextureBuffer = floats(TextureRotationUtil.TEXTURE_NO_ROTATION);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        onFilterChanged();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    protected void onFilterChanged() {
        if (filter != null) {
            filter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
            filter.onInputSizeChanged(imageWidth, imageHeight);
        }
    }

    public void setFilter(MediaFilterType type) {
        if (filter != null) filter.setFilterLevel(filterLevel);
        onFilterChanged();
    }

    /** No GL thread runs without a renderer, so an event queued for it runs at once. */
    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }

    protected void deleteTextures() {
        textureId = OpenGlUtils.NO_TEXTURE;
    }

    protected void adjustSize(int rotation, boolean flipHorizontal, boolean flipVertical) {
        imageOutWidth = imageWidth;
        imageOutHeight = imageHeight;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }
}
