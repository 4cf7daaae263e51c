/*
 * Declares the state callbacks of a player: preparation, start, pause, stop, buffering, seeking,
 * completion and errors, plus video format, codec and decode reports. Every method takes an
 * IMetaData first, so each call carries that metadata alongside its own values.
 */
package com.netease.cloudmusic.media.player;

public interface OnStateChangeListener {

    void onPrepared(IMetaData metaData, int videoWidth, int videoHeight);

    void onStarted(IMetaData metaData, int type);

    void onPaused(IMetaData metaData);

    void onStoped(IMetaData metaData);

    void onVideoFormatUnSupport(IMetaData metaData);

    void onAudioFormatUnSupport(IMetaData metaData);

    void onBufferingStarted(IMetaData metaData);

    void onBufferingDone(IMetaData metaData);

    void onSeekCompleted(IMetaData metaData);

    void onCompleted(IMetaData metaData);

    void onError(IMetaData metaData, int what, int extra);

    void onFirstFrameAvailable(IMetaData metaData);

    void onBufferingUpdate(IMetaData metaData, int percent);

    void onBindWidthUpdate(IMetaData metaData, int bindWidth);

    void onBufferFinished(IMetaData metaData);

    void onVideoFormatchanged(IMetaData metaData, int videoWidth, int videoHeight);

    void onVideoCodecType(IMetaData metaData, int iType);

    void onVideoEfficiency(IMetaData metaData, int fTotalTimeToDecode, int fDecoderElapse);
    void onMVVideoReadyToPush(IMetaData metaData);
}
