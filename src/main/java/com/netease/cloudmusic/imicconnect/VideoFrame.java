/*
 * An empty final class with no fields or methods.
 */
package com.netease.cloudmusic.imicconnect;

public final class VideoFrame {


}
