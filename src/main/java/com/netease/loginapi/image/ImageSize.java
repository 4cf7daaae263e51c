/*
 * An immutable pair of width and height, both fixed at construction.
 */
package com.netease.loginapi.image;

/**
 * 宽高
 */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
