/*
 * Copies an HTTP download body onto the end of the request's temp file, checks its length and MD5,
 * and moves it to its final place. The returned DownloadResult carries a result code that tells
 * the outcome. The temp file's length is read first, so a resumed request appends new bytes and
 * the expected size is that length plus the body length. An optional DownloadCallback gets
 * throttled progress posts and can pause or stop the copy between reads. A 416 response skips the
 * copy and only verifies the file already on disk.
 */
package com.netease.cloudmusic.network.unzip;

import android.text.TextUtils;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.callback.DownloadCallback;
import com.netease.cloudmusic.network.download.DownloadRequest;
import com.netease.cloudmusic.network.download.DownloadResult;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.internal.Util;

import com.netease.cloudmusic.log.Logger2;

public class FileDownloadParser implements ResponseParser<DownloadResult> {
    private DownloadRequest downloadRequest;

    /**
     * Null turns off progress reports and the pause and stop checks.
     */
    private DownloadCallback progressCallback;

    public FileDownloadParser(DownloadRequest request) {
        downloadRequest = request;
    }

    /**
     * Logs the reason and sends it as a dev statistic event; parse calls it only in debuggable
     * builds.
     */
    private void logReason(String reason) {
        Logger2.log(reason);
        ServiceLocator2.getService(IStatistic.class).logDevBI("DownloadFile", "Reason", reason);
    }

