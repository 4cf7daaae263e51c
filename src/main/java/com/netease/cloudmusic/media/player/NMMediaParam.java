/*
 * Groups integer parameters for source modes, seek mode, player type, codec type, video gravity
 * and MV settings. The abstract class holds only static constants.
 */
package com.netease.cloudmusic.media.player;

public abstract class NMMediaParam {

    public final static int ESourceDefault = 0x00000000;
    /**
     * Each source value is a distinct single bit, so values combine with bitwise OR. For example,
     * ESourceBuffer | ESourceCrpto gives 0x00000009, and a flag is tested with (mode & flag) != 0.
     */
    public final static int ESourceBuffer = 0x00000001;
    public final static int ESourceBufCache = 0x00000002;
    public final static int ESourceBufferIP = 0x00000004;
    public final static int ESourceCrpto = 0x00000008;
    public final static int ESourceBufCrpto = 0x00000010;
    public final static int ESourceFrameCrpto = 0x00000020;
    /**
     * These three flags start at 0x00010000, in the upper half-word, clear of the low source bits,
     * so both groups can share one int.
     */
    public final static int ESourcePreOpen = 0x00010000;
    public final static int ESourceOpenLoaded = 0x00020000;
    public final static int ESourceChanged = 0x00040000;
    public final static int SEEK_FAST = 0;
    public final static int SEEK_CORRECT = 1;

    public final static int EMediaLivePlayer = 0;
    public final static int EMediaCommonPlayer = 1;
    public final static int EMediaSystemPlayer = 2;

    public final static int EMediaCodecDefualt = 0;
    public final static int EMediaCodecSoft = 1;
    public final static int EMediaCodecHardWare = 2;
    public final static int VIDEO_GRAVITY_FIT = 1;
    public final static int VIDEO_GRAVITY_FIT_WITH_CROPPING = 2;

    public final static int EMvHeadPhone_OFF = 0;
    public final static int EMvHeadPhone_ON = 1;

    public final static int EMvFlag_video = 0;
    public final static int EMvFlag_Audio = 1;

    public final static int EMvParam_With = 0;
    public final static int EMvParam_Height = 1;
    public final static int EMvParam_FPS = 2;

    public final static int EMvParam_Accompaniment_OFF = 0;
    public final static int EMvParam_Accompaniment_ON = 1;
}
