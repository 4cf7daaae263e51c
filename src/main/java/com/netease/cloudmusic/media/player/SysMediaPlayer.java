/*
 * Adapts Android's built-in MediaPlayer to the IMediaPlayer interface by turning the platform
 * callbacks and this class's own control calls into numbered OnMediaNotifyMsg events. A caller
 * sets a listener, loads media through setDataSourceAsync, which registers the platform callbacks
 * and starts preparation, then drives playback with start, pause, resume, seekTo and stop before
 * release. Every event is queued on a Handler bound to the main looper, so the listener runs on
 * the main thread whichever thread raised it. Several accessors and control calls lock on the
 * instance so that release, which nulls the player, cannot interleave with them.
 */
package com.netease.cloudmusic.media.player;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class SysMediaPlayer implements IMediaPlayer
{
    private static String sdkVersion = "1.0.0.1";
    private final static String TAG = "SysMediaPlayer";
    /**
     * Created in the constructor and set to null only by release; the control and query methods
     * check it for null, so once released they do nothing or return 0 or false.
     */
    private MediaPlayer mSPlayer = null;
    private boolean mPlayerReleased = false;
    private long mNativePlayerPara = 0;
    private Surface mSurface;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaDataSourceImp mediaDataSourceImp;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private OnMediaPlayerNotifyEventListener mMediaPlayerNotifyEventListener;
    /**
     * Last buffering percentage received; reset to 0 whenever a new source is set, so the first
     * buffering event of a new source carries 0 rather than the old source's value.
     */
    private int mPercent = 0;
    public static String GetSdkVersion() {
        return sdkVersion;
    };

    /**
     * Delivers each queued message to whatever listener is set at delivery time, passing what,
     * arg1, arg2 and obj through unchanged; with no listener set, the message is dropped. The
     * SysMediaPlayer argument is not stored.
     */
    private class EventHandler extends Handler {
        public EventHandler(SysMediaPlayer sysMediaPlayer, Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            if (mMediaPlayerNotifyEventListener != null)
                mMediaPlayerNotifyEventListener.onMediaPlayerNotify(msg.what, msg.arg1, msg.arg2,
                        msg.obj);
        }
    }
    /**
     * Bound to the main looper when the object is built, so the player can be constructed on any
     * thread while events still reach the listener on the main thread.
     */
    private EventHandler mEventHandler= new EventHandler(this, Looper.getMainLooper());
    ;
    public SysMediaPlayer()
    {
        mSPlayer = new MediaPlayer();

    }
    @Override
    public boolean isAvailable() {
        return true;
    }
    /**
     * Loads a URL and starts preparation, returning 0 on success, -1 for IllegalArgumentException
     * (or a missing player on the local path), -2 for IllegalStateException and -3 for
     * IOException. timeOffSet is not read. With isLocal the prepare blocks and listeners are
     * attached afterwards; otherwise they are attached first and readiness arrives through
     * mPreparedListener.
     */
    private int setDataSource(String url, int timeOffSet, boolean isLocal )
    {
        int ret = 0;
        mPercent = 0;
        if(mEventHandler != null) {
            // caching begin
            Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaStartToOpen, 0, 0, null);
            mEventHandler.sendMessage(msg);
        }
        if(isLocal)
        {

            if (mSPlayer == null)
                return -1;
            try {

                mSPlayer.setDataSource(url);
                // Blocks until the player is prepared, so a failure here surfaces as one of the
                // exceptions caught below and becomes the return code.
                mSPlayer.prepare();
                mSPlayer.setOnCompletionListener(mCompletionListener);
                mSPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
                mSPlayer.setOnErrorListener(mStateErrorListener);
                mSPlayer.setOnPreparedListener(mPreparedListener);
                mSPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                mSPlayer.setOnInfoListener(mInfoListener);

            }catch (IllegalArgumentException e) {
                e.printStackTrace();
                ret = -1;
            }catch (IllegalStateException e) {
                e.printStackTrace();
                ret = -2;
            }catch (IOException e) {
                e.printStackTrace();
                ret = -3;
            }
            return (ret);

        }
        else {

            // The player posts its prepared event to the looper of the thread that built it, which
            // may run before this thread goes on, so the listeners are set before prepareAsync.
            try {

                mSPlayer.setDataSource(url);
                mSPlayer.setOnCompletionListener(mCompletionListener);
                mSPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
                mSPlayer.setOnErrorListener(mStateErrorListener);
                mSPlayer.setOnPreparedListener(mPreparedListener);
                mSPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                mSPlayer.setOnInfoListener(mInfoListener);
                mSPlayer.prepareAsync();
                Log.e(TAG,"setDataSource  prepareAsync");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                ret = -1;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // For example, loading a second URL without reset or release first makes the
                // platform setDataSource throw here, giving -2.
                ret = -2;
            } catch (IOException e) {
                e.printStackTrace();
                ret = -3;
            }
            return (ret);
        }
    }

    @TargetApi(23)
    private int setDataSource(IMediaDataSource mediaDataSource, int timeOffSet, boolean isLocal )
    {
        // The MediaDataSource overload of the platform player exists only from API 23, so older
        // devices get -1 without the player being touched.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return -1;
        int ret = 0;

        // Wraps the caller's source in the adapter type the platform player accepts; the field
        // holds it for as long as this load is in use.
        mediaDataSourceImp = new MediaDataSourceImp(mediaDataSource);
        mPercent = 0;
        if(isLocal)
        {

            if (mSPlayer == null)
                return -1;
            try {

                mSPlayer.setDataSource(mediaDataSourceImp);
                mSPlayer.prepare();
                mSPlayer.setOnCompletionListener(mCompletionListener);
                mSPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
                mSPlayer.setOnErrorListener(mStateErrorListener);
                mSPlayer.setOnPreparedListener(mPreparedListener);
                mSPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                mSPlayer.setOnInfoListener(mInfoListener);

            }catch (IllegalArgumentException e) {
                e.printStackTrace();
                ret = -1;
            }catch (IllegalStateException e) {
                e.printStackTrace();
                ret = -2;
            }catch (IOException e) {
                e.printStackTrace();
                ret = -3;
            }
            return (ret);

        }
        else {

            // The MediaDataSource overload declares no IOException, so this path can only return
            // 0, -1 or -2.
            try {

                mSPlayer.setDataSource(mediaDataSourceImp);
                mSPlayer.setOnCompletionListener(mCompletionListener);
                mSPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
                mSPlayer.setOnErrorListener(mStateErrorListener);
                mSPlayer.setOnPreparedListener(mPreparedListener);
                mSPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                mSPlayer.setOnInfoListener(mInfoListener);
                mSPlayer.prepareAsync();
                Log.e(TAG,"setDataSource  prepareAsync");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                ret = -1;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ret = -2;
            }
            return (ret);
        }
    }

    /**
     * Locks the instance so release cannot null the player between the check and the call; after
     * release this returns 0.
     */
    @Override
    public int getCurrentPosition() {
        synchronized(this){
            if(mSPlayer != null)
                return mSPlayer.getCurrentPosition();
            else
                return 0;
        }
    }

    /**
     * Always 0; buffering progress reaches callers only as MediaBufferingUpdate events.
     */
    @Override
    public int getBufferedPercent() {
        return 0;
    }

    /**
     * Same locking as getCurrentPosition; the platform value is in milliseconds, and 0 is returned
     * after release.
     */
    @Override
    public int getDuration() {
        synchronized(this){
            if(mSPlayer != null)
                return mSPlayer.getDuration();
            else
                return 0;
        }

    }


    /**
     * Maps three platform info codes to events: rendering start to MediaFirstFrame, and buffering
     * start and end to MediaBufferingStart and MediaBufferingDone; any other code posts nothing.
     */
    public MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            if(mEventHandler != null) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaFirstFrame, 0, 0, null);
                    mEventHandler.sendMessage(msg);
                }
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
                    Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaBufferingStart, 0, 0, null);
                    mEventHandler.sendMessage(msg);
                }
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
                    Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaBufferingDone, 0, 0, null);
                    mEventHandler.sendMessage(msg);
                }
            }

            return true;

        }

    };

    /**
     * Forwards the platform's what and extra codes unchanged as arg1 and arg2 of MediaException.
     */
    public MediaPlayer.OnErrorListener mStateErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            if(mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaException, what, extra, null);
                mEventHandler.sendMessage(msg);
            }
            // Returning true tells MediaPlayer the error was handled, so it does not also call the
            // completion listener; a failed stream therefore posts MediaException without
            // MediaComplete.
            return true;
        }
    };
    /**
     * Posts MediaPrepare and then MediaVideoFormatChanged in that order, so the listener sees
     * readiness before the size; for audio-only media the platform reports width and height of 0,
     * giving a 0 by 0 format event.
     */
    public MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {

            if(mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaPrepare, 0, 0, null);
                mEventHandler.sendMessage(msg);
                int Width = mp.getVideoWidth();
                int Height = mp.getVideoHeight();
                Message Videomsg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaVideoFormatChanged, Width, Height, null);
                mEventHandler.sendMessage(Videomsg);
            }
            Log.e(TAG,"OnPreparedListener");
        }

    } ;

    public MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if(mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaVideoFormatChanged, width, height, null);
                mEventHandler.sendMessage(msg);
            }
            Log.e(TAG,"OnVideoSizeChangedListener");
        }
    };
    /**
     * Posted once the platform finishes a seek; seekTo itself returns before the seek completes.
     */
    public MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if(mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaSeekComplete, 0, 0, null);
                mEventHandler.sendMessage(msg);
            }
        }
    } ;

    /**
     * Fires when playback reaches the end of the media; because mStateErrorListener returns true,
     * it does not fire after errors.
     */
    public MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if(mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaComplete, 0, 0, null);
                mEventHandler.sendMessage(msg);
            }
        }
    };

    public MediaPlayer.OnBufferingUpdateListener mBufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // reports the percentage stored by the previous update, then stores the new one
            if(mEventHandler != null) {
                // With updates of 10 and then 40 after a new source, the two events carry 0 and
                // 10; the 40 is sent only by a later update.
                Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaBufferingUpdate, mPercent, 0, null);
                mEventHandler.sendMessage(msg);
            }
            mPercent = percent;
        }
    };

    /**
     * Reads without the instance lock and returns false once the player has been released.
     */
    @Override
    public boolean isPlaying() {
        if(mSPlayer != null)
            return mSPlayer.isPlaying();
        return false;
    }

    /**
     * Pauses the platform player and then posts MediaPause; the event is posted even after
     * release, when there is no player to pause.
     */
    @Override
    public void pause() {
        if(mSPlayer != null)
            mSPlayer.pause();

        if(mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaPause, 0, 0, null);
            mEventHandler.sendMessage(msg);
        }
        Log.e(TAG,"pause");
    }

    /**
     * carriageWorked is not read, so this behaves exactly like pause().
     */
    @Override
    public void pause(boolean carriageWorked) {
        if(mSPlayer != null)
            mSPlayer.pause();

        if(mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaPause, 0, 0, null);
            mEventHandler.sendMessage(msg);
        }
        Log.e(TAG,"pause");
    }

    /**
     * Frees the platform player under the instance lock and drops the reference, posting no event;
     * since only the constructor creates a player, this object cannot play again afterwards.
     */
    @Override
    public void release() {
        synchronized(this) {
            if(mSPlayer != null)
                mSPlayer.release();
            mSPlayer = null;
        }
        Log.e(TAG,"release()");
    }


    /**
     * Returns the platform player to its idle state, which the platform requires before
     * setDataSourceAsync can load another source; no event is posted.
     */
    @Override
    public void reset() {
        if(mSPlayer != null)
            mSPlayer.reset();
    }

    /**
     * Starts the platform player and posts MediaPlay, the same steps as start() but with no return
     * value.
     */
    @Override
    public void resume() {
        if(mSPlayer != null)
            mSPlayer.start();

        if(mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaPlay, 0, 0, null);
            mEventHandler.sendMessage(msg);
        }
        Log.e(TAG,"resume");
    }

    /**
     * carriageWorked is not read, so this behaves exactly like resume().
     */
    @Override
    public void resume(boolean carriageWorked) {
        if(mSPlayer != null)
            mSPlayer.start();

        if(mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaPlay, 0, 0, null);
            mEventHandler.sendMessage(msg);
        }
        Log.e(TAG,"resume");
    }

    /**
     * On API 26 and later seek_growth is passed as the platform seek mode; earlier versions have
     * only the int overload, so the mode is dropped and msec is narrowed to int, which holds
     * positions up to about 596 hours. The requested msec is returned as given, not the position
     * reached; completion arrives as MediaSeekComplete.
     */
    @Override
    public long seekTo(long msec, int seek_growth) {
        synchronized(this) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mSPlayer != null)
                    mSPlayer.seekTo(msec, seek_growth);
            }else
            {
                if (mSPlayer != null)
                    mSPlayer.seekTo((int)msec);
            }
            return msec;
        }
    }


    /**
     * Turns any nonzero code from the remote path into IllegalStateException, so callers learn of
     * failure only by exception, for example when a source is already loaded (-2); the message
     * does not include the code.
     */
    @Override
    public void setDataSourceAsync(String url, int timeOffSet) {

        int ret = setDataSource(url, timeOffSet,false);
        if(ret != 0)
            throw new IllegalStateException("can not setDataSourceAsync !");

    }
    /**
     * On devices below API 23 the helper returns -1, so this throws there every time.
     */
    @Override
    public void setDataSourceAsync(IMediaDataSource mediaDataSource, int timeOffSet) {
        int ret = setDataSource(mediaDataSource, timeOffSet,false);
        if(ret != 0)
            throw new IllegalStateException("can not setDataSourceAsync !");
    }

    /**
     * A null holder clears all three stored references and returns before the player is touched,
     * so the player keeps whatever surface it had. Otherwise the holder's surface is stored and
     * handed to the player under the instance lock.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (sh == null) {
            mSurface  = null;
            mSurfaceView = null;
            mSurfaceHolder = null;
            return;
        }

        mSurfaceHolder = sh;
        if (mSurfaceHolder != null) {
            mSurface  = sh.getSurface();
        } else {
            mSurface = null;
        }
        synchronized(this) {
            if (mSPlayer != null) {
                mSPlayer.setSurface(mSurface);
            }
        }
    }

    /**
     * The listener is read only when a queued message is delivered, so replacing it also redirects
     * events that were queued before the change.
     */
    @Override
    public void setOnMediaPlayerNotifyEventListener(
            OnMediaPlayerNotifyEventListener onMediaPlayerNotifyEventListener) {
        mMediaPlayerNotifyEventListener = onMediaPlayerNotifyEventListener;
    }

    /**
     * As in setDisplay, a null surface only clears the stored field and leaves the player's
     * current surface in place.
     */
    @Override
    public void setSurface(Surface surface){

        if (surface == null) {
            mSurface = null;
            return;
        }
        mSurface = surface;
        synchronized(this) {
            if (mSPlayer != null)
                mSPlayer.setSurface(mSurface);
        }

    };

    /**
     * Values go straight to the platform player, which takes each channel as a scalar from 0.0 to
     * 1.0.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        synchronized(this) {
            if (mSPlayer != null)
                mSPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Starts the platform player and posts MediaPlay; returns 0 in every case, including after
     * release, so the result carries no status.
     */
    @Override
    public int start() {

        if(mSPlayer != null)
            mSPlayer.start();

        if(mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaPlay, 0, 0, null);
            mEventHandler.sendMessage(msg);
        }

        Log.e(TAG,"play");
        return 0;
    }

    /**
     * Stops under the instance lock but posts MediaClose after leaving it. A stopped platform
     * player must be prepared again before start can play.
     */
    @Override
    public void stop() {
        synchronized(this) {
            if(mSPlayer != null)
                mSPlayer.stop();
        }
        if(mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(OnMediaNotifyMsg.MediaClose, 0, 0, null);
            mEventHandler.sendMessage(msg);
        }
    }

    /**
     * From here to the end of the class, the methods leave the platform player untouched; those
     * that return a value give a fixed result such as 0, -1, -96 or null.
     */
    @Override
    public void setPlayRangeStart(int offsetTime) {

    }

    @Override
    public void setPlayRangeEnd(int offsetTime) {

    }

    @Override
    public void setPlayRange(int start, int end) {

    }

    /**
     * A fixed -96, whatever is playing.
     */
    @Override
    public int getCurrentVolumeDB() {
        return -96;
    }

    @Override
    public void setTimerStep(int timerStep) {

    }

    @Override
    public void SetHeadPhoneOn(int isHeadPhoneOn) {

    }

    @Override
    public void setSessionKeyandUserID(String sessionkey, String userid) {

    }

    @Override
    public void setDecoderType(int type) {

    }




    /**
     * Leaves waves untouched and returns -1, whatever size is given.
     */
    @Override
    public int getCurWave(short[] waves, int size) {
        return -1;
    }

    @Override
    public void setAudioEffectLowDelay(boolean enabled) {

    }

    @Override
    public void ReleaseCache() {

    }

    @Override
    public void SetReverbParams(int roomSize, float[] reverbParams) {

    }

    @Override
    public void SetNetWorkChanged(boolean isNetWorkChanged) {

    }

    @Override
    public void SetReverbOutPutLevelParams(float dryMultipleTimes,
                                           float wetMultipleTimes, float dbVolume) {

    }
    /**
     * Returns null; the URL passed to setDataSourceAsync is not kept anywhere.
     */
    @Override
    public String getCurUrl() {
        return null;
    }
    @Override
    public String getCurIP() {
        return null;
    }
    @Override
    public void setCurUrl(String strUrl) {

    }


    @Override
    public void setWaveOutputEnable(boolean bEnable) {

    }


    @Override
    public void switchToAccompaniment(int reason) {

    }
    @Override
    public int addMV(String recordPath, int type, String mineTYpe) {
        return 0;
    }
    @Override
    public int startMVPlay() {
        return 0;
    }
    @Override
    public void stopMVPlay() {

    }
    @Override
    public void exitMVLive() {

    }
    @Override
    public int getMVParam(int type) {
        return 0;
    }
    @Override
    public int getMicRecordData(byte[] buffer, int size, long timeStampInMs)
    {
        return 0;
    }
    @Override
    public int getMVAuidoPlaybackData(byte[] buffer, int size, long timeStampInMs)
    {
        return 0;
    }
    @Override
    public int getMVVideoData(byte[] buffer, int size, long timeStampInMs) {
        return  0;
    }
    @Override
    public long getMvAVTime(int type) {
        return 0;
    }
    @Override
    public int mvAudioSkip(int type) {
        return 0;
    }
    @Override
    public void setMusicOutInfo(int outpputDevice, int sampelRate) {

    }
    @Override
    public void setAccompaniment(int enable) {

    }
    @Override
    public void setMicVoiceVolume(float voice) {
    }

    @Override
    public void setAccompanimentVolume(float voice) {
    }
    /**
     * Loads nothing; only setDataSourceAsync feeds a source to the platform player.
     */
    @Override
    public void setDataSourceWithCacheAsync(String source, int preparedPos, String fileId) {

    }
    @Override
    public void setNextNDSInfo() {

    }
    @Override
    public void resumeMVPlay() {

    }
    @Override
    public void pauseMVPlay() {

    }
    @Override
    public void setCDNType(String source, String preparedPos) {

    }
    @Override
    public void initCDNIpCache(int cachePath) {

    }
    @Override
    public void uninitCDN() {

    }
    @Override
    public void startCDN(int i) {

    }
    @Override
    public void addCDNIp(String source, String preparedPos, float cachePath) {

    }
    /**
     * Accepts a network type and has no effect on playback.
     */
    public void setActiveNetWorkType(int type) {

    }
}
