/*
 * Declares informational callbacks. Most report stage details as strings, such as start, connect,
 * first frame, exception, switch, end and the ten-second timer. Others carry int counts or
 * timestamps, MV status and SEI data. Every method takes an IMetaData as its first argument.
 */
package com.netease.cloudmusic.media.player;

public interface OnStateInfoListener {
    void onStartInfo(IMetaData metaData, String info);

    void onConnectInfo(IMetaData metaData, String info);

    void onFirstFrameInfo(IMetaData metaData, String info);


    void onExceptionInfo(IMetaData metaData, String info);

    void onSwitchInfo(IMetaData metaData, String info);

    void onEndInfo(IMetaData metaData, String info);

    void onTimer10sInfo(IMetaData metaData, String info);

    void onPlayerLaggingTime10s(IMetaData metaData, int times);

    void onMVBiteRateNotSupport(IMetaData metaData);

    void onMVLiveBufferPercentToShow(IMetaData metaData);

    void onTimeStampInfo(IMetaData metaData,int timeStamp);

    void onSEIInfo(IMetaData metaData, int seiType, String seiInfo);

}
