/*
 * A TextureView that plays one video file through a MediaPlayer drawing onto the view's own
 * surface texture. openVideo runs both when a path is set and when the texture becomes available,
 * and returns early unless both exist, so whichever arrives last builds the player; any earlier
 * player is released first. currentState tracks what the player has reached and targetState what
 * startVideo asked for, so a start requested before preparation finishes is carried out in the
 * prepared handler. Internal handlers update these states and then forward to the caller's
 * listeners. The texture transform is recomputed on view or video size changes so the video covers
 * the view, cropped about the center.
 */
package com.netease.play.player.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.io.IOException;

public class SimpleTextureView extends TextureView
{

    private String videoPath;
    private Context context;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Set to 1 after prepareAsync, 2 when prepared, 3 after start, 5 on completion, -1 on error
     * and 0 when the player is released.
     */
    private int currentState;
    /**
     * Requested state: 3 after startVideo, 0 after stopPlayback or releasePlayer(true), and forced
     * to -1 or 5 by the error and completion handlers.
     */
    private int targetState;
    private boolean autoPlay;
    private int viewWidth, viewHeight;
    private int videoWidth, videoHeight;
    private int bufferPercent;
    /**
     * Read only in openVideo, so setLoop affects the next player created, not one already running.
     */
    private boolean loop;
    private float scaleSize = 1;

    /**
     * Caller-supplied listeners; each may be null and is called only after the internal handler
     * has updated this view's state.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;

    /**
     * Like loop, applied only in openVideo, so setVideoSilent does not mute a player that already
     * exists.
     */
    private boolean silent;

