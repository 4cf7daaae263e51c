/*
 * Channel names for mic connection; the first is default_ because default is a reserved word in
 * Java.
 */
package com.netease.cloudmusic.imicconnect;

public enum MicChannel {
    default_,
    music,
    funClub,
    video,
    audio,
    party,
    audio_liveroom,
    listenTogether,
    moyi,
    moyi_family,
    karaokePK,
    mix_pk,
    funToKsong,
    multiPK,
    gmoyi,
    gmoyi_party,
    pkToKsong,
    lookParty,
    kaya
}
