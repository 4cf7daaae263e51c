/*
 * Contract for player state events such as buffering, prepare, start, pause, seek, completion,
 * errors and video format or codec changes. Every method is marked @Override, so each comes from
 * OnStateChangeListener. The nested PlayerStateAdapter holds static dispatch methods that take the
 * listener and metadata, then the same values as the matching callback.
 */
package com.netease.cloudmusic.media.listener;

import com.netease.cloudmusic.media.player.IMetaData;
import com.netease.cloudmusic.media.player.OnStateChangeListener;

public interface PlayerStateListener extends OnStateChangeListener {

    /**
     * There are seventeen dispatch methods for eighteen callbacks, because onStoped has no
     * counterpart. Some spellings differ from the callbacks, such as Unsupport vs UnSupport and
     * VideoFormatChanged vs VideoFormatchanged.
     */
    final class PlayerStateAdapter {
        public static void dispatchAudioFormatUnsupport(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchBindWidthUpdate(PlayerStateListener listener, IMetaData metaData, int bindWidth) {}
        public static void dispatchBufferingDone(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchBufferingStarted(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchBufferingUpdate(PlayerStateListener listener, IMetaData metaData, int percent) {}
        public static void dispatchBufferFinished(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchCompleted(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchError(PlayerStateListener listener, IMetaData metaData, int errorCode, int percent) {}
        public static void dispatchPaused(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchPrepared(PlayerStateListener listener, IMetaData metaData, int duration, int samplingRate) {}
        public static void dispatchSeekCompleted(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchVideoFormatUnsupport(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchStarted(PlayerStateListener listener, IMetaData metaData, int preparedTime) {}
        public static void dispatchVideoFormatChanged(PlayerStateListener listener, IMetaData metaData, int newWidth, int newHeight) {}
        public static void dispatchVideoEfficiency(PlayerStateListener listener, IMetaData metaData, int extra, int isReuse) {}
        public static void dispatchFirstFrameAvailable(PlayerStateListener listener, IMetaData metaData) {}
        public static void dispatchVideoCodecType(PlayerStateListener listener, IMetaData metaData, int codeType) {}
    }

    @Override
    void onAudioFormatUnSupport(IMetaData metaData);

    @Override
    void onBindWidthUpdate(IMetaData metaData, int bindWidth);

    @Override
    void onBufferingDone(IMetaData metaData);

    @Override
    void onBufferingStarted(IMetaData metaData);

    @Override
    void onBufferingUpdate(IMetaData metaData, int percent);
    @Override
    void onBufferFinished(IMetaData metaData);

    @Override
    void onCompleted(IMetaData metaData);
    /**
     * onError carries a second int named percent next to the error code, and dispatchError takes
     * the same pair in the same order.
     */
    @Override
    void onError(IMetaData metaData, int errorCode, int percent);

    @Override
    void onPaused(IMetaData metaData);

    @Override
    void onPrepared(IMetaData metaData, int duration, int samplingRate);

    @Override
    void onSeekCompleted(IMetaData metaData);

    @Override
    void onVideoFormatUnSupport(IMetaData metaData);

    @Override
    void onStarted(IMetaData metaData, int preparedTime);

    /**
     * This is the only callback without a dispatch method in PlayerStateAdapter.
     */
    @Override
    void onStoped(IMetaData metaData);

    @Override
    void onVideoFormatchanged(IMetaData metaData, int newWidth, int newHeight);

    @Override
    void onVideoEfficiency(IMetaData metaData, int extra, int isReuse);

    @Override
    void onFirstFrameAvailable(IMetaData metaData);

    /**
     * The matching dispatchVideoCodecType names this parameter codeType, but it carries the same
     * int.
     */
    @Override
    void onVideoCodecType(IMetaData metaData, int videoCodecType);
}
