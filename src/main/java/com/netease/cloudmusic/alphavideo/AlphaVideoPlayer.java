/*
 * Plays a video through MediaGiftClient on a dedicated HandlerThread. Public methods only queue
 * messages, and PlayerHandler creates the client, sets the path, binds the surface, starts, stops
 * and releases on that thread. Results reach PlayerEventListener, posted to the thread that
 * constructed the player. Playback starts when SET_SURFACE or START_PLAYER is handled after a
 * PREPARE has opened the file, so a surface set earlier does not start it by itself. A static
 * counter shared by all instances makes a PREPARE wait until the queued RELEASE and DESTROY
 * messages of other instances have run.
 */
package com.netease.cloudmusic.alphavideo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.WorkerThread;

import com.netease.cloudmusic.gift.MediaGiftClient;
import com.netease.cloudmusic.gift.MediaGiftEvent;
import com.netease.cloudmusic.gift.OnVideoReviewListener;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AlphaVideoPlayer {
    // Message what codes handled by PlayerHandler on the player thread.
    private static final int PREPARE = 10001;
    private static final int RELEASE = 10002;
    private static final int SET_SURFACE = 10003;
    private static final int START_PLAYER = 10004;
    private static final int STOP_PLAYER = 10005;
    private static final int DESTROY = 10006;
    private static final int SET_VOLUME = 10007;

    private final PlayerHandler handler;
    private final HandlerThread thread;
    private PlayerEventListener callback;
    // playing guards start and stop against repeats, fileOpened records a successful setPath and
    // is cleared by stopPlayer, and playerCreated guards createPlayer and releasePlayer.
    private boolean looping, playerCreated = false, playing = false, fileOpened = false;
    private MediaGiftEvent giftEvent;
    private MediaGiftClient client;
    private long videoDuration;
    private int videoWidth, videoHeight;
    // Bound to the constructing thread's Looper, so every PlayerEventListener call runs there;
    // that thread must have a Looper.
    private final Handler mainHandler = new Handler();
    private String path;

    // The thread runs until a DESTROY message quits it, and the handler uses its looper, so every
    // message runs off the caller's thread.
    public AlphaVideoPlayer() {
        thread = new HandlerThread("AlphaVideoPlayer");
        thread.start();
        handler = new PlayerHandler(thread.getLooper());
    }

    // Called on the player thread only after setPath returned 0; caches the client's size and
    // duration for the getters and for startPlayer's timeout, then reports them to the callback.
    private void onFileOpened() {
        fileOpened = true;
        videoWidth = client.getVideoWidth();
        videoHeight = client.getVideoHeight();
        videoDuration = client.getVideoDuration();
        Log.d("AlphaVideoPlayer", "onFileOpened, w = " + videoWidth + ", h = " + videoHeight + ", time = " + videoDuration);
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onVideoInfo(videoDuration, videoWidth, videoHeight);
                    }
                }
        );
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    // Only queues the work; the handler uses the path carried in the message, not the field.
    public void prepare(String path) {
        Log.d("AlphaVideoPlayer", "prepare, path = " + path);
        this.path = path;
        Message msg = handler.obtainMessage(PREPARE, path);
        handler.sendMessage(msg);
    }

    @WorkerThread
    private void releasePlayer() {
        if (!playerCreated)
            return;
        playerCreated = false;
        Log.d("AlphaVideoPlayer", "releasePlayer");
        giftEvent.setOnNotifyEventListener(null);
        giftEvent.setVideoReviewListener(null);
        client.release();
    }

    // Any earlier open file is forgotten before the new path is set; the returned code counts as
    // success only when it is 0.
    private int setPath(String path) {
        Log.d("AlphaVideoPlayer", "setPath, path = " + path);
        fileOpened = false;
        return client.SetVideoMp4SrcPath(path, 0);
    }

    @WorkerThread
    private void startPlayer() {
        if (playing)
            return;
        if (!fileOpened)
            return;

        playing = true;
        client.setReviewMode(looping ? 1 : 0);
        client.startReview();
        Log.d("AlphaVideoPlayer", "startPlayer, time = " + videoDuration);
        if (videoDuration > 0) {
            handler.postDelayed(timeoutRunnable, videoDuration * 2);
        }
    }

    @WorkerThread
    private void stopPlayer() {
        if (!playing)
            return;
        playing = false;
        fileOpened = false;
        Log.d("AlphaVideoPlayer", "stopPlayer");
        handler.removeCallbacks(timeoutRunnable);
        client.stopReview();
    }

    @WorkerThread
    private void createPlayer() {
        if (playerCreated)
            return;
        playerCreated = true;
        Log.d("AlphaVideoPlayer", "createPlayer");
        giftEvent = new MediaGiftEvent();
        giftEvent.setOnNotifyEventListener(notifyListener);
        giftEvent.setVideoReviewListener(reviewListener);
        client = new MediaGiftClient();
        client.create(giftEvent);
        client.setReviewMode(looping ? 1 : 0);
        client.setVolume(volume);
    }

    // Both counters are raised before the message is queued, so a PREPARE of another instance
    // handled in between already waits for this release.
    public void release() {
        Log.d("AlphaVideoPlayer", "release");
        synchronized (lock) {
            // pendingCount is static, so a PREPARE on any instance waits until every queued
            // RELEASE and DESTROY of other instances in the process has finished.
            pendingCount++;
            ownPendingCount++;
        }
        handler.sendEmptyMessage(RELEASE);
    }

    public void setCallback(PlayerEventListener listener) {
        this.callback = listener;
    }

    // Read only when createPlayer or startPlayer runs, so a change applies from the next start.
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    // Width and height travel in arg1 and arg2 and the surface in obj.
    public void setSurface(Surface surface, int width, int height) {
        Log.d("AlphaVideoPlayer", "setSurface, w = " + width + ", h = " + height);
        Message msg = handler.obtainMessage(SET_SURFACE, surface);
        msg.arg1 = width;
        msg.arg2 = height;
        handler.sendMessage(msg);
    }

    // Other event codes are only logged.
    private MediaGiftEvent.OnNotifyEventListener notifyListener = new MediaGiftEvent.OnNotifyEventListener() {
        @Override
        public void onEventNotify(final int what, int arg1, int arg2, Object param) {
            Log.d("AlphaVideoPlayer", "onEventNotify, " + what);
            // event 15 is reported to the callback as an error
            if (what == 15) {
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(what);
                                }
                            }
                        }
                );
            }
        }
    };

    // Start, stop and failure are posted to the callback thread; end of stream stops non-looping
    // playback directly.
    private OnVideoReviewListener reviewListener = new OnVideoReviewListener() {
        @Override
        public void onFirstFrame() {
        }

        @Override
        public void onReviewEOS() {
            Log.d("AlphaVideoPlayer", "onReviewEOS");
            if (!looping) {
                stopPlayer();
            }
        }

        @Override
        public void onReviewStart(int result) {
            Log.d("AlphaVideoPlayer", "onReviewStart, " + result);
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onStart();
                        }
                    }
            );
        }

        @Override
        public void onReviewStop() {
            Log.d("AlphaVideoPlayer", "onReviewStop");
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onStop();
                        }
                    }
            );
        }

        @Override
        public void onViewFailt(final int result) {
            Log.d("AlphaVideoPlayer", "onViewFailt, " + result);
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(result);
                            }
                        }
                    }
            );
        }
    };

    // Queued behind earlier messages, so a stop issued right after prepare runs after that
    // PREPARE.
    public void stop() {
        Log.d("AlphaVideoPlayer", "stop");
        handler.sendEmptyMessage(STOP_PLAYER);
    }

    public void destroy() {
        Log.d("AlphaVideoPlayer", "destroy");
        // Queued work for this instance other than RELEASE and DESTROY is dropped; the increment
        // comes after, so it is never dropped unmatched.
        handler.removeCallbacks(timeoutRunnable);
        handler.removeMessages(PREPARE);
        handler.removeMessages(SET_SURFACE);
        handler.removeMessages(START_PLAYER);
        handler.removeMessages(STOP_PLAYER);
        handler.removeMessages(SET_VOLUME);
        synchronized (lock) {
            pendingCount++;
            ownPendingCount++;
        }
        // After DESTROY the thread quits, so messages sent to this player afterwards are never
        // handled.
        handler.sendEmptyMessage(DESTROY);
    }

    private volatile static boolean waitingForZero = false;
    // Monitor shared by all instances; it guards the counters, and PREPARE waits on it.
    private final static Object lock = new Object();
    // Number of RELEASE and DESTROY messages queued by all instances and not yet handled; guarded
    // by lock.
    private volatile static int pendingCount = 0;
    // Part of pendingCount queued by this instance; guarded by lock.
    private int ownPendingCount = 0;

    // Runs on the player thread, handling one message at a time in queue order, so no two cases
    // overlap for one instance.
    public class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PREPARE:
                    final String path = (String) msg.obj;
                    // Example: instance A has one release pending, so pendingCount is 1 and A's
                    // own count is 1. If B prepares, it sees 1 - 0 > 0 and waits until A's RELEASE
                    // runs; if A prepares, it sees 1 - 1 = 0 and goes on.
                    synchronized (lock) {
                        // Blocks the player thread until pending releases of other players finish;
                        // the loop rechecks the count after each wakeup or interrupt.
                        while (pendingCount - ownPendingCount > 0) {
                            try {
                                waitingForZero = true;
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            waitingForZero = false;
                        }

                        // Held under the lock, so no other instance's RELEASE or DESTROY runs
                        // between the wait and client creation; createPlayer then stopPlayer
                        // leaves a created, idle client before the new path is set.
                        createPlayer();
                        stopPlayer();
                    }

                    // setPath runs outside the lock; a non-zero result goes to onError and leaves
                    // fileOpened false, so the player will not start.
                    final int result = setPath(path);
                    if (result != 0) {
                        mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onError(result);
                                        }
                                    }
                                }
                        );
                    } else {
                        onFileOpened();
                    }
                    break;
                case RELEASE:
                case DESTROY:
                    synchronized (lock) {
                        // Stopping first cancels the timeout and playback before the client is
                        // released; decrementing both counters keeps this instance's share
                        // accurate, and waiting PREPAREs of other instances then see the new
                        // total.
                        stopPlayer();
                        releasePlayer();
                        pendingCount--;
                        ownPendingCount--;
                        // All waiters are woken; each waiting PREPARE rechecks its own condition
                        // in the loop.
                        try {
                            lock.notifyAll();
                        } catch (IllegalMonitorStateException e) {
                            e.printStackTrace();
                        }
                    }
                    if (msg.what == DESTROY) {
                        Log.d("AlphaVideoPlayer", "thread.quit()");
                        thread.quit();
                    }
                    break;
                case SET_SURFACE:
                    // The client is created here if needed, so a surface can be attached before
                    // PREPARE; playback starts only if a file is already open.
                    createPlayer();
                    client.setVideoViewInfo(msg.arg1, msg.arg2, msg.obj);
                    if (fileOpened) {
                        startPlayer();
                    }
                    break;
                case STOP_PLAYER:
                    stopPlayer();
                    break;
                case START_PLAYER:
                    startPlayer();
                    break;
                case SET_VOLUME:
                    // Reads the client field once; the volume is stored even without a client so
                    // createPlayer applies it later.
                    MediaGiftClient client = AlphaVideoPlayer.this.client;
                    volume = (float) msg.obj;
                    if (client != null) {
                        client.setVolume(volume);
                    }
                    break;
            }
        }
    }

    // Posted by startPlayer on the player handler, so it runs on the player thread; looping
    // playback ignores it and keeps running.
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("AlphaVideoPlayer", "timeoutRunnable, w = " + videoWidth + ", h = " + videoHeight + ", time = " + videoDuration);
            if (!looping) {
                stopPlayer();
            }
        }
    };

    // Exposes the player thread's handler; AlphaVideoTextureView returns it from its own
    // getHandler.
    public Handler getHandler() {
        return handler;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    // Starts at 0, so a client created before any setVolume call plays at volume 0.
    private float volume = 0.0f;

    // The float is boxed into msg.obj and unboxed by the SET_VOLUME case.
    public void setVolume(float volume) {
        Log.d("AlphaVideoPlayer", "volume = " + volume);
        Message msg = handler.obtainMessage(SET_VOLUME, volume);
        handler.sendMessage(msg);
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    // Calls arrive on the thread that constructed the player; onVideoInfo follows a successful
    // open, and onError carries a failed setPath result, a client failure code or event code 15.
    public interface PlayerEventListener {
        void onError(int error);

        void onStart();

        void onStop();

        void onVideoInfo(long time, int width, int height);
    }
}
