/*
 * GET request for file downloads that can resume from a byte offset, and that always adds a
 * Referer header and a DefaultInterceptor. executeDownload and enqueue take a FileDownloadParser
 * from the source download description and install it as cachePolicy. When there is a callback,
 * they link the parser and the callback so progress reaches it. The synchronous path then lets the
 * parser consume the raw response.
 */
package com.netease.cloudmusic.network.request;

import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.callback.DownloadCallback;
import com.netease.cloudmusic.network.interceptor.DefaultInterceptor;
import com.netease.cloudmusic.network.download.DownloadResult;
import com.netease.cloudmusic.network.response.ApiResponse;
import com.netease.cloudmusic.network.unzip.FileDownloadParser;
import com.netease.cloudmusic.network.unzip.StreamParser;
import com.netease.cloudmusic.utils.ImageHosts;

import java.io.IOException;

public class DownloadRequest extends GetRequest<DownloadRequest> {
    private final DownloadCallback downloadCallback;
    private final com.netease.cloudmusic.network.download.DownloadRequest source;

    public DownloadRequest(com.netease.cloudmusic.network.download.DownloadRequest source, DownloadCallback downloadCallback) {
        super(source.url);
        this.source = source;
        if (source == null) {
            throw new RuntimeException("no url download what???");
        }
        this.downloadCallback = downloadCallback;
        // Resumes after the bytes already in the temp file, e.g. a 2048-byte file gives "Range:
        // bytes=2048-"; without a temp file -1 is passed and the whole file is requested.
        addRangeHeader(source.tempFile != null ? source.tempFile.length() : -1);
        addDefaultInterceptor();
    }

    /**
     * This constructor leaves source null, so executeDownload and enqueue, which call
     * source.createTask, apply only to requests built with the other constructor.
     */
    public DownloadRequest(String url, long pos) {
        super(url);
        downloadCallback = null;
        source = null;
        addRangeHeader(pos);
        addDefaultInterceptor();
    }

    private void addRangeHeader(long pos) {
        addHeader("Referer", ImageHosts.REFERER);
        // A negative position adds no Range header.
        if (pos >= 0) {
            addHeader("Range", "bytes=" + pos + "-");
        }
    }

    /**
     * 默认拦截器
     */
    private void addDefaultInterceptor() {
        DefaultInterceptor defaultInterceptor = new DefaultInterceptor();
        // Adding an interceptor marks the client dirty, so every download runs on its own client
        // built from the shared one.
        addInterceptor(defaultInterceptor);
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }

    public DownloadResult executeDownload() throws IOException, NetworkException {
        FileDownloadParser parser = source.createTask();
        cachePolicy = parser;
        if (downloadCallback != null) {
            parser.setProgressCallback(downloadCallback);
            downloadCallback.setFileParser(parser);
        }
        ApiResponse response = execute3();
        DownloadResult result = parser.parse(this, response.getRawResponse());
        return result;
    }

    public void enqueue() {
        FileDownloadParser fileDownloadParser = source.createTask();
        cachePolicy = fileDownloadParser;
        if (downloadCallback != null) {
            fileDownloadParser.setProgressCallback(downloadCallback);
            downloadCallback.setFileParser(fileDownloadParser);
        }
        setListener(downloadCallback);
    }

    @Deprecated
    public ApiResponse executeAndParse() throws IOException, NetworkException {
        // Uses StreamParser and returns the response without parsing it.
        cachePolicy = StreamParser.getInstance();
        return super.execute3();
    }
}
