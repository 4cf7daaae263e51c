/*
 * Fetcher that downloads a URL through a legacy network task and passes the response status code
 * and body stream to the caller's handler. The stream is usable only inside handler.onResponse,
 * because the finally block cancels the task and closes the stream as soon as the handler returns.
 */
package com.netease.cloudmusic.core.webcache.res.load;

import com.netease.cloudmusic.core.transfer.DownloadWorker.Fetcher;
import com.netease.cloudmusic.core.transfer.DownloadWorker.Fetcher.ResponseHandler2;
import com.netease.cloudmusic.utils.IoUtils;
import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.request.DownloadRequest;
import com.netease.cloudmusic.network.response.ApiResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * 下载器
 */
class ResourceDownloader implements Fetcher {

    @Override
    public void fetch(String url, String outputFile, ResponseHandler2 handler) throws IOException {
        DownloadRequest task = null;
        InputStream is = null;
        try {
            task = NetworkRequests.newLegacyTask(url);
            ApiResponse response = task.executeAndParse();
            is = response.body().byteStream();
            handler.onResponse(response.code(), is, 0L);
        } catch (NetworkException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (task != null) {
                task.cancel();
            }
            IoUtils.closeQuietly(is);
        }
    }

}
