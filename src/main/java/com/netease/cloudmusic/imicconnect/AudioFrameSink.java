package com.netease.cloudmusic.imicconnect;

/**
 * Three yes-or-no checks, each judged from a single audio frame.
 */
public interface AudioFrameSink {
    /**
     * @param audioFrame 麦位音频数据
     */
    public boolean canSpeak(MicAudioFrame audioFrame);

    /**
     * @param audioFrame 麦位音频数据
     */
    public boolean canRequest(MicAudioFrame audioFrame);


    /**
     * @param audioFrame 麦位音频数据
     */
    public boolean canControl(MicAudioFrame audioFrame);

}
