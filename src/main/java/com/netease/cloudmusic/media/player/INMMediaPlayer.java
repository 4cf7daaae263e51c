/*
 * Declares a second player contract built around state listeners. Callers set a source, call
 * prepareAsync and the transport methods, and hear back through OnStateChangeListener and
 * OnStateInfoListener. setMediaPlayerMeta takes the same IMetaData type that every callback in
 * those two listener interfaces receives.
 */
package com.netease.cloudmusic.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface INMMediaPlayer {
    //播放视频
    void playVideo(String strSource, int playMode);

    /**
     * Like setDataSourceAsync, playVideo has two overloads, one for a string source and one for an
     * IMediaDataSource.
     */
    void playVideo(IMediaDataSource iMediaDataSource, int playMode);


    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getCurWave(short[] data, int size);

    // 播放控制
    void start();

    void pause();
    void pause(boolean userPause);

    void resume();
    void resume(boolean userPause);

    long seekTo(long time, int backSeek);

    void prepareAsync();

    void stop();

    void setDataSourceAsync(String path, int playMode);

    void setDataSourceAsync(IMediaDataSource iMediaDataSource, int playMode);

    void setDataSourceWithCacheAsync(String url, int playMode, String cachePath);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setPlayRange(int startPosition, int endPosition);

    void setPlayRangeStart(int startPosition);

    void setPlayRangeEnd(int endPosition);

    void setTimerStep(int ms);

    void setVolume(float left, float right);

    void setAudioEffectLowDelay(boolean lowDelay);

    void setDecoderType(final int decoderType);

    /**
     * Width and height can be queried here. OnStateChangeListener also delivers them in onPrepared
     * and onVideoFormatchanged.
     */
    int getVideoWidth();

    int getVideoHeight();

    String getSourcePath();

    void setMediaPlayerMeta(IMetaData metadata);

    void release();

    void reset();

    void releaseCache();

    void setBufferSize(long bytes);

    void setOnStateChangeListener(OnStateChangeListener listener);

    void setOnStateInfoListener(OnStateInfoListener listener);

    void setNetWorkChanged(boolean useMobile);

    void setWaveOutputEnable(boolean enable);

    void setSessionKeyandUserID(String sessionKey, String userID);
}