    @Override
    public DownloadResult parse(BaseRequest request, final Response response) throws IOException {
        final File tempFile = downloadRequest.tempFile;

        byte[] buf = new byte[8192];
        long thisTime = 0;
        long lastByte = 0;
        long overallLength = downloadRequest.totalFileLength;
        // Bytes already in the temp file; new bytes are appended after them.
        long total = tempFile.length();
        String md5 = downloadRequest.md5;
        downloadRequest.prepare();
        int code = response.code();
        // describes where the length came from, used in the log lines below
        String source;

        InputStream is = null;
        FileOutputStream fileOS = null;

        try {
            // For 416 (Range Not Satisfiable) no body is copied; only the existing file is checked
            // below.
            if (code != 416) {
                is = response.body().byteStream();
                long bodyLength = response.body().contentLength();
                // Example: 1000 bytes on disk and a 4000-byte body give 5000. With an unknown body
                // length (-1) it falls back to overallLength, or to -1 when that is 0.
                final long expectedTotal = bodyLength >= 0 ? bodyLength + total : (overallLength != 0 ? overallLength : -1);
                source = "From Body BodyLength = " + bodyLength + " TempFileLength = " + total;

                // overallLength 0 counts as unknown. A known size other than expectedTotal, such
                // as 6000 against 5000, ends with code 1 before anything is written.
                if (overallLength != 0 && overallLength != expectedTotal) {
                    DownloadResult result = new DownloadResult.DownloadResultBuilder().setFile(tempFile).setResultCode(1).setMd5(md5).build();
                    downloadRequest.deleteResultFile(result);
                    return result;
                }

                // Only in debuggable builds, and only when both hashes are present, a differing
                // Content-MD5 header gives code 2.
                if (AppUtils.isDebuggable()) {
                    String md5Used = response.header("Content-MD5");
                    if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(md5Used) && !md5Used.equals(md5)) {
                        DownloadResult result = new DownloadResult.DownloadResultBuilder().setFile(tempFile).setResultCode(2).setMd5(md5).build();
                        downloadRequest.deleteResultFile(result);
                        return result;
                    }
                }

                String contentType = response.header("Content-Type");
                CloudLogger.logDebug(contentType);
                if (!downloadRequest.accept(contentType)) {
                    DownloadResult result = new DownloadResult.DownloadResultBuilder().setFile(tempFile).setResultCode(3).setMd5(md5).build();
                    downloadRequest.deleteResultFile(result);
                    return result;
                }
                // Append mode keeps the bytes from earlier attempts.
                fileOS = new FileOutputStream(tempFile, true);
                while (true) {
                    int count = is.read(buf);
                    // Pause and stop are polled after each read, so the chunk just read when
                    // either is seen is dropped and the file ends at the last full write.
                    if (count == -1
                            || progressCallback != null && progressCallback.isPaused()
                            || progressCallback != null && progressCallback.isFinished()) {
                        break;
                    }
                    final long current = total + count;
                    fileOS.write(buf, 0, count);
                    if (progressCallback != null) {
                        long elapsed = System.currentTimeMillis() - thisTime;
                        // Reports at most once per 50 ms, plus once at the expected total;
                        // thisTime starts at 0, so the first chunk always reports.
                        if (elapsed >= 50 || current == expectedTotal) {
                            // Whole seconds, raised to 1 below a second, so the division never
                            // hits zero; e.g. 16384 bytes after 60 ms give curTime 1 and speed
                            // 16384.
                            long curTime = elapsed / 1000;
                            if (curTime == 0) {
                                curTime += 1;
                            }

                            final long speed = (current - lastByte) / curTime;
                            // The posted Runnable captures this chunk's final locals, so a later
                            // chunk cannot change what it reports.
                            NetworkRequests.getNetworkFacade().post(new Runnable() {
                                @Override
                                public void run() {
                                    progressCallback.onProgress(current, expectedTotal, current * 1.0F / expectedTotal, speed);
                                }
                            });

                            thisTime = System.currentTimeMillis();
                            lastByte = current;
                        }
                    }
                    total = current;
                }

                fileOS.flush();
                // Resets to the expected size, when known, so the file length check below catches a
                // body that ended early.
                total = expectedTotal < 0 ? total : expectedTotal;
            } else {
                source = "From Code 416 TempFileLength = " + total;
            }

            // Also reached after a 416, so a pause or stop set then still ends with code 4 or code
            // 6 before any file check.
            if (progressCallback != null && progressCallback.isPaused()) {
                DownloadResult result = new DownloadResult.DownloadResultBuilder().setFile(tempFile).setResultCode(4).build();
                downloadRequest.deleteResultFile(result);
                return result;
            }

            if (progressCallback != null && progressCallback.isFinished()) {
                return new DownloadResult.DownloadResultBuilder().setResultCode(6).build();
            }

            long totalFile = tempFile.length();
            // Example: expected 5000, but the body stopped after 3800 new bytes and left 4800 on
            // disk, which gives code 1. A 416 with no md5 also gives code 1, as there is no hash
            // to check the existing file against.
            if (totalFile != total || code == 416 && TextUtils.isEmpty(md5)) {
                if (AppUtils.isDebuggable()) {
                    logReason(
                            "onError total " + source + " total = " + total + " temp length = "
                                    + tempFile.length()
                                    + " code = " + code
                                    + " url = " + downloadRequest.url);
                }

                DownloadResult result = new DownloadResult.DownloadResultBuilder().setFile(tempFile).setResultCode(1).setMd5(md5).build();
                downloadRequest.deleteResultFile(result);
                return result;
            }

            // An empty md5 accepts the file unhashed. Otherwise the whole temp file's hash must
            // match, ignoring case, or the result is code 2.
            if (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(NeteaseMusicUtils.fileMd5(tempFile.getPath()))) {
                if (AppUtils.isDebuggable()) {
                    logReason(
                            "total " + source + " total = " + total + " temp length = " + tempFile.length() + " code = "
                                    + code
                                    + " url = " + downloadRequest.url);
                }

                // moveTo's returned file becomes the result, with code 0 and the HTTP
                // status as its flag.
                File file = downloadRequest.moveTo(tempFile);
                return new DownloadResult.DownloadResultBuilder()
                        .setFile(file)
                        .setFileLength(total)
                        .setResultCode(0)
                        .setFlag(response.code())
                        .setMd5(md5).build();
            } else {
                if (AppUtils.isDebuggable()) {
                    logReason(
                            "onError MD5 total " + source + " total = " + total + " temp length = " + tempFile.length()

                                    + " code = " + code
                                    + " url = " + downloadRequest.url);
                }

                DownloadResult result = new DownloadResult.DownloadResultBuilder().setFile(tempFile).setResultCode(2).setMd5(md5).build();
                downloadRequest.deleteResultFile(result);
                return result;
            }
        } finally {
            // Closes only the streams opened here; the response is closed by the caller, as
            // DownloadCallback.parse does.
            if (is != null) {
                Util.closeQuietly(is);
            }

            if (fileOS != null) {
                Util.closeQuietly(fileOS);
            }
        }
    }

    public void setProgressCallback(DownloadCallback callback) {
        this.progressCallback = callback;
    }
}
