/*
 * Maps an image id to the path of its cached file.
 */
package com.netease.loginapi.image.cache.disc;

/**
 * 图片id对应的本地缓存文件路径
 */
public interface LocalPathTranslator {
    String translate(String imageId);
}
