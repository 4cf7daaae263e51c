/*
 * Callback receiving a clip's local id and absolute path for upload.
 */
package com.netease.cloudmusic.core.jsbridge.audio.player;

/**
 * 上传监听事件。
 */
public interface UploadListener {

    void onUploadRequest(String localId, String absolutePath);

}
