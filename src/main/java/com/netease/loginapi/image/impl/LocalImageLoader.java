package com.netease.loginapi.image.impl;

import android.graphics.Bitmap;

import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.ImageException;
import com.netease.loginapi.image.ImageLoader;
import com.netease.loginapi.image.ImageResult;
import com.netease.loginapi.image.TaskInput;

import java.io.File;

/**
 * 读取本地文件(路径或 file:// 地址); 文件不存在时为null
 */
public class LocalImageLoader implements ImageLoader {

    @Override
    public ImageResult fetch(TaskInput arg) throws ImageException {
        String path = arg.uri;
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        // A missing path, a directory or an unreadable file gives null rather than an exception.
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        Bitmap bitmap = BitmapUtils.compress(file.getAbsolutePath(), arg.compressArgs);
        // A file that exists but cannot be decoded is treated as an error, and the message names
        // the path.
        if (bitmap == null) {
            throw new ImageException("无法解码图片:" + path);
        }
        return new ImageResult(file.getAbsolutePath(), bitmap);
    }

    @Override
    public void stop() {
    }
}
