/*
 * Shows the camera preview through OpenGL, composites filters and bitmap stickers into an
 * offscreen framebuffer, then draws that image to the screen and hands it to an encoder or to
 * frame listeners. Surface callbacks drive setup in order: onSurfaceCreated chooses between the
 * native-effects pipeline (cameraBaseFilter, then neBeautyFilter on mAVHandle) and the plain
 * pipeline (cameraInputFilter); onSurfaceChanged creates the external texture, reopens the camera
 * and rebuilds framebuffers and pixel buffers; onDrawFrame runs once per frame. Camera callbacks
 * request renders, gated by the shared bCameraPause flag. Most public setters store a flag for the
 * next surface setup or forward to the native handle, the camera engine or the encoder.
 */
package com.netease.cloudmusic.media.record.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.netease.avsdk.jni.AeJniCallback;
import com.netease.avsdk.jni.AeNativeMethod;
import com.netease.cloudmusic.media.live.MediaLiveClient;
import com.netease.cloudmusic.media.record.camera.CameraEngine;
import com.netease.cloudmusic.media.record.camera.utils.CameraInfo;
import com.netease.cloudmusic.media.record.encoder.video.TextureMovieEncoder;
import com.netease.cloudmusic.media.record.filter.advanced.MediaNeBeautyFilter;
import com.netease.cloudmusic.media.record.filter.base.MediaCameraBaseFilter;
import com.netease.cloudmusic.media.record.filter.base.MediaCameraInputFilter;
import com.netease.cloudmusic.media.record.filter.base.gpuimage.GPUImageFilter;
import com.netease.cloudmusic.media.record.filter.helper.MediaCosmeticType;
import com.netease.cloudmusic.media.record.filter.helper.MediaFilterType;
import com.netease.cloudmusic.media.record.utils.FileUtils;
import com.netease.cloudmusic.media.record.utils.MediaParams;
import com.netease.cloudmusic.media.record.utils.OpenGlUtils;
import com.netease.cloudmusic.media.record.utils.Rotation;
import com.netease.cloudmusic.media.record.utils.TextureRotationUtil;
import com.netease.cloudmusic.media.record.widget.base.MediaBaseView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.netease.cloudmusic.log.Logger2;

/**
 * Inherits textureId, filter, the cube and texture coordinate buffers, the image, output and
 * surface size fields, mContext, requestRender, queueEvent, adjustSize and deleteTextures from
 * MediaBaseView; none of them are declared here.
 */
public class MediaCameraView extends MediaBaseView {

    private static final String TAG = "MediaCameraView";

    /**
     * Holds the same StickerBaseView objects that onSurfaceCreated adds to aBlendFilterList;
     * drawing and the id-based bitmap methods all go through the list.
     */
    private StickerBaseView[] aBlendFilter;
    /**
     * Static, so the list is shared by every instance. onSurfaceCreated refills it with
     * MAXBITMAP_COUNT new entries on each call, and the index-based bitmap methods below address
     * those entries.
     */
    private static ArrayList<StickerBaseView> aBlendFilterList = new ArrayList<StickerBaseView>();
    /**
     * Single animated sticker layer, recreated by each onSurfaceCreated and blended after the
     * static stickers whenever a filter is set; the animator-bitmap methods forward to it.
     */
    private MotionStickerView aBlendMotionFilter;
    private Bitmap[] animatorbitmap;
    private boolean bshowAnimatorBitmap;
    FloatBuffer gLCubeBufferAnimator;

    private CameraEngine mCamera;
    /**
     * Sized imageOutWidth × imageOutHeight × 4 bytes of RGBA by each onSurfaceChanged, so it
     * matches the offscreen framebuffer that capture reads; for example 720×1280 needs 3,686,400
     * bytes.
     */
    ByteBuffer mCaptureBuffer;
    /**
     * Each capture allocates a new bitmap here and passes it to the capture listener.
     */
    Bitmap mBitmap = null;

    /**
     * Hardware encoder fed from this view's GL context; only touched when bVideoCodecHW is set,
     * and replaced by a new instance in each onSurfaceCreated.
     */
    private TextureMovieEncoder mMovieEncoder;

    /**
     * One offscreen framebuffer and its colour texture at output size; every draw path renders
     * into it before the result is shown or handed out. A null array tells onSurfaceChanged to
     * generate names instead of deleting old ones first.
     */
    private int[] mFrameBuffersFilter;
    private int[] mFrameBufferTexturesFilter;

    /**
     * Two pixel-pack buffer names used in turn for readback; stays null unless onSurfaceChanged
     * ran with PBOs enabled on API 24 or newer.
     */
    private int[] mPixelBufferid;
    /**
     * Only element 0 of each IntBuffer receives a generated name; the buffers are pboSize ints
     * long, and mPixelBufferPw is also passed as the initial data of the second PBO.
     */
    private IntBuffer mPixelBufferPr = null;
    private IntBuffer mPixelBufferPw = null;

    /**
     * Index of the current PBO name; flips between 0 and 1 each time a frame goes to the PBO
     * listener.
     */
    private int mPboIndex;

    /**
     * Native effects handle, 0 until onSurfaceCreated creates it in the native pipeline; it is
     * kept across surfaces, and most native calls below check it first.
     */
    private long mAVHandle = 0L;

    /**
     * Coordinates for the final draw to the screen; setTextureVerticesFlip refills it every frame
     * from one of the two arrays below.
     */
    FloatBuffer mGLScreenTextureBuffer;
    /**
     * Coordinates for drawing into the offscreen framebuffer: unrotated, or mirrored horizontally
     * when flip is on.
     */
    FloatBuffer mGLEncodeTextureBuffer;
    /**
     * Four (s, t) pairs, the left and right of the top row and then of the bottom row;
     * setDisplayScreenMode rewrites them to crop or pad the image to the surface aspect.
     */
    float[] m_fScreenTextureVertices = {0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    /**
     * Same corners as the array above with the left and right s values swapped, so the screen
     * image is mirrored when flip is on.
     */
    float[] m_fScreenTextureVerticesH = {0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};

    /**
     * SDK level, compared with Build.VERSION_CODES.N (API 24) to decide whether PBOs are allowed.
     */
    private int mVersion;

    /**
     * States of the hardware recording machine in onDrawFrame: OFF has no session, ON is encoding,
     * RESUMED means the encoder was already recording when a new GL context appeared and must be
     * given that context.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;

    private File mOutputFile;
    /**
     * Requested recording state from changeRecordingState; onDrawFrame compares it with
     * mRecordingStatus to start or stop the encoder.
     */
    private boolean recordingEnabled = false;
    /**
     * Holds -1 until onSurfaceCreated sets OFF or RESUMED; both switches in onDrawFrame throw on
     * any value other than the three constants.
     */
    private int mRecordingStatus = -1;

    /**
     * Camera stage of the native pipeline; its onDrawToTexture result becomes the input of
     * neBeautyFilter.
     */
    private MediaCameraBaseFilter cameraBaseFilter;
    /**
     * Camera stage of the plain pipeline; without a filter it draws straight into the offscreen
     * framebuffer, and with one it first renders to its own texture.
     */
    private MediaCameraInputFilter cameraInputFilter;
    /**
     * Native effects stage bound to mAVHandle; it also takes raw preview bytes and returns a face
     * count. A negative texture id from onDrawFrame keeps the camera texture.
     */
    private MediaNeBeautyFilter neBeautyFilter;

    /**
     * Pass-through filter used for the final screen draw in every path, and in the native pipeline
     * without a filter to copy into the offscreen framebuffer.
     */
    private GPUImageFilter renderFilter;

    /**
     * Runs the two-argument constructor, then allocates both coordinate buffers again; the screen
     * buffer gets its data from setTextureVerticesFlip on the first frame.
     */
    public MediaCameraView(Context context) {
        this(context, null);
        recordingEnabled = false;
        mRecordingStatus = -1;

        float[] textureCords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        mGLScreenTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mGLEncodeTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLEncodeTextureBuffer.put(textureCords).position(0);
    }

    /**
     * Registers for surface callbacks and sets software encoding, centre-crop scaling and no
     * recording. The coordinate buffers are direct and in native order as GL needs, 8 floats × 4
     * bytes = 32 bytes each.
     */
    public MediaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        bVideoCodecHW = false;
        recordingEnabled = false;
        mRecordingStatus = -1;
        scaleType = MediaBaseView.ScaleType.CENTER_CROP;
        mVersion = Build.VERSION.SDK_INT;

        float[] textureCords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        mGLScreenTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mGLEncodeTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLEncodeTextureBuffer.put(textureCords).position(0);
    }