    public SimpleTextureView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SimpleTextureView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        currentState = 0;
        targetState = 0;
        autoPlay = false;
        silent = false;
        this.context = context;
        initView();
    }

    private void initView()
    {
        videoHeight = 0;
        videoWidth = 0;
        // surfaceTextureListener is a field initializer, which runs after super() but before this
        // constructor body, so it is already assigned here.
        setSurfaceTextureListener(surfaceTextureListener);
    }

    private boolean isInPlaybackState()
    {
        // Rejects the states set on error (-1), on release (0) and while preparation is pending
        // (1); only 2, 3 and 5 allow direct calls on the player.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public int getCurrentPosition()
    {
        if(isInPlaybackState())
        {
            return mediaPlayer.getCurrentPosition();
        }

        // Reports 0 instead of querying a player that is missing, preparing or failed.
        return 0;
    }

    public float getScaleSize()
    {
        return scaleSize;
    }

    public String getVideoPath()
    {
        return videoPath;
    }

    public int getmCurrentState()
    {
        return currentState;
    }

    /**
     * Resets then releases the player; an IllegalStateException is only logged and the reference
     * is still cleared. With isReset false, targetState survives, so a start requested earlier is
     * honoured once the next player is prepared.
     */
    private void releasePlayer(boolean isReset)
    {
        if(mediaPlayer != null)
        {
            try
            {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            mediaPlayer = null;
            currentState = 0;
            if (isReset)
            {
                targetState = 0;
            }
        }
    }

    @Override
    protected void destroyHardwareResources()
    {
       NeteaseMusicUtils.destroyHardwareResources(this);
    }

    public void updateTextureMatrix()
    {
        // Skips the transform until both sizes are known, which also avoids dividing by a zero
        // width or height.
        if(videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0)
        {
            // scale so that the video covers the whole view
            float scale = Math.max(viewWidth * 1f / videoWidth, viewHeight * 1f / videoHeight);
            Matrix matrix = new Matrix();
            // Example: view 1080x1920, video 1280x720 gives scale = max(0.84375, 2.667) = 2.667, x
            // factor 1280*2.667/1080 ≈ 3.16, y factor 1.0, so the width overflows and is cropped
            // equally on both sides of the center.
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
            setTransform(matrix);
        }
    }

    public void openVideo()
    {
        // Whichever of setVideoPath and onSurfaceTextureAvailable comes last passes this check and
        // performs the real open.
        if(videoPath == null || getSurfaceTexture() == null)
            return;
        // false keeps targetState, so a pending start carries over to the new player.
        releasePlayer(false);
        try
        {
            surface = new Surface(getSurfaceTexture());
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(videoPath);

            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateHandler);
            mediaPlayer.setOnCompletionListener(completionHandler);
            mediaPlayer.setOnPreparedListener(preparedHandler);
            mediaPlayer.setOnErrorListener(errorHandler);
            mediaPlayer.setOnInfoListener(infoHandler);
            mediaPlayer.setLooping(loop);

            // Returns at once; preparedHandler finishes setup and may start playback.
            mediaPlayer.prepareAsync();
            if(silent)
            {
                mediaPlayer.setVolume(0,0);
            }
            // Reached only if no step above threw.
            currentState = 1;
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
            currentState = -1;
            targetState = -1;
        } catch (IOException e)
        {
            e.printStackTrace();
            currentState = -1;
            targetState = -1;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newW = getMeasuredWidth();
        int newH = getMeasuredHeight();
        // Recomputes the transform only when the measured size actually changes.
        if(viewWidth != newW || viewHeight != newH)
        {
            viewWidth = newW;
            viewHeight = newH;
            updateTextureMatrix();
        }
    }

    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setVideoPath(String path)
    {
        videoPath = path;
        requestLayout();
        invalidate();
        // Opens immediately if the texture is already available; otherwise
        // onSurfaceTextureAvailable opens later.
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
    {
        infoListener = listener;
    }

    public void setOnSeekCompleteListner(MediaPlayer.OnSeekCompleteListener listener)
    {
        // Attaches only to the current player: before openVideo or after a release the listener is
        // dropped, and a player created later by openVideo does not receive it.
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(listener);
        }
    }

    public void setLoop(boolean loop)
    {
        this.loop = loop;
    }

    public void setVideoSilent(boolean silen)
    {
        silent = silen;
    }

    public void startVideo()
    {
        // When not yet playable, only targetState is recorded and preparedHandler starts playback
        // later.
        if(isInPlaybackState())
        {
            mediaPlayer.start();
            currentState = 3;
        }
        targetState = 3;
    }

    /**
     * Clears both states, so a later openVideo will not start on its own.
     */
    public void stopPlayback()
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
        }
    }

    private MediaPlayer.OnCompletionListener completionHandler = new MediaPlayer.OnCompletionListener()
    {

        public void onCompletion(MediaPlayer mp)
        {
            currentState = 5;
            targetState = 5;
            surface.release();
            if(completionListener != null)
            {
                completionListener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedHandler = new MediaPlayer.OnPreparedListener()
    {

        @Override
        public void onPrepared(MediaPlayer mp)
        {
            currentState = 2;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            updateTextureMatrix();
            // Honours a startVideo call made while the player was still preparing.
            if(targetState == 3)
            {
                mediaPlayer.start();
                currentState = 3;
            }
            if (preparedListener != null)
            {
                preparedListener.onPrepared(mp);
            }
        }
    };


    private MediaPlayer.OnErrorListener errorHandler = new MediaPlayer.OnErrorListener()
    {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            currentState = -1;
            targetState = -1;
            if(errorListener != null)
            {
                errorListener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };


    private MediaPlayer.OnInfoListener infoHandler = new MediaPlayer.OnInfoListener()
    {

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
        {
            if(infoListener != null)
            {
                infoListener.onInfo(mediaPlayer, what, extra);
            }
            return true;
        }
    };


    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateHandler = new MediaPlayer.OnBufferingUpdateListener()
    {

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent)
        {
            bufferPercent = percent;
        }
    };

    SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener()
    {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
        {
            // Covers the case where the path was set before the texture existed.
            openVideo();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
            // Returning false leaves releasing the SurfaceTexture to the application rather than
            // the view.
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
        {
            // startVideo still checks the playback state, so this only records the request if
            // preparation has not finished.
            if (mediaPlayer != null && targetState == 3)
            {
                startVideo();
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
        }
    };

}
