/*
 * Mutable record of one CDN query result; priority is 1 until assigned.
 */
package com.netease.cloudmusic.media.live;

public class NMCDNInfo {
    public String url;
    public int useTime;
    public String cdnType;
    public int priority = 1;
    public int sn;
}
