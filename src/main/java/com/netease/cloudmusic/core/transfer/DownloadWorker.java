/*
 * Downloads a file to a given path and accepts it only when its MD5 matches the expected one.
 * doWork checks the input Bundle and returns at once when the target already matches; otherwise
 * download writes into a sibling .tmp file, resumes from its length with a Range request, and
 * renames it over the target after verification. Network access goes through a Fetcher, either the
 * injected one or the HttpURLConnection-based HttpFetcher, whose callback streams the body,
 * reports throttled progress and sets the result.
 */
package com.netease.cloudmusic.core.transfer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cloudmusic.core.checksum.FileDigest;
import com.netease.cloudmusic.utils.IoUtils;
import com.netease.cloudmusic.core.load.WorkResult;
import com.netease.cloudmusic.core.load.Worker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWorker extends Worker {

    /**
     * Position and elapsedRealtime of the last progress report, read and updated by
     * reportProgressThrottled and kept across retry attempts.
     */
    private long lastProgress;
    private long lastReportTime;

    /**
     * Mutable box so the anonymous response handler in download can set a result, since it may
     * only read effectively final locals.
     */
    private static class ResultHolder {
        private WorkResult result;

        ResultHolder(WorkResult result) {
            this.result = result;
        }
    }

    /**
     * Fetches a URL, with an optional Range header value, and hands the status code, body stream
     * and total length to the handler; HttpFetcher closes the stream as soon as the handler
     * returns.
     */
    public interface Fetcher {
        interface ResponseHandler2 {
            void onResponse(int responseCode, InputStream stream, long length) throws IOException;
        }

        void fetch(String url, String partialRequest, ResponseHandler2 handler) throws IOException;
    }

    private static class HttpFetcher implements Fetcher {
        /**
         * Maximum number of redirects.
         */
        private static final int MAX_REDIRECTS = 5;

        /**
         * connection timeout
         */
        private static final int HTTP_CONNECT_TIMEOUT = 30000;

        private boolean isRedirect(int responseCode) {
            switch (responseCode) {
                case 300: /* Multiple Choices */
                case 301: /* Moved Permanently */
                case 302: /* Moved Temporarily */
                case 303: /* See Other */
                case 307: /* Temporary Redirect */
                case 308: /* Permanent Redirect */
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Returns the connection for 200, 206 or 416, passing 416 through so the handler can
         * discard a stale temporary file; other non-redirect codes disconnect and throw.
         * HttpURLConnection follows same-scheme redirects itself but never crosses protocols, so
         * only a Location with a different scheme, e.g. http to https, is followed here, recursing
         * with one fewer hop; no Location, the same scheme or no hops left fails.
         */
        private HttpURLConnection openConnection(final String requestUrl, String partialRequest, final int maxRedirect)
                throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            if (!TextUtils.isEmpty(partialRequest)) {
                conn.setRequestProperty("Range", partialRequest);
            }

            conn.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(HTTP_CONNECT_TIMEOUT);

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL
                    || responseCode == 416) {
                return conn;
            } else {
                if (!isRedirect(responseCode)) {
                    conn.disconnect();
                    throw new IOException(String.format("URL %s returned HTTP code %d", requestUrl, responseCode));
                } else {
                    final String location = conn.getHeaderField("Location");
                    conn.disconnect();

                    String newScheme = TextUtils.isEmpty(location) ? null : Uri.parse(location).getScheme();
                    final String originalScheme = Uri.parse(requestUrl).getScheme();

                    if (maxRedirect <= 0 || TextUtils.isEmpty(newScheme) || newScheme.equals(originalScheme)) {
                        IOException e;
                        // maxRedirect reaches 0 only after five followed hops, so that case gets
                        // its own message.
                        if (maxRedirect == 0) {
                            e = new IOException(String.format("URL %s follows too many redirects", requestUrl));
                        } else {
                            e = new IOException(String.format(
                                    "URL %s returned %d without a valid redirect", requestUrl, responseCode));
                        }

                        throw e;
                    } else {
                        return openConnection(location, partialRequest, maxRedirect - 1);
                    }
                }
            }
        }

        /**
         * For a Range request the total comes from Content-Range, e.g. "bytes 1000-4999/5000"
         * splits on '/' into 5000; a missing header, another shape or an unparsable total such as
         * '*' gives 0. For a full request it is Content-Length, which is -1 when the server sends
         * none.
         */
        private long contentLength(HttpURLConnection conn, boolean partial) {
            if (partial) {
                String contentRange = conn.getHeaderField("content-range");
                if (!TextUtils.isEmpty(contentRange)) {
                    String[] parts = contentRange.split("/");
                    if (parts.length == 2) {
                        try {
                            return Long.parseLong(parts[1].trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                }

                return 0;
            } else {
                return conn.getContentLength();
            }
        }

        @Override
        public void fetch(String requestUrl, String partialRequest, ResponseHandler2 handler) throws IOException {
            HttpURLConnection conn = null;
            try {
                conn = openConnection(requestUrl, partialRequest, MAX_REDIRECTS);
                // getInputStream throws for 4xx codes, so a 416 is read from the error stream; the
                // stream is closed when the handler returns and finally disconnects even if the
                // handler throws.
                try (InputStream inputStream = conn.getResponseCode() == 416 ? conn.getErrorStream() : conn.getInputStream()) {
                    handler.onResponse(conn.getResponseCode(), inputStream, contentLength(conn, !TextUtils.isEmpty(partialRequest)));
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    private Fetcher fetcher;

    public DownloadWorker(Context context, Fetcher fetcher) {
        super(context);

        this.fetcher = fetcher;
    }

    /**
     * Packs the keys doWork reads; a length of 0 or below means unknown, and progress then uses
     * the size the server reports.
     */
    public static Bundle buildArgs(String url, String md5, long length, String path) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("md5", md5);
        args.putLong("length", length);
        args.putString("path", path);

        return args;
    }

    /**
     * Requires a non-null md5. A missing file gives a null digest and so counts as a mismatch; a
     * mismatching file is deleted so a later download starts at byte 0 instead of appending to bad
     * data.
     */
    private boolean verifyMd5(File file, String md5) {
        boolean verified = md5.equalsIgnoreCase(FileDigest.computeMd5(file));
        if (!verified) {
            file.delete();
        }

        return verified;
    }

    /**
     * The expected code is 200 for a fresh request and 206 for a resume. A 416 means the stored
     * offset is not a valid range, so the temporary file is deleted while the response is still
     * rejected, leaving this call failed and a later run starting from zero.
     */
    private boolean acceptsResponse(int respCode, int orignalCode, File file) {
        if (respCode == 416) {
            file.delete();
        }

        return respCode == orignalCode;
    }

    /**
     * Appends, so resumed bytes follow the kept prefix; start begins at that offset so progress
     * counts the whole file, and no progress is sent when length is not positive.
     */
    private void writeStream(InputStream inputStream, File file, long start, long length) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            int bytesRead;
            byte[] buffer = new byte[8192];
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
                start += bytesRead;

                if (length > 0) {
                    // Progress is capped at length - 1. That still meets the end condition in
                    // reportProgressThrottled, so the final report always fires.
                    reportProgressThrottled(start >= length ? length - 1 : start, length);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            final String msg = "Can not find file " + file.getAbsolutePath();
            Log.e("load.DownloadWorker", msg);
            // A RuntimeException is not an IOException, so download ends this attempt as a failure
            // without retrying.
            throw new RuntimeException(e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    private void reportProgressThrottled(long progress, long total) {
        // Reaching total - 1 bypasses both limits; otherwise both must pass, e.g. after a report
        // at 0 bytes and 0 ms, 70000 bytes at 1500 ms reports while 70000 bytes at 900 ms waits.
        final long now = SystemClock.elapsedRealtime();
        // Send update every about one piece download and one second.
        if ((progress - lastProgress > 64 * 1024 && now - lastReportTime > 1000) || progress >= total - 1) {
            lastProgress = progress;
            lastReportTime = now;

            reportProgress(progress, total);
        }
    }

    /**
     * Makes up to three attempts, each recomputing the offset from the .tmp length, e.g. 1000
     * bytes sends "bytes=1000-" and expects 206, while an empty or absent file sends no Range and
     * expects 200. Whatever the handler sets, including failure from a rejected code or bad MD5,
     * is returned at once; only an IOException leads to another attempt, after 2 s then 4 s.
     */
    private WorkResult download(String url, String md5, long length, final File file) {
        final String absPath = file.getAbsolutePath();
        final String tmpPath = absPath + ".tmp";
        final File tmpFile = new File(tmpPath);

        Fetcher fetcher = this.fetcher == null ? new HttpFetcher() : this.fetcher;

        for (int i = 0; i < 3; i++) {
            long offset = tmpFile.length();

            String requestProperty = offset > 0 ? String.format("bytes=%d-", offset) : null;
            final int expectedCode = requestProperty == null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_PARTIAL;
            try {
                ResultHolder holder = new ResultHolder(new WorkResult(2, null));
                fetcher.fetch(url, requestProperty, new Fetcher.ResponseHandler2() {
                    @Override
                    public void onResponse(int responseCode, InputStream stream, long fullLength) throws IOException {
                        if (acceptsResponse(responseCode, expectedCode, tmpFile)) {
                            // The caller's length wins; otherwise the response size is used, which
                            // for a resume is the full file size from Content-Range.
                            writeStream(stream, tmpFile, offset, length > 0 ? length : fullLength);
                            if (verifyMd5(tmpFile, md5)) {
                                if (tmpFile.renameTo(file)) {
                                    Bundle outArgs = new Bundle();
                                    outArgs.putString("path", absPath);
                                    holder.result = new WorkResult(1, outArgs);
                                } else {
                                    Log.e("load.DownloadWorker", String.format("Rename %s to %s failed.", tmpFile.getAbsolutePath(), absPath));
                                    tmpFile.delete();
                                }
                            }
                        }
                    }
                });

                return holder.result;
            } catch (Throwable e) {
                e.printStackTrace();
                if (e instanceof IOException) {
                    if (i < 2) {
                        try {
                            Thread.sleep(2000 * (i + 1));
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }

                    continue;
                }

                return new WorkResult(2, null);
            }
        }

        return new WorkResult(2, null);
    }

    @Override
    public WorkResult doWork() {
        // Result code 1 means success, 2 means failure.
        if (input == null) {
            Log.e("load.DownloadWorker", "Input is null.");
            return new WorkResult(2, null);
        }

        final String url = input.getString("url");
        final String md5 = input.getString("md5");
        final long length = input.getLong("length", 0);
        final String path = input.getString("path");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(path)) {
            Log.e("load.DownloadWorker", String.format("Download info absent, url: %s, md5: %s, path: %s", url, md5, path));
            return new WorkResult(2, null);
        }

        final File file = new File(path);
        if (file.isDirectory()) {
            Log.e("load.DownloadWorker", "Download file is directory.");
            return new WorkResult(2, null);
        }

        final File parentFile = file.getParentFile();
        // mkdirs returns false when the directory already exists, so exists is checked before
        // treating it as a failure.
        if (!parentFile.mkdirs() && !parentFile.exists()) {
            Log.e("load.DownloadWorker", "Download directory not exist and make failed.");
            return new WorkResult(2, null);
        }

        // A file already matching the MD5 is returned without network access; a mismatching one is
        // deleted by verifyMd5 before downloading.
        if (verifyMd5(file, md5)) {
            Bundle outArgs = new Bundle();
            outArgs.putString("path", path);

            return new WorkResult(1, outArgs);
        } else {
            return download(url, md5, length, file);
        }
    }
}
