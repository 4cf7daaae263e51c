package com.netease.cloudmusic.core.gallery;

/**
 * 图库扩展的配置参数
 */
@SuppressWarnings("WeakerAccess")
public class GalleryOptions {
}
