/*
 * Download callback that is also the response parser: parse delegates to the FileDownloadParser
 * set by setFileParser and then closes the response. That parser polls isPaused and isFinished
 * between reads, so pause and stop act mid-transfer.
 */
package com.netease.cloudmusic.network.callback;

import java.io.IOException;

import com.netease.cloudmusic.network.download.DownloadResult;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.unzip.FileDownloadParser;
import com.netease.cloudmusic.network.unzip.ResponseParser;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DownloadCallback extends ResponseCallback<DownloadResult> implements ResponseParser<DownloadResult> {
    /**
     * 0 until pause or stop sets 1 or 2; volatile so a write from one thread is seen by the read
     * loop on another.
     */
    private volatile int state = 0;
    private FileDownloadParser fileParser;

    public DownloadCallback() {
    }

    @Override
    public boolean checkResponse(Response response) {
        //read 416 for resume download
        return super.checkResponse(response) || response.code() == 416;
    }

    @Override
    public void onSuccessBackground(DownloadResult downloadResult, Call call, Response response) {
    }

    public boolean isFinished() {
        return this.state == 2;
    }

    public boolean isPaused() {
        return this.state == 1;
    }

    /** Pauses the running download at its next read; it ends with result code 4. */
    public void pause() {
        this.state = 1;
    }

    /** Stops the running download at its next read; it ends with result code 6. */
    public void stop() {
        this.state = 2;
    }

    /**
     * No-op hook; FileDownloadParser posts it with bytes so far, expected total, their ratio and
     * bytes per second.
     */
    public void onProgress(long current, long total, float progress, long speed) {

    }

    @Override
    public DownloadResult parse(BaseRequest request, Response response) throws IOException {
        DownloadResult result = this.fileParser.parse(request, response);
        response.close();
        return result;
    }

    public void setFileParser(FileDownloadParser fileParser) {
        this.fileParser = fileParser;
    }
}
