/*
 * Declares the full control surface of the player: source setup, play ranges and transport, CDN
 * host and IP management, reverb and volume, waveform output, and a separate group of MV calls for
 * video, audio and microphone data. Callers drive it through these methods and get event codes
 * through the OnMediaPlayerNotifyEventListener given to setOnMediaPlayerNotifyEventListener. As an
 * interface it fixes only signatures.
 */
package com.netease.cloudmusic.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 播放器基类
 **/
public interface IMediaPlayer {
    abstract void reset();

    abstract void setDisplay(SurfaceHolder sh);

    abstract public void setSurface(Surface surface);

    /**
     * The two overloads take either a path string or an IMediaDataSource, and both carry the same
     * playMode int.
     */
    abstract void setDataSourceAsync(String path, int playMode);

    void setDataSourceAsync(IMediaDataSource iMediaDataSource, int playMode);

    abstract void setDataSourceWithCacheAsync(String filePath,
            int playMode, String doneFilePath);

    abstract void setPlayRange(int startPosition, int endPosition);

    abstract void setPlayRangeEnd(int endPosition);

    abstract void setPlayRangeStart(int startPosition);

    abstract void setVolume(float left, float right);

    abstract void setDecoderType(final int decoderType);

    abstract void setTimerStep(int microSeconds);

    abstract String getCurIP();

    abstract String getCurUrl();

    abstract void setCurUrl(String url);

    abstract int getBufferedPercent();

    abstract boolean isPlaying();

    abstract int getCurrentPosition();

    abstract int getDuration();

    abstract int start();

    abstract void pause();
    /**
     * The pause and resume overloads take a userPause flag. The no-argument forms are separate
     * methods, and every implementation must also provide them.
     */
    abstract void pause(boolean userPause);

    abstract void resume();
    abstract void resume(boolean userPause);

    abstract long seekTo(long seekTime, int backwardSeek);

    abstract void setAudioEffectLowDelay(boolean lowDelay);

    abstract void stop();

    abstract boolean isAvailable();

    abstract void release();

    abstract void ReleaseCache();

    void SetNetWorkChanged(boolean useMobile);

    void setCDNType(String host, String type);

    void startCDN(int error);

    void uninitCDN();

    void setOnMediaPlayerNotifyEventListener(OnMediaPlayerNotifyEventListener listener);

    void initCDNIpCache(int size);

    /**
     * Each entry pairs a host with an IP and a float get time. The int size is given separately,
     * through initCDNIpCache.
     */
    void addCDNIp(String host, String ip, float fHttpGetTime);

    int getCurWave(short[] data, int size);

    void SetHeadPhoneOn(int iHeadPhoneOn);

    int getCurrentVolumeDB();

    void SetReverbParams(int type, float[] params);                 // 设置当前播放的reverb参数

    void SetReverbOutPutLevelParams(float fWet, float fDry, float pan);   // 设置播放和耳返音量

    void setWaveOutputEnable(boolean enable);

    int startMVPlay();

    int mvAudioSkip(int iAudioPos);

    void pauseMVPlay();

    void resumeMVPlay();

    void stopMVPlay();

    int getMVParam(int iType);

    /**
     * The MV data reads share one shape: a caller-owned byte buffer, its usable size and a long
     * render time, with an int result.
     */
    int getMVVideoData(byte[] buf, int iSize, long lRenderTime);

    int getMVAuidoPlaybackData(byte[] buf, int iSize, long lRenderTime);

    void setMicVoiceVolume(float volume); // 0~1

    void setAccompanimentVolume(float accompVolume); // 0~1

    void setSessionKeyandUserID(String sessionKey, String userID);

    void setMusicOutInfo(int MusicOutType, int MusicOutInfo);

    long getMvAVTime(int aviodVsvpts);

    void exitMVLive();

    int addMV(String Url, int iFlag, String BackgroundURl);

    int getMicRecordData(byte[] buf, int iSize, long lRenderTime);

    void switchToAccompaniment(int iAccompany);

    void setAccompaniment(int iAccompaniment);

    void setNextNDSInfo();
}
