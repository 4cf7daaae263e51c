/*
 * A transparent TextureView that shows an AlphaVideoPlayer's output and sizes itself inside its
 * parent. Commands forward to the player, the surface listener keeps a Surface for the current
 * SurfaceTexture, and the player's onVideoInfo marks the video ready. The Surface goes to the
 * player, which then starts an open file, only when adjustVideoSize finds the layout already
 * matching; otherwise the layout params are changed and the next size callback tries again. The
 * blocking flag, set by stop, release and destroy and cleared by prepare, keeps playback callbacks
 * from reaching the VideoEventListener.
 */
package com.netease.cloudmusic.alphavideo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.netease.cloudmusic.utils.ScreenUtils;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AlphaVideoTextureView extends TextureView {

    private Surface surface;
    private final AlphaVideoPlayer player;
    private VideoEventListener listener;
    // blocking suppresses forwarding of start, stop and error callbacks; landscape holds the last
    // orientation seen, for onConfigurationChanged.
    private boolean landscape, blocking = false;
    // Size of the current SurfaceTexture, passed to the player with the surface; not the video's
    // own size.
    private int videoWidth, videoHeight;
    // videoReady gates adjustVideoSize and is set only when the player reports video info and the
    // listener does not take it over.
    private boolean videoInfoReceived = false, videoReady = false;

    public AlphaVideoTextureView(Context context) {
        this(context, null);
    }

    public AlphaVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        player = new AlphaVideoPlayer();
        player.setCallback(playerListener);
        setSurfaceTextureListener(surfaceListener);
        landscape = ScreenUtils.isContextLandscape(getContext());
        // Non-opaque so the transparent parts of the frames show what is behind the view.
        setOpaque(false);
    }

    @Override
    public Handler getHandler() {
        return player.getHandler();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    // Full width as reported by the player, while adjustVideoSize lays out half of it.
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    // The listener and the player callback are cleared before the player is destroyed, so no event
    // reaches the listener afterwards; the player thread then quits, so this view cannot play
    // again.
    public void destroy() {
        videoReady = videoInfoReceived = false;
        blocking = true;
        listener = null;
        player.setCallback(null);
        player.destroy();
    }

    public void release() {
        videoReady = videoInfoReceived = false;
        blocking = true;
        player.release();
    }

    // Clears blocking so callbacks are forwarded again, and resets readiness until the new
    // onVideoInfo.
    public void prepare(String path) {
        videoReady = videoInfoReceived = false;
        blocking = false;
        player.prepare(path);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean currentLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape != currentLandscape) {
            landscape = currentLandscape;
            final View parentView = (View) getParent();
            final int initialWidth = parentView.getMeasuredWidth();
            ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
                private int preDrawCount = 0;
                @Override
                public boolean onPreDraw() {
                    if (parentView.getMeasuredWidth() != initialWidth || preDrawCount > 1) {
                        if (parentView.getViewTreeObserver().isAlive()) {
                            parentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return videoReady ? adjustVideoSize() : true;
                    } else {
                        preDrawCount++;
                        return true;
                    }
                }
            };
            parentView.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    public void prepareWithLoop(String path, boolean loop) {
        videoReady = videoInfoReceived = false;
        blocking = false;
        player.setLooping(loop);
        player.prepare(path);
    }

    public void stop() {
        videoReady = videoInfoReceived = false;
        blocking = true;
        player.stop();
    }

    // Returns true only when the layout params already match the target size and margins. When it
    // changes them it returns false, and the new layout brings another size callback that calls it
    // again. Without a rect from the listener, landscape fits the height and centers horizontally,
    // while portrait scales by the larger ratio so the video covers the parent, centered, possibly
    // with negative margins.
    protected boolean adjustVideoSize() {
        View parentView = (View) getParent();
        if (parentView != null) {
            boolean ret = false;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // Half of the reported width is used as the displayed width.
            int videoW = player.getVideoWidth() / 2;
            int videoH = player.getVideoHeight();
            if (videoH == 0 || videoW == 0 || !videoReady) {
                Log.d("AlphaVideoPlayer", "viewSizeNotChanged, videoNotReady");
            } else {
                int currentWidth = parentView.getWidth();
                int currentHeight = parentView.getHeight();
                if (videoH != 0 && videoW != 0 && videoReady) {

                    int targetW, targetH, targetTop, targetLeft;

                    int[] rect = null;
                    if (listener != null)
                        rect = listener.computeVideoRect(currentWidth, currentHeight, videoW, videoH);

                    // The listener's array is read as width, height, top, left.
                    if (rect != null) {
                        targetH = rect[1];
                        targetW = rect[0];
                        targetTop = rect[2];
                        targetLeft = rect[3];
                    } else if (ScreenUtils.isContextLandscape(getContext())) {
                        // Example: parent 1920x1080 and video 720x1280 after halving give scale
                        // 0.84375, so 607x1080 with left margin 656.
                        float scale = (float) currentHeight / videoH;
                        targetW = (int) (scale * videoW);
                        targetH = currentHeight;
                        targetTop = 0;
                        targetLeft = (currentWidth - targetW) / 2;
                    } else {
                        // Example: parent 1080x1600, video 720x1280: 720*1600 is not above
                        // 1080*1280, so scale is 1080/720 = 1.5, giving 1080x1920 with top margin
                        // -160 and the view extending past the parent.
                        float scale = (videoW * currentHeight > currentWidth * videoH) ? (float) currentHeight / videoH : (float) currentWidth / videoW;
                        targetW = (int) (scale * videoW);
                        targetH = (int) (scale * videoH);
                        targetTop = (currentHeight - targetH) / 2;
                        targetLeft = (currentWidth - targetW) / 2;
                    }

                    // Size counts as matching if either the layout params or the measured size
                    // equal the target; the margins must match the params exactly.
                    if (
                            !(
                                    (lp.width == targetW && lp.height == targetH) || (getMeasuredWidth() == targetW && getMeasuredHeight() == targetH)
                            )
                                    || lp.topMargin != targetTop || lp.leftMargin != targetLeft) {
                        Log.d("AlphaVideoPlayer", "viewSizeChanged, w = " + lp.width + ", tw = " + targetW + ", h = " + lp.height + ", th = " + targetH + ", top = " + lp.topMargin + ", tt = " + targetTop + ", left = " + lp.leftMargin + ", tl = " + targetLeft);
                        lp.width = targetW;
                        lp.height = targetH;
                        // Margins are set symmetrically, so the view stays centered.
                        lp.topMargin = lp.bottomMargin = targetTop;
                        lp.leftMargin = lp.rightMargin = targetLeft;
                        setLayoutParams(lp);
                    } else {
                        ret = true;
                    }
                    Log.d("AlphaVideoPlayer", "viewSizeNotChanged, targetW = " + targetW + ", targetH = " + targetH + ", ret = " + ret);
                }
            }
            return ret;
        }
        return false;
    }

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    private SurfaceTextureListener surfaceListener = new SurfaceTextureListener() {

        // A RuntimeException from release is printed and ignored.
        private void releaseSurface(Surface surface) {
            if (surface != null) {
                try {
                    surface.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            releaseSurface(AlphaVideoTextureView.this.surface);
            AlphaVideoTextureView.this.surface = new Surface(surface);
            videoWidth = width;
            videoHeight = height;
            Log.d("AlphaVideoPlayer", "onSurfaceTextureAvailable, w = " + width + ", h = " + height);
            if (adjustVideoSize()) {
                player.setSurface(AlphaVideoTextureView.this.surface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            releaseSurface(AlphaVideoTextureView.this.surface);
            AlphaVideoTextureView.this.surface = null;
            // Returning true lets TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            releaseSurface(AlphaVideoTextureView.this.surface);
            AlphaVideoTextureView.this.surface = new Surface(surface);
            videoWidth = width;
            videoHeight = height;
            Log.d("AlphaVideoPlayer", "onSurfaceTextureSizeChanged, w = " + width + ", h = " + height);
            if (adjustVideoSize()) {
                player.setSurface(AlphaVideoTextureView.this.surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private AlphaVideoPlayer.PlayerEventListener playerListener = new AlphaVideoPlayer.PlayerEventListener() {
        @Override
        public void onVideoInfo(long duration, int width, int height) {
            Log.d("AlphaVideoPlayer", "onVideoInfo, w = " + width + ", h = " + height);
            videoInfoReceived = true;

            if (listener == null || !listener.onVideoInfo(duration, width, height)) {
                videoReady = true;
                if (adjustVideoSize() && surface != null) {
                    player.setSurface(surface, videoWidth, videoHeight);
                }
            }
        }

        @Override
        public void onError(int code) {
            if(!blocking && listener != null) {
                listener.onPlaybackStopped();
            }
        }

        @Override
        public void onStart() {
            Log.d("AlphaVideoPlayer", "onStart, blocking = " + blocking + ", listener = " + listener);
            if(!blocking) {
                if (listener != null)
                    listener.onPlaybackStarted(player.getVideoDuration(), player.getVideoWidth(), player.getVideoHeight());
                setAlpha(1.0f);
            }
        }

        @Override
        public void onStop() {
            if (!blocking && listener != null) {
                listener.onPlaybackStopped();
            }
        }
    };

    // Applied on the player thread, and kept for a client created later.
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    // computeVideoRect may return null to use the default layout; returning true from onVideoInfo
    // stops the view from sizing itself and supplying its surface.
    public interface VideoEventListener {
        void onPlaybackStopped();
        void onPlaybackStarted(long duration, int width, int height);
        boolean onVideoInfo(long duration, int width, int height);
        int[] computeVideoRect(int containerWidth, int containerHeight, int videoWidth, int videoHeight);
    }
}
