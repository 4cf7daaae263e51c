/*
 * Kinds of media a share can carry: an image or a video.
 */
package com.netease.cloudmusic.live.overseas;

/** 分享到overseas的媒体类型*/
public enum MediaType {
    Image,
    Video
}