    /**
     * Called from onDrawFrame with the bitmap read back after captureFrame.
     */
    public interface OnVideoFrameBitmapCapturedListener {
        void onVideoFrameBitmapCaptured(Bitmap bitmap);
    }

    /**
     * Gets the offscreen framebuffer name each frame once more than two frames were drawn, when
     * hardware recording is off and PBO delivery does not apply.
     */
    public interface OnVideoFrameFboCapturedListener {
        void onVideoFrameFboCaptured(int fbo);
    }

    /**
     * Gets the current PBO name and the other one; the two swap roles on every call.
     */
    public interface OnVideoFramePboCapturedListener {
        void onVideoFramePboCaptured(int pboIndex,int oldPbo);
    }

    /**
     * Receives encoder output; onSurfaceCreated hands the listener to the encoder, so it must be
     * set before the surface is created.
     */
    public interface OnVideoFrameHWCapturedListener {
        void onVideoFrameHWCapturedConfig(byte[] config,int linesize);
        void onVideoFrameHWCapturedData(byte[] data,int linesize,int len);
    }

    /**
     * Called with status 0 at the end of each onSurfaceChanged that got a camera.
     */
    public interface OnSurfaceViewCreatedListener {
        void onOnSurfaceViewCreated(int status);
    }

    public interface OnFaceDetectListener {
        void onFaceDetect(int faceCount);
    }


    /**
     * onDrawFrame and changeBitrate read this each time, so it picks between the hardware encoder
     * and the native client.
     */
    public void setVideoCodecHW(boolean bVideocodecHW) {
        this.bVideoCodecHW = bVideocodecHW;
    }


    /**
     * Number of static sticker slots; setBitmap returns -1 once all five hold a bitmap.
     */
    private static final int MAXBITMAP_COUNT = 5;

    private OnVideoFrameBitmapCapturedListener mOnVideoFrameBitmapCapturedListener;
    private OnVideoFrameFboCapturedListener mOnVideoFrameFboCapturedListener;
    private OnVideoFramePboCapturedListener mOnVideoFramePboCapturedListener;
    private OnVideoFrameHWCapturedListener mOnVideoFrameHWCapturedListener;
    private OnSurfaceViewCreatedListener mOnSurfaceViewCreatedListener;

    private SurfaceTexture surfaceTexture;

    /**
     * Last exposure value read from or set on the camera; -1 means none, otherwise switchCamera
     * applies it to the new camera when it differs.
     */
    private int exposureCompensation = -1;
    private boolean neModelEnable = false;
    /**
     * One-shot request for the front camera; openCamera clears it after opening.
     */
    private boolean bDefautCmera = false;
    /**
     * Request for the native pipeline; neModelEnable turns true only if this is set and the native
     * engine starts.
     */
    private boolean useNeModel = false;
    private boolean neMosaicEnable = false;
    /**
     * onSurfaceChanged clears this below API 24, so a request made on older devices is dropped.
     */
    private boolean nPboEnable = false;
    private boolean nAutoExpo = true;
    private String nCuFilterPath = null;
    private String nCuCosmeticPath = null;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean bIsHorFlip = false;
    /**
     * Shared by both camera callbacks and onDrawFrame; while true, new frames request no render
     * and no frame goes to the PBO or FBO listener.
     */
    private boolean bCameraPause = false;
    /**
     * Frames drawn since onSurfaceChanged reset it to 0; gates delivery and capture and sets the
     * rhythm of face-count reports.
     */
    private int mCount = -1;
    /**
     * Starts at -1, so the first face count that differs from -1 is reported.
     */
    private int mFaceCount = -1;
    private int mFrameCount = 0;

    private int mAnimatorCount = 0;
    private int mAnimatorDrawCount = 0;
    private boolean isCapture = false;
    /**
     * Set by stopFilter; while true onDrawFrame returns early and onDestroy or surfaceDestroyed
     * skip a second stop. A successful openCamera clears it.
     */
    private boolean isStopRender = false;

    private boolean bVideoCodecHW = false;
    /**
     * Static, so one face listener is shared by every instance.
     */
    private static OnFaceDetectListener mFaceDetectListener;


    /**
     * Static hook called from surfaceDestroyed.
     */
    private static AeJniCallback.OnStickerRelease mOnStickerRelease = null;

    public static void setOnStickerRelease(AeJniCallback.OnStickerRelease onStickerRelease) {
        mOnStickerRelease = onStickerRelease;
    }

    /**
     * Drives rendering in the plain pipeline, where onSurfaceChanged attaches it to the
     * SurfaceTexture; the native pipeline renders from onPreviewFrameCallback instead.
     */
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (bCameraPause) {
                return;
            }
            requestRender();
        }
    };

    /**
     * Set on the camera only in the native pipeline; each preview frame feeds the native filter
     * for face counting and then requests a render.
     */
    private CameraEngine.OnPreviewFrameCallback onPreviewFrameCallback = new CameraEngine.OnPreviewFrameCallback() {

        @Override
        public void onPreviewFrameCaptured(byte[] data, int orientation) {
            if (bCameraPause) {
                return;
            }

            if (data.length == 0) {
                return;
            }
            // mFaceCount changes only inside the listener check, so without a listener it stays -1
            // and changes are not tracked.
            if (neBeautyFilter != null) {
                if (data.length > 0) {
                    int count = neBeautyFilter.onUpdataCameraData(data, orientation);
                    if (mFaceCount != count) {
                        if (mFaceDetectListener != null) {
                            Logger2.tag("mediaLivepush").log("onPreviewFrameCaptured mFaceCount  =" + mFaceCount + "count = " + count);
                            mFaceCount = count;
                            mFaceDetectListener.onFaceDetect(mFaceCount);
                        }
                    }
                    // Repeats the last count whenever mCount is a multiple of 25, e.g. at 0, 25
                    // and 50; before the first surface change mCount is -1 and -1 % 25 is -1, so
                    // nothing is sent.
                    if ((mCount % 25 == 0) && (mFaceDetectListener != null)) {
                        Logger2.tag("mediaLivepush").log("onPreviewFrameCaptured mCount  =" + mCount + "count = " + count);
                        mFaceDetectListener.onFaceDetect(mFaceCount);
                    }
                }
            }
            requestRender();
        }
    };

    /**
     * Releases any existing camera, opens a new one and sizes the pipeline to its preview; the
     * preview only starts if a SurfaceTexture already exists.
     */
    private void openCamera() {
        if (mCamera != null) {
            orientation = MediaParams.orientation;
            mCamera.releaseCamera();
            mCamera = null;
        }

        mCamera = new CameraEngine();
        Logger2.tag("mediaLivepush").log("mCamera:" + mCamera);
        if (mCamera == null) {
            return;
        }

        boolean bOpenSuc = false;
        // The front-camera request applies to this open only; later opens use the engine's default
        // choice.
        if (bDefautCmera) {
            bOpenSuc = mCamera.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
            bDefautCmera = false;
        } else {
            bOpenSuc = mCamera.openCamera();
        }
        // On failure isStopRender and the image sizes keep their old values.
        if (!bOpenSuc) {
            return;
        }

        isStopRender = false;

        if (mCamera == null) {
            return;
        }
        CameraInfo info = mCamera.getCameraInfo();
        // Portrait output swaps the preview sides, e.g. a 1280×720 preview gives imageWidth 720
        // and imageHeight 1280.
        if (MediaParams.orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageWidth = info.previewHeight;
            imageHeight = info.previewWidth;
        } else {
            imageWidth = info.previewWidth;
            imageHeight = info.previewHeight;
        }

        // Output size comes from MediaParams, as setDstVideoWxH sets it, not from the preview.
        imageOutWidth = MediaParams.videoWidth;
        imageOutHeight = MediaParams.videoHeight;

        // Only the stages of the active pipeline get the new input size and camera id.
        if (neModelEnable) {
            cameraBaseFilter.onInputSizeChanged(imageWidth, imageHeight);
            neBeautyFilter.onInputSizeChanged(imageWidth, imageHeight);
            neBeautyFilter.onUpdateCameraInfo(CameraEngine.cameraID, mCamera.mDisaplayOritation);
        } else {
            cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);
        }

        Logger2.tag("mediaLivepush").log("imageWidth:" + imageWidth + " imageHeight:" + imageHeight);

        adjustSize(info.orientation, false, true);

        // Saves the camera's exposure so switchCamera can carry it to the other camera.
        if (mCamera != null) {
            exposureCompensation = mCamera.getExposureCompensation();
        }

        // onSurfaceChanged creates the SurfaceTexture before calling this method, so on that path
        // the preview starts here.
        if (surfaceTexture != null) {
            if (mCamera != null) {
                mCamera.startPreview(surfaceTexture);
            }
        }
    }

    public void setOnSurfaceCreatedListener(OnSurfaceViewCreatedListener listener) {
        mOnSurfaceViewCreatedListener = listener;
    }

    public void setBeautyParam(int index, float value, float value2) {
        return;
    }

    /**
     * Sets the level on the current GPU filter, if any, and on the native handle as property 12.
     */
    public void setFilterLevel(float level) {
        this.filterLevel = level;
        if (filter != null) {
            filter.setFilterLevel(level);
        }
        AeNativeMethod.setProperty(mAVHandle, 12, level);
    }

    /**
     * Replaces the asset of the native layer named eff_00 with the file at path;
     * setFilter(Context, MediaFilterType) does the same from a preset.
     */
    public void setFilter(String path) {
        AeNativeMethod.replaceAsset(mAVHandle, "eff_00", path);
    }


    /**
     * Sets the strength of one makeup effect; ignored while the native handle is 0.
     */
    public void setCosmeticValue(int effectID, float level) {
        if (mAVHandle == 0)
            return;
        AeNativeMethod.setMakeupRatio(mAVHandle,effectID,level);
    }

    /**
     * Loads a motion-sticker template with the given easing mode into the native handle; ignored
     * while the handle is 0.
     */
    public void setMotionSticker(String motionStickerPath,String easeMode) {
        if(mAVHandle != 0)
            AeNativeMethod.setExtraTemplate(mAVHandle,motionStickerPath,easeMode,1,true);
    }

    /**
     * Reports whether the native pipeline is active, not whether it was requested.
     */
    public boolean getNeBeautyEnable() {
        return neModelEnable;
    }

    /**
     * Called every frame from onDrawFrame, so a flip change shows on the next frame; it reloads
     * both coordinate buffers, the screen one from the arrays setDisplayScreenMode prepares.
     */
    private void setTextureVerticesFlip(boolean bFlip) {
        if (!bFlip) {
            mGLScreenTextureBuffer.put(m_fScreenTextureVertices).position(0);

            mGLEncodeTextureBuffer.put(TextureRotationUtil.getRotation(Rotation.NORMAL, false, false)).position(0);
        } else {
            mGLScreenTextureBuffer.put(m_fScreenTextureVerticesH).position(0);

            mGLEncodeTextureBuffer.put(TextureRotationUtil.getRotation(Rotation.NORMAL, true, false)).position(0);
        }
    }

    /**
     * Arms a one-shot capture and replaces any listener from setOnVideoFrameBitmapListener; the
     * next frame with a non-zero output size and mCount above 1 reads the framebuffer, calls the
     * listener and disarms.
     */
    public void captureFrame(OnVideoFrameBitmapCapturedListener listener) {
        mOnVideoFrameBitmapCapturedListener = listener;
        isCapture = true;
    }


    /**
     * Only the plain pipeline's input filter reacts; in the native pipeline this does nothing.
     */
    public void onBeautyLevelChanged() {
        if (!neModelEnable) {
            cameraInputFilter.onBeautyLevelChanged();
        }
    }

    public float[] getNeBeautyParams() {
        if (neBeautyFilter != null)
            neBeautyFilter.getBeautyParams();
        return null;
    }

    public float[] getBeautyParams() {
        return null;
    }


    public void disableBeautyEffect() {
        if (neBeautyFilter != null)
            neBeautyFilter.autoDisableBeautyEffect();
    }

    /**
     * Releases the camera and queues filter teardown unless stopFilter already ran.
     */
    public void onDestroy() {
        Logger2.tag("mediaLivepush").log("onDestroy view" + this);
        if (!isStopRender) {
            stopFilter();
        }
    }

    /**
     * Per frame: latch the camera image, advance the recording state, render the active pipeline
     * into the offscreen framebuffer, hand the frame to the encoder or a listener, serve a pending
     * capture, then draw the framebuffer texture to the screen.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        System.currentTimeMillis();
        super.onDrawFrame(gl);

        // Nothing is drawn until onSurfaceChanged has created the SurfaceTexture.
        if (surfaceTexture == null) {
            return;
        }

        if (isStopRender) {
            return;
        }
        // Latches the newest camera frame into the external texture; its transform matrix goes to
        // the active camera stage for this frame.
        surfaceTexture.updateTexImage();
        float[] mtx = new float[16];
        surfaceTexture.getTransformMatrix(mtx);

        if (neModelEnable) {
            cameraBaseFilter.setTextureTransformMatrix(mtx);
        } else {
            cameraInputFilter.setTextureTransformMatrix(mtx);
        }

        setTextureVerticesFlip(bIsHorFlip);
        int glCameraFboID = -1;
        int outTexture = -1;
        // The recording state machine only runs for hardware encoding; software output goes
        // through the listeners below.
        if (bVideoCodecHW) {
            if (recordingEnabled) {
                switch (mRecordingStatus) {
                    case RECORDING_OFF:
                        Log.d(TAG, "START recording"+","+"w="+MediaParams.videoWidth+"h="+MediaParams.videoHeight+"bitrates"+MediaParams.videoBitrate);
                        // start recording
                        mMovieEncoder.setFilter(filter);
                        // The encoder receives this thread's current EGL context so it can share
                        // the textures drawn here.
                        mMovieEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                                mOutputFile, MediaParams.videoWidth, MediaParams.videoHeight, MediaParams.videoBitrate, EGL14.eglGetCurrentContext()));
                        mRecordingStatus = RECORDING_ON;
                        break;
                    case RECORDING_RESUMED:
                        Log.d(TAG, "RESUME recording");
                        // A new GL context replaced the one the encoder was sharing; it must
                        // switch before it uses textures from this context.
                        mMovieEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                        mRecordingStatus = RECORDING_ON;
                        break;
                    case RECORDING_ON:
                        break;
                    default:
                        throw new RuntimeException("unknown status " + mRecordingStatus);
                }
            } else {
                switch (mRecordingStatus) {
                    case RECORDING_ON:
                    case RECORDING_RESUMED:
                        // stop recording
                        Log.d(TAG, "STOP recording");
                        // Stopping happens on the first frame after recordingEnabled turns false.
                        mMovieEncoder.stopRecording();
                        mRecordingStatus = RECORDING_OFF;
                        break;
                    case RECORDING_OFF:
                        break;
                    default:
                        throw new RuntimeException("unknown status " + mRecordingStatus);
                }
            }
        }


        // Native pipeline: the camera stage renders first, then the native effect may replace its
        // output texture.
        if (neModelEnable) {
            int cameraTextureId = cameraBaseFilter.onDrawToTexture(textureId, gLCubeBuffer, gLTextureBuffer);
            if (neModelEnable) {
                int neTxtururId = -1;
                neTxtururId = neBeautyFilter.onDrawFrame(cameraTextureId);
                // A negative id keeps the camera stage's texture, so a frame still shows if the
                // effect yields nothing.
                if ( neTxtururId >= 0 ) {
                    cameraTextureId = neTxtururId;
                }
            }

            // Without a filter, renderFilter copies the texture into the offscreen framebuffer at
            // output size, using the encode coordinates that carry the flip.
            if (filter == null) {
                GLES20.glViewport(0, 0, imageOutWidth, imageOutHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffersFilter[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, mFrameBufferTexturesFilter[0], 0);
                GLES20.glClearColor(0, 0, 0, 0);
                renderFilter.onDrawFrame(cameraTextureId, gLCubeBuffer, mGLEncodeTextureBuffer);
                outTexture = mFrameBufferTexturesFilter[0];
                // The encoder is given textureId, the camera's external texture, in this branch,
                // while the filtered branches give it the framebuffer texture.
                if(bVideoCodecHW)
                    mMovieEncoder.setTextureId(textureId);

                glCameraFboID = mFrameBuffersFilter[0];

            } else {

                // With a filter, the filter draws first and the stickers are blended on top within
                // the same framebuffer.
                GLES20.glViewport(0, 0, imageOutWidth, imageOutHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffersFilter[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, mFrameBufferTexturesFilter[0], 0);
                GLES20.glClearColor(0, 0, 0, 0);
                filter.onDrawFrame(cameraTextureId, gLCubeBuffer, mGLEncodeTextureBuffer);

                // Premultiplied-alpha blending: result = source + destination × (1 − source
                // alpha); a sticker pixel with alpha 0.25 keeps 75% of the image under it.
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                // Every slot in the shared list gets an onDraw call each frame, five after
                // onSurfaceCreated.
                for (int i = 0; i < aBlendFilterList.size(); i++) {
                    aBlendFilterList.get(i).onDraw(cameraTextureId, null, gLTextureBuffer);
                }

                aBlendMotionFilter.onDraw(cameraTextureId, null, gLTextureBuffer);
                // Blending is switched off again so the later copy to the screen overwrites.
                GLES20.glDisable(GLES20.GL_BLEND);
                outTexture = mFrameBufferTexturesFilter[0];
                if(bVideoCodecHW) {
                    mMovieEncoder.setFilter(filter);
                    mMovieEncoder.setTextureId(outTexture);
                }
                glCameraFboID = mFrameBuffersFilter[0];
            }
        } else {
            // Plain pipeline without a filter: the input filter draws the camera texture straight
            // into the offscreen framebuffer.
            if (filter == null) {
                GLES20.glViewport(0, 0, imageOutWidth, imageOutHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffersFilter[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, mFrameBufferTexturesFilter[0], 0);
                GLES20.glClearColor(0, 0, 0, 0);
                cameraInputFilter.onDrawFrame(textureId, gLCubeBuffer, mGLEncodeTextureBuffer);
                outTexture = mFrameBufferTexturesFilter[0];
                if(bVideoCodecHW) {
                    mMovieEncoder.setTextureId(textureId);
                }
                glCameraFboID = mFrameBuffersFilter[0];

            } else {
                // With a filter, the camera stage renders to its own texture first, and that
                // texture becomes the filter's input.
                int cameraTextureId = cameraInputFilter.onDrawToTexture(textureId, gLCubeBuffer, gLTextureBuffer);

                GLES20.glViewport(0, 0, imageOutWidth, imageOutHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffersFilter[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, mFrameBufferTexturesFilter[0], 0);
                GLES20.glClearColor(0, 0, 0, 0);
                filter.onDrawFrame(cameraTextureId, gLCubeBuffer, mGLEncodeTextureBuffer);

                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                for (int i = 0; i < aBlendFilterList.size(); i++) {
                    aBlendFilterList.get(i).onDraw(cameraTextureId, null, gLTextureBuffer);
                }

                aBlendMotionFilter.onDraw(cameraTextureId, null, gLTextureBuffer);
                GLES20.glDisable(GLES20.GL_BLEND);
                outTexture = mFrameBufferTexturesFilter[0];
                if(bVideoCodecHW) {
                    mMovieEncoder.setFilter(filter);
                    mMovieEncoder.setTextureId(outTexture);
                }
                glCameraFboID = mFrameBuffersFilter[0] ;
            }
        }

        // Counted before the checks below, so on the first frame after onSurfaceChanged mCount is
        // 1.
        mCount++;
        // While hardware recording, the encoder takes the frame and neither frame listener is
        // called.
        if(( bVideoCodecHW )&&(recordingEnabled)){
            mMovieEncoder.frameAvailable(surfaceTexture);
        } else{
             // The first two frames after a surface change are skipped: mCount 1 and 2 fail, and
             // delivery starts at 3.
             if ((mOnVideoFramePboCapturedListener != null)
                     && (!bCameraPause)
                     && (mCount > 2)
                     && (nPboEnable)
                     && (mPixelBufferid != null)) {
                // With mPboIndex 0 the listener gets (id[0], id[1]) and the index becomes 1; the
                // next frame gets (id[1], id[0]).
                mOnVideoFramePboCapturedListener.onVideoFramePboCaptured(mPixelBufferid[mPboIndex], mPixelBufferid[(mPboIndex + 1) % 2]);
                mPboIndex = (mPboIndex + 1) % 2;
            } else if ((mOnVideoFrameFboCapturedListener != null)
                    && (!bCameraPause)
                    && (mCount > 2)) {
                mOnVideoFrameFboCapturedListener.onVideoFrameFboCaptured(glCameraFboID);
            }
        }

        // Capture waits for mCount above 1, so the earliest frame read is the second after a
        // surface change.
        if ((isCapture) && (imageOutWidth > 0) && (imageOutHeight > 0) && mCount > 1) {
            mBitmap = Bitmap.createBitmap(imageOutWidth, imageOutHeight, Bitmap.Config.ARGB_8888);
            // Rewinding lets glReadPixels fill the buffer from the start on every capture.
            mCaptureBuffer.rewind();
            // Rebinds the offscreen framebuffer so the read takes the composited image, not
            // whatever the stages left bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glCameraFboID);
            GLES20.glReadPixels(0, 0, imageOutWidth, imageOutHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mCaptureBuffer);
            // Rows are copied in GL's bottom-first order without reordering.
            mBitmap.copyPixelsFromBuffer(mCaptureBuffer);
            if (mOnVideoFrameBitmapCapturedListener != null) {
                mOnVideoFrameBitmapCapturedListener.onVideoFrameBitmapCaptured(mBitmap);
            }
            isCapture = false;
        }

        // Back to the default framebuffer at surface size; renderFilter draws the output texture
        // using the crop coordinates.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        renderFilter.onDrawFrame(outTexture, gLCubeBuffer, mGLScreenTextureBuffer);
    }

    /**
     * After the base class swaps filters, the active camera stage gets the display size and its
     * framebuffer at input size again, and renderFilter the display size.
     */
    @Override
    protected void onFilterChanged() {
        super.onFilterChanged();
        if (!neModelEnable) {
            cameraInputFilter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
            cameraInputFilter.initCameraFrameBuffer(imageWidth, imageHeight);
        } else {
            cameraBaseFilter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
            cameraBaseFilter.initCameraFrameBuffer(imageWidth, imageHeight);
        }
        renderFilter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
    }

    /**
     * Rebuilds everything that depends on the surface or output size: external texture, filters,
     * camera, framebuffer, PBOs, crop coordinates and capture buffer.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        super.onSurfaceChanged(gl10, width, height);

        Logger2.tag("mediaLivepush").log("onSurfaceChanged width:" + width + " height:" + height
                + "gl:" + gl10 + "mContext:" + mContext + "textureId" + textureId
                + "mAVHandle" + mAVHandle
        );
        // surfaceDestroyed sets textureId to -1, so a new external texture and SurfaceTexture are
        // made after it; otherwise both are kept.
        if (textureId == -1) {
            textureId = OpenGlUtils.getExternalOESTextureID();
            if (textureId != -1) {
                surfaceTexture = new SurfaceTexture(textureId);
                // Only the plain pipeline renders on frame-available; the native one renders from
                // the preview callback.
                if (!neModelEnable) {
                    if(!neModelEnable)
                    surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);

                }
            }
        }

        if (!renderFilter.isInitialized()) {
            renderFilter.init();
        }

        // neBeautyFilter.init runs on every surface change, whether or not it was already
        // initialized.
        if (neModelEnable) {
            if (!neBeautyFilter.isInitialized()) {
                neBeautyFilter.init();
            } else {
                neBeautyFilter.init();
            }

            if (!cameraBaseFilter.isInitialized()) {
                cameraBaseFilter.init();
            }

        } else {
            if (!cameraInputFilter.isInitialized()) {
                cameraInputFilter.init();
            }
        }
        // Pausing first makes both camera callbacks drop frames while the camera reopens and
        // buffers are rebuilt; the orientation check at the end decides whether to resume.
        pauseCamera();
        openCamera();

        if (mCamera == null) {
            stopFilter();
            return;
        }

        // The preview callback is attached only in the native pipeline, where face counting needs
        // the raw bytes.
        if (neModelEnable) {
            if (mCamera != null) {
                mCamera.setOnPreviewFrameCallback(onPreviewFrameCallback);
            }
        }

        renderFilter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
        renderFilter.onInputSizeChanged(imageWidth, imageHeight);

        if (!neModelEnable) {
            cameraInputFilter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
            cameraInputFilter.initCameraFrameBuffer(imageWidth, imageHeight);
        } else {
            cameraBaseFilter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
            cameraBaseFilter.initCameraFrameBuffer(imageWidth, imageHeight);
            if (neModelEnable) {
                neBeautyFilter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
            }
        }

        // Names from an earlier call in the same context are deleted before new ones are
        // generated, so resizes do not pile up framebuffers.
        if (mFrameBuffersFilter == null) {
            mFrameBuffersFilter = new int[1];
            mFrameBufferTexturesFilter = new int[1];
        } else {
            GLES20.glDeleteFramebuffers(1, mFrameBuffersFilter, 0);
            GLES20.glDeleteTextures(1, mFrameBufferTexturesFilter, 0);
        }

        Log.e(TAG,"onSurfaceChanged nPboEnable="+nPboEnable);


        // PBOs need OpenGL ES 3 pixel-pack buffers, so they are set up only on API 24 or newer;
        // elsewhere nPboEnable is cleared.
        if (nPboEnable && (mVersion >= Build.VERSION_CODES.N)) {
            // Four bytes per RGBA pixel, e.g. 720×1280 gives 3,686,400.
            int pboSize = imageOutWidth * imageOutHeight * 4;
            if (mPixelBufferid == null)
                mPixelBufferid = new int[2];
            Logger2.tag("mediaLivepush").log("onSurfaceChanged mPixelBufferPr:" + mPixelBufferPr + "mPixelBufferPw" + mPixelBufferPw);
            // Names are generated once per view; later surface changes only reallocate storage at
            // the new size.
            if (mPixelBufferPr == null) {
                mPixelBufferPr = IntBuffer.allocate(pboSize);
                GLES30.glGenBuffers(1, mPixelBufferPr);
                mPixelBufferid[0] = mPixelBufferPr.get(0);
            }
            if (mPixelBufferPr != null) {
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPixelBufferid[0]);
                // Allocates storage without data; the buffer is filled by readback later.
                GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pboSize, null, GLES30.GL_STREAM_DRAW);
                Logger2.tag("mediaLivepush").log("onSurfaceChanged mPixelBufferPr:" + mPixelBufferid[0]);
            }
            if (mPixelBufferPw == null) {
                mPixelBufferPw = IntBuffer.allocate(pboSize);
                GLES30.glGenBuffers(1, mPixelBufferPw);
                mPixelBufferid[1] = mPixelBufferPw.get(0);
            }
            if (mPixelBufferPw != null) {
                GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPixelBufferid[1]);
                GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pboSize, mPixelBufferPw, GLES30.GL_STREAM_DRAW);
                Logger2.tag("mediaLivepush").log("onSurfaceChanged mPixelBufferPw:" + mPixelBufferid[1]);
            }
        } else {
                nPboEnable = false;
        }

        // The colour texture is allocated at output size with no data, so imageOutWidth and
        // imageOutHeight from openCamera must already be set.
        GLES20.glGenFramebuffers(1, mFrameBuffersFilter, 0);
        GLES20.glGenTextures(1, mFrameBufferTexturesFilter, 0);
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, mFrameBufferTexturesFilter[0]);
        GLES20.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, imageOutWidth, imageOutHeight,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffersFilter[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFrameBufferTexturesFilter[0], 0);
        // Unbinding leaves the default framebuffer and no texture bound for later GL work.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


        // Mode 0 crops the output to the surface aspect.
        setDisplayScreenMode(0);
        // Restarts the frame count that gates delivery, capture and face reports.
        mCount = 0;
        mCaptureBuffer = ByteBuffer.allocate(imageOutWidth * imageOutHeight * 4);

        if (mOnSurfaceViewCreatedListener != null) {
            mOnSurfaceViewCreatedListener.onOnSurfaceViewCreated(0);
        }
        Log.e(TAG,"imageWidth="+imageWidth+" imageHeight="+imageHeight);
        Log.e(TAG,"surfaceWidth="+surfaceWidth+" surfaceHeight="+surfaceHeight);
        Log.e(TAG,"imageOutWidth="+imageOutWidth+" imageOutHeight="+imageOutHeight);

        // A 720×1280 output counts as portrait; if the screen is landscape the camera stays paused
        // and frames stop until something resumes it.
        int videocameraOritation = imageOutWidth > imageOutHeight ? Configuration.ORIENTATION_LANDSCAPE: Configuration.ORIENTATION_PORTRAIT;
        int screenOritation = getResources().getConfiguration().orientation;
        Logger2.tag("mediaLivepush").log("video orientation "+videocameraOritation+" screen orientation:"+screenOritation);
        if(videocameraOritation != screenOritation)
            pauseCamera();
        else{
            resumeCamera();
        }
        // The mosaic setting is stored, so it is reapplied to the native layer after each surface
        // change.
        if(neModelEnable)
            setMosaicEffectEable(neMosaicEnable);
    }

    /**
     * Decides which pipeline this GL context uses and builds the objects that do not depend on
     * size: filters, native handle, stickers and encoder.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        super.onSurfaceCreated(gl10, eglConfig);

        Logger2.tag("mediaLivepush").log("onSurfaceCreated mContext:" + mContext + "mAVHandle" + mAVHandle);
        // The licence check runs only while the native pipeline is off; once it turns on, later
        // surfaces keep it without checking again.
        if (!neModelEnable)
            checkNeLicence();

        if (renderFilter == null) {
            renderFilter = new GPUImageFilter();
        }

        // The native handle is created only once per view and then reused.
        if (neModelEnable) {
            if (mAVHandle == 0) {
                mAVHandle = AeNativeMethod.createTLHandle();
            }
            if (cameraBaseFilter == null) {
                cameraBaseFilter = new MediaCameraBaseFilter();
            }
            if (neBeautyFilter == null) {
                neBeautyFilter = new MediaNeBeautyFilter(mContext, mAVHandle);
            }

        } else {
            if (cameraInputFilter == null) {
                cameraInputFilter = new MediaCameraInputFilter();
            }
        }

        // A new GL context invalidates the previous framebuffer names, so none are deleted later.
        mFrameBuffersFilter = null;
        // Each new context gets five fresh sticker slots; bitmaps set before are gone, and because
        // the list is static, other instances see the new entries too.
        aBlendFilter = new StickerBaseView[MAXBITMAP_COUNT];
        aBlendFilterList.clear();
        for (int i = 0; i < MAXBITMAP_COUNT; i++) {
            aBlendFilter[i] = new StickerBaseView();
            aBlendFilterList.add(aBlendFilter[i]);
        }
        aBlendMotionFilter = new MotionStickerView();

        mMovieEncoder = new TextureMovieEncoder();

        // If the encoder reports it is still recording, the next frame hands it the new context
        // instead of starting a session.
        recordingEnabled = mMovieEncoder.isRecording();
        if (recordingEnabled) {
            mRecordingStatus = RECORDING_RESUMED;
        } else {
            mRecordingStatus = RECORDING_OFF;
        }
        mMovieEncoder.setOnVideoFrameHWListener(mOnVideoFrameHWCapturedListener);
        mOutputFile = new File("/sdcard/cloudmusichw.mp4");

        // Resets the face count so the first count in this context is reported.
        mFaceCount = -1;
        if(neModelEnable)
            setMosaicEffectEable(neMosaicEnable);
    }

    public void setContext(Context context) {
        MediaParams.context = context;
    }

    public void startPreview() {
        if (mCamera == null) {
            return;
        }
        mCamera.startPreview();
    }

    public void stopPreview() {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
    }

    /**
     * Marks rendering stopped, releases the camera at once, and queues destruction of the filters
     * and SurfaceTexture to the GL thread, where their GL objects live.
     */
    public void stopFilter() {
        isStopRender = true;
        if (mCamera != null) {
            mCamera.releaseCamera();
            mCamera = null;
        }
        queueEvent(new Runnable() {

            @Override
            public void run() {
                Log.e(TAG, "filter destroy()");
                if (neBeautyFilter != null) {
                    neBeautyFilter.destroy();
                }

                if (cameraInputFilter != null) {
                    cameraInputFilter.destroy();
                }

                if (cameraBaseFilter != null) {
                    cameraBaseFilter.destroy();
                }

                if (renderFilter != null) {
                    renderFilter.destroy();
                }

                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
            }
        });
        // deleteTextures runs right away on the calling thread, before the queued task.
        deleteTextures();
    }

    /**
     * Fills both screen coordinate arrays: mode 0 crops the source to the surface aspect, mode 1
     * widens the window past the source to fit all of it, other modes show the source as it is.
     */
    public void setDisplayScreenMode(int model) {
        int workWidth = this.surfaceWidth;
        int workHeight = this.surfaceHeight;
        int srcWidth = this.imageWidth;
        int srcHeight = this.imageHeight;

        // Any zero size ends the call with the arrays unchanged, which also avoids dividing by
        // zero.
        if ((workWidth == 0) || (workHeight == 0) || (srcWidth == 0) || (srcHeight == 0)) return;

        float fClipWidth = (float) srcWidth;
        float fClipHeight = (float) srcHeight;

        switch (model) {
            case 0: {
                // Source 720×1280 on a 1080×2160 surface: 1280×1080 = 1,382,400 ≤ 720×2160 =
                // 1,555,200, so the source is relatively wider and its width is cut.
                if (srcHeight * workWidth <= srcWidth * workHeight) {

                    // Integer division happens before the cast: 1,382,400 / 2160 = 640, so
                    // fClipWidth is 640.0.
                    fClipWidth = (float) ((srcHeight * workWidth) / workHeight);
                } else {
                    fClipHeight = (float) ((srcWidth * workHeight) / workWidth);
                }


                // With clip 640 of 720, s runs from 80/2/720 ≈ 0.056 to 0.056 + 0.889 ≈ 0.944, and
                // t spans the full 0 to 1.
                float fStartX = (srcWidth - fClipWidth) / 2f / (float) srcWidth;
                float fStartY = (srcHeight - fClipHeight) / 2f / (float) srcHeight;
                float fEndX = fClipWidth / (float) srcWidth;
                float fEndY = fClipHeight / (float) srcHeight;

                m_fScreenTextureVertices[0] = fStartX;
                m_fScreenTextureVertices[1] = fStartY + fEndY;

                m_fScreenTextureVertices[2] = fStartX + fEndX;
                m_fScreenTextureVertices[3] = fStartY + fEndY;

                m_fScreenTextureVertices[4] = fStartX;
                m_fScreenTextureVertices[5] = fStartY;

                m_fScreenTextureVertices[6] = fStartX + fEndX;
                m_fScreenTextureVertices[7] = fStartY;

                // Only the plain array is pushed here; setTextureVerticesFlip picks the mirrored
                // one per frame when flip is on.
                mGLScreenTextureBuffer.put(m_fScreenTextureVertices).position(0);

                m_fScreenTextureVerticesH[0] = fStartX + fEndX;
                m_fScreenTextureVerticesH[1] = fStartY + fEndY;

                m_fScreenTextureVerticesH[2] = fStartX;
                m_fScreenTextureVerticesH[3] = fStartY + fEndY;

                m_fScreenTextureVerticesH[4] = fStartX + fEndX;
                m_fScreenTextureVerticesH[5] = fStartY;

                m_fScreenTextureVerticesH[6] = fStartX;
                m_fScreenTextureVerticesH[7] = fStartY;
            }
            break;
            case 1: {
                // Same 720×1280 source on 1080×2160: the test fails, so fClipHeight =
                // 720×2160/1080 = 1440, giving t from −0.0625 to 1.0625; coordinates past 0 and 1
                // sample the clamped edge of the framebuffer texture.
                if (srcHeight * workWidth >= srcWidth * workHeight) {

                    fClipWidth = (float) ((srcHeight * workWidth) / workHeight);
                } else {
                    fClipHeight = (float) ((srcWidth * workHeight) / workWidth);
                }
                float fStartX = (srcWidth - fClipWidth) / 2f / (float) srcWidth;
                float fStartY = (srcHeight - fClipHeight) / 2f / (float) srcHeight;
                float fEndX = fClipWidth / (float) srcWidth;
                float fEndY = fClipHeight / (float) srcHeight;

                m_fScreenTextureVertices[0] = fStartX;
                m_fScreenTextureVertices[1] = fStartY + fEndY;

                m_fScreenTextureVertices[2] = fStartX + fEndX;
                m_fScreenTextureVertices[3] = fStartY + fEndY;

                m_fScreenTextureVertices[4] = fStartX;
                m_fScreenTextureVertices[5] = fStartY;

                m_fScreenTextureVertices[6] = fStartX + fEndX;
                m_fScreenTextureVertices[7] = fStartY;

                mGLScreenTextureBuffer.put(m_fScreenTextureVertices).position(0);

                m_fScreenTextureVerticesH[0] = fStartX + fEndX;
                m_fScreenTextureVerticesH[1] = fStartY + fEndY;

                m_fScreenTextureVerticesH[2] = fStartX;
                m_fScreenTextureVerticesH[3] = fStartY + fEndY;

                m_fScreenTextureVerticesH[4] = fStartX + fEndX;
                m_fScreenTextureVerticesH[5] = fStartY;

                m_fScreenTextureVerticesH[6] = fStartX;
                m_fScreenTextureVerticesH[7] = fStartY;
            }
            break;
            default: {
                // Other modes show the whole source image without clipping.
                float fStartX = (srcWidth - fClipWidth) / 2f / (float) srcWidth;
                float fStartY = (srcHeight - fClipHeight) / 2f / (float) srcHeight;
                float fEndX = fClipWidth / (float) srcWidth;
                float fEndY = fClipHeight / (float) srcHeight;

                m_fScreenTextureVertices[0] = fStartX;
                m_fScreenTextureVertices[1] = fStartY + fEndY;

                m_fScreenTextureVertices[2] = fStartX + fEndX;
                m_fScreenTextureVertices[3] = fStartY + fEndY;

                m_fScreenTextureVertices[4] = fStartX;
                m_fScreenTextureVertices[5] = fStartY;

                m_fScreenTextureVertices[6] = fStartX + fEndX;
                m_fScreenTextureVertices[7] = fStartY;

                mGLScreenTextureBuffer.put(m_fScreenTextureVertices).position(0);

                m_fScreenTextureVerticesH[0] = fStartX + fEndX;
                m_fScreenTextureVerticesH[1] = fStartY + fEndY;

                m_fScreenTextureVerticesH[2] = fStartX;
                m_fScreenTextureVerticesH[3] = fStartY + fEndY;

                m_fScreenTextureVerticesH[4] = fStartX + fEndX;
                m_fScreenTextureVerticesH[5] = fStartY;

                m_fScreenTextureVerticesH[6] = fStartX;
                m_fScreenTextureVerticesH[7] = fStartY;
            }
            break;
        }
    }

    /**
     * Tells the sticker hook, stops rendering unless already stopped, and destroys the native
     * effect stage.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.surfaceDestroyed(surfaceHolder);
        Logger2.tag("mediaLivepush").log("surfaceDestroyed mContext:" + mContext);
        // Forces onSurfaceChanged to create a new external texture and SurfaceTexture.
        textureId = -1;
        if (mOnStickerRelease != null) {
            mOnStickerRelease.onStickerRelease();
        }

        if (!isStopRender) {
            stopFilter();
        }
        if (neModelEnable) {
            neBeautyFilter.destroy();
        }
    }

    /**
     * The motion-sticker methods below forward to aBlendMotionFilter, so they need
     * onSurfaceCreated to have run.
     */
    public int hideAnimatorBitmap() {
        aBlendMotionFilter.hideBitmap();
        return 0;
    }

    /**
     * Returns its argument and changes nothing.
     */
    public int setAnimatorBitmapFPS(int count) {
        return count;
    }

    public int setAnimatorBitmapRect(float hOffset, float vOffset, float hScale, float vScale) {
        aBlendMotionFilter.setBitmapRect(hOffset, vOffset, hScale, vScale);
        return 0;
    }

    public int showAnimatorBitmap() {
        aBlendMotionFilter.showBitmap();
        return 0;
    }

    public int deleteAnimatorBitmap() {
        aBlendMotionFilter.deleteAnimatorBitmap();
        return 0;
    }

    /**
     * Returns mAnimatorCount, which no method of this class assigns, so it stays 0.
     */
    public int setAnimatorBitmap(Bitmap bitmap) {
        aBlendMotionFilter.setAnimatorBitmap(bitmap);
        return mAnimatorCount;
    }

    /**
     * Slot ids come from setBitmap; negative ids are returned as given, and ids of 5 or more throw
     * IndexOutOfBoundsException from the list.
     */
    public int setBitmapRect(int id, float left, float top, float right, float bottom) {
        int index = id;
        if (index < 0) {
            return index;
        }
        aBlendFilterList.get(index).setBitmapRect(index, left, top, right, bottom);
        return index;
    }

    /**
     * Hides and clears all five slots, so setBitmap can hand out ids from 0 again.
     */
    public int deleteAllBitmap() {
        for (int i = 0; i < MAXBITMAP_COUNT; i++) {
            hideBitmap(i);
            deleteBitmap(i);
        }
        return 0;
    }

    /**
     * Returns 0 on success, unlike hideBitmap and showBitmap, which return the id.
     */
    public int deleteBitmap(int id) {
        int index = id;
        if (index < 0) {
            return index;
        }
        aBlendFilterList.get(index).unsetBitmap();
        return 0;
    }

    /**
     * Visibility only; the bitmap stays in the slot and keeps it taken.
     */
    public int hideBitmap(int id) {
        int index = id;
        if (index < 0) {
            return index;
        }
        aBlendFilterList.get(index).hideBitmap();
        return index;
    }

    public int showBitmap(int id) {
        int index = id;
        if (index < 0) {
            return index;
        }
        aBlendFilterList.get(index).showBitmap();
        return index;
    }

    /**
     * Puts the bitmap in the lowest free slot and returns that id; with slots 0 and 1 taken it
     * returns 2. Null or all five taken gives -1.
     */
    public int setBitmap(Bitmap bitmap) {
        int index = 0;
        if (bitmap == null) {
            return -1;
        }
        for (index = 0; index < MAXBITMAP_COUNT; index++) {
            if (!aBlendFilterList.get(index).isSetBitmap()) {
                break;
            }
        }
        if (index >= MAXBITMAP_COUNT) {
            return -1;
        }
        aBlendFilterList.get(index).setBitmap(bitmap);
        return index;
    }

    /**
     * Switches the camera, reapplies the saved exposure if the new camera differs, and resizes the
     * active pipeline.
     */
    public void switchCamera() {
        if (mCamera == null) {
            return;
        }
        mCamera.switchCamera();
        int exposure = -1;
        // -1 means no saved value; otherwise the saved value is applied only if the new camera
        // reports a different one.
        if (exposureCompensation != -1 && (exposureCompensation != (exposure = getExposureCompensation()))) {
            setExposureCompensation(exposureCompensation);
        }

        if (mCamera == null) {
            return;
        }
        CameraInfo info = mCamera.getCameraInfo();

        // Unlike openCamera, the sides swap here by sensor orientation: 90 or 270 degrees turns a
        // 1280×720 preview into 720×1280.
        if ((info.orientation == 90 || info.orientation == 270)) {
            imageWidth = info.previewHeight;
            imageHeight = info.previewWidth;
        } else {
            imageWidth = info.previewWidth;
            imageHeight = info.previewHeight;
        }
        if (neModelEnable) {
            cameraBaseFilter.onInputSizeChanged(imageWidth, imageHeight);
            neBeautyFilter.onInputSizeChanged(imageWidth, imageHeight);
            neBeautyFilter.onUpdateCameraInfo(CameraEngine.cameraID, mCamera.mDisaplayOritation);

        } else {
            cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);
        }
    }

    /**
     * Read by onDrawFrame on each frame, so the change applies from the next frame.
     */
    public void setHorizontalFlip(boolean bFlip) {
        bIsHorFlip = bFlip;
    }

    public boolean getHorizontalFlip() {
        return bIsHorFlip;
    }

    /**
     * Both camera callbacks and frame delivery check this flag; the camera itself keeps running.
     */
    public void pauseCamera() {
        bCameraPause = true;
    }

    public void resumeCamera() {
        bCameraPause = false;
    }

    /**
     * The exposure getters return 0 while no camera is open.
     */
    public int getMaxExposureCompensation() {
        if (mCamera == null)
            return 0;
        return mCamera.getMaxExposureCompensation();
    }

    public int getMinExposureCompensation() {
        if (mCamera == null)
            return 0;
        return mCamera.getMinExposureCompensation();
    }

    public int getExposureCompensation() {
        if (mCamera == null)
            return 0;
        return mCamera.getExposureCompensation();
    }


    /**
     * Saves the value so switchCamera can reapply it; without a camera the value is not saved.
     */
    public void setExposureCompensation(int value) {
        if (mCamera == null)
            return;
        exposureCompensation = value;
        mCamera.setExposureCompensation(value);
    }

    public void setZoomRatio(int value) {
        if (mCamera != null) {
            mCamera.setZoomRatio(value);
        }
    }

    public void focusOnRect(Rect screenRect, Rect previewRect) {
        if (mCamera != null) {
            mCamera.focusOnRect(screenRect, previewRect);
        }
    }

    public void setNeBeautyParam(int id, float value) {
        if (neBeautyFilter != null)
            neBeautyFilter.setBeautyParam(id, value);
    }

    /**
     * Takes effect only at the next onSurfaceCreated with the native pipeline off, when
     * checkNeLicence reads it.
     */
    public void setNeBeautyEnable(boolean bEnable) {
        Logger2.tag("mediaLivepush").log("setNeBeautyEnable useNeModel：" + useNeModel + " use:" + bEnable);
        useNeModel = bEnable;
    }

    public void setAutoExpoEnable(boolean bEnable) {
        Logger2.tag("mediaLivepush").log("setAutoExpoEnable:" + bEnable);
        nAutoExpo = bEnable;
    }

    /**
     * Read in onSurfaceChanged, so it must be set before the surface is sized.
     */
    public void setPboEnable(boolean bEnable) {
        Logger2.tag("mediaLivepush").log("setPboEable:" + bEnable);
        nPboEnable = bEnable;
    }

    /**
     * Copies models and the beauty, filter and cosmetic assets, loads the native library,
     * registers the callback and starts the engine with the licence file. The native pipeline
     * turns on only if the start returns 0 and useNeModel is set.
     */
    public boolean checkNeLicence() {
        neModelEnable = false;
        FileUtils.copyModelFiles(mContext);
        FileUtils.copyAllFiles(mContext, "beauty");
        FileUtils.copyAllFiles(mContext, "filter");
        FileUtils.copyAllFiles(mContext, "cosmetic");
        AeNativeMethod.loadLibrary(mContext);
        AeNativeMethod.setCallback(AeJniCallback.getInstance());
        if (AeNativeMethod.startEngine(mContext, FileUtils.getFilePath(mContext, "netease.lic"), true) == 0) {
            if (useNeModel) {
                neModelEnable = true;
            } else {
                neModelEnable = false;
            }
        } else {
            neModelEnable = false;
        }
        Logger2.tag("mediaLivepush").log("check ne license " + neModelEnable + " useNeModel:" + useNeModel);
        return neModelEnable;
    }

    public void setDefaultFrontCamera(boolean bEnable) {
        bDefautCmera = bEnable;
    }

    @Override
    public void setFilter(MediaFilterType type) {
        super.setFilter(type);
    }

    /**
     * Tells the camera engine at once; the encoder starts or stops on the next frame in hardware
     * mode.
     */
    public void changeRecordingState(boolean isRecording) {
        if (mCamera != null)
            mCamera.changeRecordingState(isRecording);
        Logger2.tag("mediaLivepush").log("changeRecordingState "+isRecording);
        recordingEnabled = isRecording;
    }

    public void setDstVideoWxH(int width,int height){
        // Round both sides up to a multiple of 16
        int w = (width + 15) / 16 * 16;
        int h = (height + 15) / 16 * 16;
        MediaParams.videoWidth = w;
        MediaParams.videoHeight = h;
        MediaLiveClient.setDstVideoWxH(w,h);
        // Orientation is taken from the rounded size and read by openCamera when it sizes the
        // image.
        MediaParams.orientation = w > h ?Configuration.ORIENTATION_LANDSCAPE: Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Hardware mode changes the encoder's bitrate; software mode changes the native client's, and
     * only if its edit context is not 0.
     */
    public void changeBitrate(int bitrate){
        if(bVideoCodecHW)
            mMovieEncoder.changeBitrate(bitrate);
        else{
            if(0 == MediaLiveClient.getMediaEditContext())
                return;
            MediaLiveClient.nativeChangeBitrate(bitrate);
        }
    }

    /**
     * Stores the flag so surface setup can reapply it, and toggles effect 6 on the native layer
     * named cam_00.
     */
    public void setMosaicEffectEable(boolean bEnable){
        Logger2.tag("mediaLivepush").log("setEffectEable:"+bEnable+"mAVHandle = "+mAVHandle);
        neMosaicEnable = bEnable;
        AeNativeMethod.setLayerEffectEnable(mAVHandle,"cam_00",6,bEnable);
    }

    /**
     * The listener is given to the encoder in onSurfaceCreated, so setting it later affects only
     * the next surface.
     */
    public void setOnVideoFrameHWListener(OnVideoFrameHWCapturedListener listener){
        mOnVideoFrameHWCapturedListener = listener;
    }

    public void setOnVideoFrameBitmapListener(OnVideoFrameBitmapCapturedListener listener) {
        mOnVideoFrameBitmapCapturedListener = listener;
    }

    public void setOnVideoFrameFboListener(OnVideoFrameFboCapturedListener listener){
        mOnVideoFrameFboCapturedListener = listener;
    }

    public void setOnVideoFramePboListener(OnVideoFramePboCapturedListener listener){
        mOnVideoFramePboCapturedListener = listener;
    }

    public void setOnFaceDetectListener(OnFaceDetectListener listener){
        mFaceDetectListener = listener;
    }

    /**
     * Maps the preset to a makeup.json under the cosmetic folder, then sets that item and its
     * strength on the native handle. A preset with no case leaves the path null, and that null is
     * passed on.
     */
    public void setCosmetic(Context context, int type, MediaCosmeticType cosmeticType, float level) {
        String cosmeticPath = null;
        switch (cosmeticType) {

            case COSMETIC_TYPE_V_0_1:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/枫叶色/makeup.json");
                break;
            case COSMETIC_TYPE_V_0_2:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/珊瑚粉/makeup.json");
                break;
            case COSMETIC_TYPE_V_0_3:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/正红色/makeup.json");
                break;
            case COSMETIC_TYPE_V_0_4:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/浆果色/makeup.json");
                break;
            case COSMETIC_TYPE_V_0_5:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/元气橘/makeup.json");
                break;
            case COSMETIC_TYPE_V_0_6:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/复古红/makeup.json");
                break;
            case COSMETIC_TYPE_V_0_7:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/西柚红/makeup.json");
                break;
            case COSMETIC_TYPE_V_0_8:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/干玫瑰/makeup.json");
                break;
            case COSMETIC_TYPE_V_0_9:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/少女粉/makeup.json");
                break;
            case COSMETIC_TYPE_V_3_1:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/蜜桃/makeup.json");
                break;
            case COSMETIC_TYPE_V_3_2:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/甜橙/makeup.json");
                break;
            case COSMETIC_TYPE_V_3_3:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/微醺/makeup.json");
                break;
            case COSMETIC_TYPE_V_3_4:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/立体/makeup.json");
                break;
            case COSMETIC_TYPE_V_3_5:
                cosmeticPath = FileUtils.getFilePath(context, "cosmetic/日常/makeup.json");
                break;

            default:
                break;
        }

        // Without a native handle nothing is applied, but the path is still stored.
        if (mAVHandle != 0) {
            AeNativeMethod.setMakeupItem(mAVHandle, type, cosmeticPath);
            AeNativeMethod.setMakeupRatio(mAVHandle, type, level);
        }
        nCuCosmeticPath = cosmeticPath;
    }

    /**
     * Sets a makeup item from an explicit path, without a strength; ignored while the handle is 0.
     */
    public void setCosmetic(int type, String cosmeticPath) {
        if (mAVHandle != 0) {
            AeNativeMethod.setMakeupItem(mAVHandle, type, cosmeticPath);
        }
    }

    /**
     * Maps the preset to a PNG under the filter folder and loads it into the native layer eff_00;
     * a preset with no case passes a null path.
     */
    public void setFilter(Context context, MediaFilterType type) {
        String filterPath = null;
        switch (type) {

            case FILTER_TYPE_V_2_1:
                filterPath = FileUtils.getFilePath(context, "filter/mono.png");
                break;
            case FILTER_TYPE_V_2_2:
                filterPath = FileUtils.getFilePath(context, "filter/retro.png");
                break;
            case FILTER_TYPE_V_2_3:
                filterPath = FileUtils.getFilePath(context, "filter/summer.png");

                break;
            case FILTER_TYPE_V_2_4:
                filterPath = FileUtils.getFilePath(context, "filter/creammy.png");

                break;
            case FILTER_TYPE_V_2_5:
                filterPath = FileUtils.getFilePath(context, "filter/polaroid.png");

                break;
            case FILTER_TYPE_V_2_6:
                filterPath = FileUtils.getFilePath(context, "filter/jap.png");
                break;
            case FILTER_TYPE_V_2_7:
                filterPath = FileUtils.getFilePath(context, "filter/sunny.png");

                break;
            case FILTER_TYPE_V_2_8:
                filterPath = FileUtils.getFilePath(context, "filter/strong.png");
                break;
            case FILTER_TYPE_V_2_9:
                filterPath = FileUtils.getFilePath(context, "filter/cool.png");
                break;
            case FILTER_TYPE_V_2_10:
                filterPath = FileUtils.getFilePath(context, "filter/gray.png");
                break;
            case FILTER_TYPE_V_2_11:
                filterPath = FileUtils.getFilePath(context, "filter/caramel.png");
                break;

            case FILTER_TYPE_V_2_12:
                filterPath = FileUtils.getFilePath(context, "filter/light.png");
                break;
            case FILTER_TYPE_V_2_13:
                filterPath = FileUtils.getFilePath(context, "filter/whitetea.png");
                break;
            case FILTER_TYPE_V_2_14:
                filterPath = FileUtils.getFilePath(context, "filter/frost.png");
                break;
            case FILTER_TYPE_V_2_15:
                filterPath = FileUtils.getFilePath(context, "filter/pinky.png");
                break;
            case FILTER_TYPE_V_2_16:
                filterPath = FileUtils.getFilePath(context, "filter/natural.png");
                break;
            case FILTER_TYPE_V_2_17:
                filterPath = FileUtils.getFilePath(context, "filter/peach.png");
                break;
            case FILTER_TYPE_V_2_18:
                filterPath = FileUtils.getFilePath(context, "filter/fade.png");
                break;
            case FILTER_TYPE_V_2_19:
                filterPath = FileUtils.getFilePath(context, "filter/quality.png");
                break;
            case FILTER_TYPE_V_2_20:
                filterPath = FileUtils.getFilePath(context, "filter/macaroon.png");
                break;
            case FILTER_TYPE_V_2_21:
                filterPath = FileUtils.getFilePath(context, "filter/blackandwhite.png");
                break;

            default:
                break;
        }

        if (mAVHandle != 0) {
            AeNativeMethod.replaceAsset(mAVHandle, "eff_00", filterPath);
        }

        // The chosen path is stored even when no native handle exists yet.
        nCuFilterPath = filterPath;
    }

}
