/*
 * Serves a media player's random-access reads of a remote video from an encoded local cache file,
 * downloading missing byte ranges over HTTP on a background thread. readAt goes through
 * readInternal and readData, which either read cached bytes straight from the file or block in
 * waitForDownload until the NetworkThread has written the requested range. The NetworkThread walks
 * the gaps in the FilePart map of cached ranges, starting at the current seek target, and fetches
 * each gap with downloadFromServer, which writes bytes at their file offset and records them in
 * the FilePart. The two threads share the FilePart and the volatile position fields, and
 * coordinate through two monitors: mWaitForRead wakes a blocked reader and mDownloadLock wakes a
 * paused downloader. seekTo and close redirect or stop the downloader by setting its
 * nextLoop/interrupted flags, notifying the locks and cancelling the in-flight request.
 */
package com.netease.cloudmusic.media.datasource;

import android.content.Intent;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.media.player.IMediaDataSource;
import com.netease.cloudmusic.network.exception.AppException;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.utils.IoUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.cache.MusicCacheFiles;
import com.netease.cloudmusic.video.http.HttpClient2;
import com.netease.cloudmusic.video.http.HttpRequest2;
import com.netease.cloudmusic.video.http.HttpResponse2;
import com.netease.cloudmusic.video.meta.FilePart;
import com.netease.cloudmusic.video.util.CacheSizeUtil;
import com.netease.cloudmusic.video.util.ProxyConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.ProtocolException;
import java.net.SocketException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class HttpVideoDataSource implements CloneableSource, IMediaDataSource {

    private static final String TAG = "HttpVideoDataSource";
    private static final long serialVersionUID = 2539005247943575914L;
    /**
     * Registry of HTTP clients searched by findRequest for a request matching a source key; access
     * is through the synchronized static findRequest.
     */
    private static LinkedHashSet<HttpClient2> sources = new LinkedHashSet<HttpClient2>(2);

    /**
     * Background downloader owned by one data source; it loops over fill passes, each starting at
     * mTargetSeekPosition, and parks on mDownloadLock between passes until a seek, a limit
     * increase or close wakes it.
     */
    class NetworkThread extends Thread {
        /**
         * Shared read buffer that downloadFromServer reuses for each chunk read from the response
         * body.
         */
        byte[] buffer = new byte[8 * 1024];
        /**
         * Set only by interrupt(); checked by the run loop and by downloadFromServer's read loop
         * to stop downloading.
         */
        private boolean interrupted;
        /**
         * When true, the current pass should be abandoned so the next pass restarts from the new
         * seek target; cleared at the top of each pass.
         */
        private boolean nextLoop;
        /**
         * Snapshot of mTargetSeekPosition taken at the start of a pass, compared afterwards to
         * detect whether a seek happened meanwhile.
         */
        private long currentRequestStart = 0;

        public void setNextLoop(boolean nextLoop) {
            this.nextLoop = nextLoop;
        }

        /**
         * Throttles downloading: once the write position reaches mCurrentDownloadLimit, the thread
         * waits on mDownloadLock until readData raises the limit, seekTo or close notifies. If a
         * seek is pending, it instead throws InterruptedIOException so the current request is
         * dropped through downloadFromServer's IOException handling.
         */
        public void checkDownloadLimit(long curFilePos) throws InterruptedIOException {
            if (curFilePos >= mCurrentDownloadLimit) {
                Logger2.info(TAG, "checkDownloadLimit, curFilePos: " + curFilePos + ", mCurrentDownloadLimit: " + mCurrentDownloadLimit);
                synchronized (mDownloadLock) {
                    if (mNetworkThread.nextLoop) {
                        throw new InterruptedIOException("request need go next");
                    }
                    try {
                        mDownloadLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Wakes a reader blocked in waitForDownload once the FilePart covers [mDataNeedPos -
         * mPlayerWantSize, mDataNeedPos), which is exactly the position and size the reader asked
         * for. The check runs once without the lock to avoid locking per chunk, then again under
         * mWaitForRead. The arguments are only logged.
         */
        public void notifyIfEnough(long curStartPos, long count, long curEndPos) {
            if (mPlayerWantSize > 0 && filePart.containsRange(mDataNeedPos - mPlayerWantSize, mPlayerWantSize)) {
                synchronized (mWaitForRead) {
                    if (filePart.containsRange(mDataNeedPos - mPlayerWantSize, mPlayerWantSize)) {
                        log(">>>>read enough, notify, " +
                                "downloadStartPos:" + curStartPos + ",mTargetSeekPosition:" + mTargetSeekPosition + ",downloadEndPos:" + curEndPos + ",mDataNeedDownloadPos:" + mDataNeedPos);
                        // Clearing the wanted size makes later calls skip the check, so a reader
                        // is notified only once per wait.
                        mPlayerWantSize = 0;
                        mWaitForRead.notify();
                    }
                }
            }
        }


        private void downloadRange(String mSourceKey, String mUrl, FilePart mFilePart, long start, long end, String mVideoId, int mBitrate, long mVideoSize, RandomAccessFile mCacheFile) throws InterruptedException, IOException, NetworkException {
            downloadFromServer(mSourceKey, mUrl, mFilePart, start, end, mVideoId, mBitrate, mVideoSize, mCacheFile, HttpVideoDataSource.this, this);

        }


        @Override
        public void interrupt() {
            Logger2.info(TAG, ">>>NetworkThread interrupt");
            interrupted = true;
            setNextLoop(true);
            super.interrupt();
        }

        @Override
        public void run() {
            Thread.currentThread().setName("HttpVideoDataSource NetworkThread");
            Logger2.info(TAG, "NetworkThread start, mTargetSeekPosition: " + mTargetSeekPosition);
            while (interrupted == false) {
                Logger2.info(TAG, "NetworkThread new while, mTargetSeekPosition: " + mTargetSeekPosition);
                try {
                    nextLoop = false;
                    currentRequestStart = mTargetSeekPosition;
                    log(">>>>filepart, size: " + filePart.getPairCount() + "， " + filePart.toString());
                    // Iterates over a clone so the ranges added by downloads during the pass do
                    // not change the list being walked.
                    List<Pair<Long, Long>> list = filePart.clone().getPairs();
                    if (list.size() > 0) {
                        // becomes true at the first cached part ending after the request start
                        boolean passedSeekPosition = false;
                        long lastEnd = 0;
                        Iterator iterator = list.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                if (interrupted == true) {
                                    log(">>>run instop");
                                    return;
                                }
                                Pair pair = (Pair) iterator.next();
                                long start = (Long) pair.first;
                                long end = (Long) pair.second;
                                if (!passedSeekPosition) {
                                    log("getDataFromServer state 1");
                                    // A part lying wholly before the request start leaves lastEnd
                                    // unchanged, because end is replaced by lastEnd before lastEnd
                                    // = end below.
                                    long requestStart = currentRequestStart;
                                    if (requestStart < end) {
                                        passedSeekPosition = true;
                                    } else {
                                        end = lastEnd;
                                    }
                                    // The first part ending after the start may begin after it;
                                    // the bytes from the start up to that part are fetched first.
                                    if (requestStart < start) {
                                        log("getDataFromServer state 2");
                                        downloadRange(sourceKey, url, filePart, currentRequestStart, start, videoId, bitrate, videoSize, cacheFile);
                                    }
                                } else {
                                    log("getDataFromServer state 3");
                                    // No gap exists between the previous part's end and this
                                    // part's start, so nothing is fetched for it.
                                    if (lastEnd >= start) {
                                        continue;
                                    }
                                    log("getDataFromServer state 4");
                                    downloadRange(sourceKey, url, filePart, lastEnd, start, videoId, bitrate, videoSize, cacheFile);
                                }
                                lastEnd = end;
                            } else {
                                // Fetches the tail after the last part; if no part ended after the
                                // request start, the tail begins at the request start instead.
                                if (lastEnd != videoSize && currentRequestStart != videoSize) { //如果最后一段不是结尾，要补上；
                                    log("getDataFromServer state 5, lastPos: " + lastEnd);
                                    downloadRange(sourceKey, url, filePart, passedSeekPosition ? lastEnd : currentRequestStart, videoSize, videoId, bitrate, videoSize, cacheFile);
                                }
                                break;
                            }
                        }

                    } else {
                        log("getDataFromServer state 6");
                        // With nothing cached, the whole remainder from the request start to
                        // videoSize is fetched in one range.
                        if (currentRequestStart != videoSize) {
                            downloadRange(sourceKey, url, filePart, currentRequestStart, videoSize, videoId, bitrate, videoSize, cacheFile);
                        }
                    }
                } catch (InterruptedException e) {
                    log(">>>InterruptedException:");
                    return;
                } catch (IOException | NetworkException e) {
                    e.printStackTrace();
                    synchronized (mWaitForRead) {
                        mWaitForRead.notify();
                    }
                } finally {
                    log(">>>networkthread run finally");
                    // Sent after every pass, including failed or interrupted ones, carrying video
                    // id, bitrate and source key in an Object array extra.
                    Intent intent = new Intent("com.netease.cloudmusic.action.ADD_VIDEO_CACHE");
                    Object[] values = new Object[3];
                    values[0] = videoId;
                    values[1] = bitrate;
                    values[2] = sourceKey;
                    intent.putExtra(ProxyConstants.addCacheParamKey, values);
                    AppContext.getContext().sendBroadcast(intent);
                }

                // If no seek happened during the pass and none is pending, the thread parks until
                // notified; otherwise it starts a new pass from the new target at once.
                synchronized (mDownloadLock) {
                    log(">>>mTargetSeekPosition: " + mTargetSeekPosition + ", mCurrentRequestStartPos: " + currentRequestStart + ", mIfNextLoop: " + nextLoop);
                    if (mTargetSeekPosition == currentRequestStart && !nextLoop) {
                        try {
                            log(">>>networkThreadStopLock wait:" + currentRequestStart);
                            if (interrupted) {
                                return;
                            }
                            mDownloadLock.wait();
                            if (!interrupted) {
                                log(">>>networkThreadStopLock resume:" + currentRequestStart);
                                continue;
                            } else {
                                return;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }


    /**
     * Byte offset from which the next download pass should start, written by seekTo on the reader
     * side.
     */
    private volatile long mTargetSeekPosition = 0;
    /**
     * Byte count a blocked reader waits for; 0 means no reader is waiting.
     */
    private volatile long mPlayerWantSize = 0;
    /**
     * Exclusive end offset of the range a blocked reader waits for (position + size).
     */
    private volatile long mDataNeedPos = 0;
    private String url;
    private long sizeHint;
    private String sourceKey;
    private String videoId;
    private int bitrate;
    private long videoSize;
    /**
     * Once true, reads fail and waitForDownload no longer blocks.
     */
    private volatile boolean closed;
    /**
     * Writer handle used by downloadFromServer; readFile is a separate read-only handle on the
     * same file used by the reader.
     */
    private RandomAccessFile cacheFile;
    private RandomAccessFile readFile;
    /**
     * Monitor on which a reader waits for missing bytes; notified by notifyIfEnough, download
     * failures and close.
     */
    private final Object mWaitForRead = new Object();
    private NetworkThread mNetworkThread;
    /**
     * Monitor on which the downloader waits, both between passes and at the download limit;
     * notified by reads, seeks and close.
     */
    private final Object mDownloadLock = new Object();
    /**
     * Map of which byte ranges of the video are already in the cache file; loaded lazily on the
     * first non-trivial read.
     */
    private FilePart filePart;
    /**
     * Exclusive file offset at which downloading pauses; the constructor replaces this initial
     * value with the bitrate-based maximum.
     */
    private long mCurrentDownloadLimit = 10 * 1024 * 1024;
    private final long mMaxDownloadLimit;
    /**
     * Distance before the limit at which a read pushes the limit forward, so downloading resumes
     * ahead of playback.
     */
    private final long mDownloadThreshold;
    /**
     * Last request that answered 206, kept so seekTo and close can cancel it.
     */
    private HttpRequest2 currentRequest;
    /**
     * Nothing in this class sets it; log() prints only while it is true.
     */
    private static boolean logEnabled;
    /**
     * Set when the fallback app cache path is used; close then deletes that file.
     */
    private boolean usingTmpCache;

    /**
     * Opens the cache file twice, read-write for the downloader and read-only for reads, so each
     * side keeps its own file pointer. If the main cache path cannot be opened, the app cache path
     * is tried; if that fails too, a handle may stay null and readInternal rejects every read.
     */
    private HttpVideoDataSource(String videoId, String url, long sizeHint, String sourceKey, int bitrate) {
        this.url = url;
        this.sizeHint = sizeHint;
        this.sourceKey = sourceKey;
        this.bitrate = bitrate;
        this.videoId = videoId;
        mMaxDownloadLimit = CacheSizeUtil.getDownloadLimit(bitrate);
        mCurrentDownloadLimit = mMaxDownloadLimit;
        mDownloadThreshold = CacheSizeUtil.getDownloadThreshold(this.bitrate);
        Logger2.info(TAG, "mDownloadThreshold: " + mDownloadThreshold + ", mDownloadLimit: " + mMaxDownloadLimit);
        try {
            String filePath = MusicCacheFiles.getCachePath(this.videoId, this.bitrate, this.sourceKey);
            cacheFile = new RandomAccessFile(filePath, "rw");
            readFile = new RandomAccessFile(filePath, "r");
        } catch (IOException e) {
            Logger2.info(TAG, "cache file open failed" + e.toString());
            e.printStackTrace();
            try {
                String tmpPath = MusicCacheFiles.getAppCachePath(this.videoId, this.bitrate, this.sourceKey);
                cacheFile = new RandomAccessFile(tmpPath, "rw");
                readFile = new RandomAccessFile(tmpPath, "r");
                usingTmpCache = true;
                Logger2.info(TAG, "use tmp cache file: " + tmpPath);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Blocks the reader until the range [position, position + size) is cached, then reads it. The
     * download lock is notified first so a paused downloader resumes; the wanted range is
     * published before checking, so notifyIfEnough, which rechecks under the same monitor, cannot
     * miss it.
     */
    private int waitForDownload(long size, long position, int offset, byte[] buffer) throws IOException {
        synchronized (mDownloadLock) {
            mDownloadLock.notify();  // wake the network thread if it is waiting
        }
        synchronized (mWaitForRead) {
            mPlayerWantSize = size;
            log("readInner ready to wait download, mPlayerWantToReadSize: " + mPlayerWantSize + ", startPos:" + position);
            mDataNeedPos = size + position;
            // If the range arrived between readData's check and here, the wait is skipped.
            if (!filePart.containsRange(position, size)) {
                try {
                    if (!closed) {
                        log("readInner wait download, mPlayerWantToReadSize: " + mPlayerWantSize + ", startPos:" + position);
                        mWaitForRead.wait();
                    } else {
                        log("readInner wait download but closed, mPlayerWantToReadSize: " + mPlayerWantSize + ", startPos:" + position);

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // After a failure or close wake-up the range may still be missing, in which case
        // readFromFile throws on the short file.
        return readFromFile(buffer, offset, position, mDataNeedPos, readFile);
    }

    /**
     * Cancelling the in-flight request makes the downloader's blocking read stop so it can react
     * to a seek or close.
     */
    private void closeHttpRequest() {
        Logger2.info(TAG, ">>>>>closeHttpRequest");
        HttpRequest2 request = currentRequest;
        if (request != null) {
            request.cancel();
        }
    }

    @Nullable
    private synchronized static HttpRequest2 findRequest(String key) {
        for (HttpClient2 client : sources) {
            HttpRequest2 request = client.getRequest(key);
            if (request != null) {
                return request;
            }
        }
        return null;
    }

    /**
     * Order matters: arguments are validated, a read at or past the known end returns -1 as end of
     * stream, the size is fetched if unknown, and the cached-parts map is loaded before it is
     * used. A size of 0 is treated as a seek request and returns 0.
     */
    private int readInternal(long position, byte[] bytes, int offset, int size) throws IOException {
        if (position < 0 || size < 0) {
            throw new IOException("arg error:" + position + "," + videoSize + "," + size);
        }
        if (videoSize > 0 && position >= videoSize) {
            return -1;
        }
        if (closed) {
            throw new IOException("datasource already close");
        }
        if (cacheFile == null || readFile == null) {
            throw new IOException("cache file null");
        }
        if (videoSize == 0) {
            log("mVideoSize: " + videoSize + ", call getSize");
            getSize();
        }
        if (filePart == null) {
            filePart = (FilePart) MusicCacheFiles.loadCachedParts(videoId, bitrate, sourceKey).first;
            Logger2.info(TAG, ">>>>>>>>cache file:" + MusicCacheFiles.getCachePath(videoId, bitrate, sourceKey));
        }
        if (size == 0) {
            log(">>>>>>>>seek: readAt param size == 0, seek position: " + position);
            seekTo(position);
            return 0;
        }
        log("readAt come, position: " + position + ", size: " + size + ", end: " + (position + size) + ", videoSize: " + videoSize
                + ", FilePart:" + filePart);
        boolean fullDownload = filePart.isFullRange(videoSize);
        // The downloader is started lazily, on the first read that finds the cache incomplete.
        if (!fullDownload && mNetworkThread == null) {
            mNetworkThread = new NetworkThread();
            mNetworkThread.start();
        }
        int readSize = readData(fullDownload, position, bytes, offset, size);
        log("do read:" + readSize);
        return readSize;
    }

    /**
     * Reads the encoded bytes [start, end) from the cache file and decodes them in place; both
     * bounds must lie inside the file's current length, otherwise an IOException is thrown.
     */
    private int readFromFile(byte[] bytes, int offset, long start, long end, RandomAccessFile readFile) throws IOException {
        long len = readFile.length();
        log("getDataFromFile, start: " + start + ", end: " + end + ", offset: " + offset + ", raf.len: " + len);
        if (len < start) {//已经下载的文件不够,程序不应该走到这里
            throw new IOException("len < start:" + len + "," + start);
        }
        if (len < end) {
            throw new IOException("len < end:" + len + "," + end);
        }
        readFile.seek(start);
        // Returns the count actually read, which a single read call may make smaller than end -
        // start.
        int count = readFile.read(bytes, offset, (int) (end - start));
        NeteaseMusicUtils.decodeCacheBytes(bytes, offset, count);
        return count;
    }

    /**
     * Downloads the half-open range [start, end) into the cache file, resuming after partial
     * failures. end is made inclusive for the Range header, so start 400, end 1000 gives
     * "bytes=400-999"; end -1 means open-ended. The loop ends once the next position passes the
     * inclusive end, after the fourth counted attempt, or when an error is judged not retryable.
     */
    public static void downloadFromServer(String mSourceKey, String mUrl, FilePart mFilePart, long start, long end, String mVideoId, int mBitrate, long mVideoSize, RandomAccessFile mCacheFile, HttpVideoDataSource owner, NetworkThread networkThread) throws InterruptedException, IOException, NetworkException {
        long requestEndPos = end;
        if (requestEndPos != -1) {
            requestEndPos--;
        }
        log(">>>>>>>>>>>>>>>>>>getDataFromServer:" + start + "," + requestEndPos);
        long currentRequestStartPos = start;
        int i = 0;
        int readByteCount = 0; //读取总长度
        // a reset or cut-off connection may be retried once without using up an attempt
        boolean freeRetryAllowed = true;
        // Up to four counted attempts; the attempt counter only advances for retryable errors, so
        // free retries and short reads repeat the same attempt number.
        while (i < 4 && !(currentRequestStartPos == requestEndPos + 1 && requestEndPos != -1)) {
            int attempt = i + 1;
            HttpResponse2 response = null;
            // Each retry requests only the remaining bytes, because currentRequestStartPos
            // advances as data is written.
            String rangeValue = String.format(Locale.US, "bytes=%d-%s", currentRequestStartPos, requestEndPos == -1 ? "" : requestEndPos);
            HttpRequest2 request = findRequest(mSourceKey).prepare(mUrl, rangeValue, attempt);
            boolean finished = false;
            try {
                log("getDataFromServer, start request server:" + mUrl + "," + currentRequestStartPos + "," + requestEndPos + "," + mVideoId + "," + mBitrate);
                long requestServerStart = System.currentTimeMillis();
                response = request.execute(mSourceKey, mVideoId, mBitrate);
                int code = response.getStatusCode();
                if (code == 206) {
                    double responseTime = (System.currentTimeMillis() - requestServerStart) / 1000.0;
                    if (owner != null)
                        owner.currentRequest = request;
                    log("http responseTime: " + responseTime);
                    // Number of bytes this attempt expects, e.g. 600 for bytes=400-999.
                    long expectCount = requestEndPos - currentRequestStartPos + 1;
                    int currentReadByteCount = 0; //当前已读取 range内长度
                    log(">>>getDataFromServer, start request server:" + mUrl + " , start: " + currentRequestStartPos + ",end: " + requestEndPos + ", bitrate: " + mBitrate + ", range: " + rangeValue + "," + response.getContentRange() + "," + response.getContentLength());
                    InputStream inputStream = response.getBody();
                    mCacheFile.seek(currentRequestStartPos);
                    byte[] buffer = networkThread.buffer;
                    while (!networkThread.interrupted) {
                        int len = inputStream.read(buffer);
                        // A body ending early is treated as a server-side cut-off and handled by
                        // the AppException branch, which loops again from the current position.
                        if (len == -1 && expectCount != readByteCount) {
                            freeRetryAllowed = true;
                            throw new AppException("expect:" + expectCount + ", but read:" + readByteCount);
                        }
                        freeRetryAllowed = true;
                        if (len == -1) { //读完
                            log(">>>read complete, expectCount: " + expectCount + ", readByteCount: " + readByteCount + ", rangeValue:" + rangeValue + ",startPos:" + start + ",currentReadByteCount:" + currentReadByteCount + ",mPlayerWantToReadSize:" + (owner != null ? owner.mPlayerWantSize : -1));
                            networkThread.notifyIfEnough(start, currentReadByteCount, start + currentReadByteCount);
                            finished = true;
                            break;
                        }
                        // Bytes are encoded before writing and then recorded in the FilePart and
                        // saved, so readers only see ranges already on disk.
                        mCacheFile.write(NeteaseMusicUtils.encodeCacheBytes(buffer, len), 0, len);
                        mFilePart.addRange(currentRequestStartPos, len + currentRequestStartPos);
                        currentRequestStartPos += len;
                        MusicCacheFiles.saveCacheInfo(mVideoId, mBitrate, mSourceKey, mFilePart, true, mVideoSize);
                        readByteCount += len;
                        currentReadByteCount += len;
                        networkThread.notifyIfEnough(start, currentReadByteCount, start + currentReadByteCount);
                        // May pause here until the reader moves the limit, or throw if a seek is
                        // pending.
                        networkThread.checkDownloadLimit(currentRequestStartPos);
                    }
                    // Leaving the read loop without reaching end of stream means the thread was
                    // interrupted; the exception propagates out to end the run loop.
                    if (!finished) {
                        throw new InterruptedException();
                    }
                } else {
                    throw new IOException("code error:" + code);
                }
            } catch (AppException e) {
                log(">>>SocketReadInterruptedException  in getDatafroserver:" + e);
            } catch (IOException e) {
                // A cut-off stream or connection reset gets one retry that does not use up an
                // attempt; the allowance is restored after the next successful read.
                if ((e instanceof ProtocolException && "unexpected end of stream".equals(e.getMessage()) || (e instanceof SocketException && (e.getMessage() != null && e.getMessage().contains("Connection reset")))) && freeRetryAllowed) {
                    //服务器问题，抛去重试机会
                    freeRetryAllowed = false;
                } else if (request.shouldRetry(e)) {
                    // The last attempt failing is reported to statistics and rethrown to the run
                    // loop.
                    if (attempt == 4) {
                        String err = ">>>server return fail:";
                        if (response != null) {
                            err = ">>>server return fail:" + response.toString() + "," + response.getErrorDetail() + ",";
                        }
                        statistic("VideoPlayFail", mUrl, -1, err + mVideoSize + "," + mVideoId + "," + 0 + ",Range:" + rangeValue + "," + e.toString());
                        throw e;
                    }
                    i = attempt;
                } else {
                    // Errors the request does not want retried end the download quietly without
                    // throwing.
                    finished = true;
                }
            } finally {
                if (response != null) {
                    response.close();
                }
                request.cancel();
                log(">>>finally in getDatafroserver");
                // Saves the cached-part map after every attempt, whether it succeeded or not.
                MusicCacheFiles.saveCacheInfo(mVideoId, mBitrate, mSourceKey, mFilePart, false, mVideoSize);
            }
            if (finished) {
                return;
            }
        }
    }

    public static void log(String msg) {
        if (logEnabled)
            Logger2.info(TAG, msg);
    }

    /**
     * Reports an error event through the statistics service, with the network status, error text
     * and URL packed as a JSON string in the message field.
     */
    public static void statistic(String type, String url, int errorCode, String err) {
        JSONObject features = new JSONObject();
        features.put("type", type);
        features.put("code", errorCode);

        JSONObject message = new JSONObject();
        message.put("NetworkStatus", NeteaseMusicUtils.getNetworkStatus());
        message.put("ErrorCode", Integer.MIN_VALUE);
        message.put("Error", err);
        message.put("URL", url);
        features.put("message", message.toString());
        ServiceLocator2.getService(IStatistic.class).logJSON("error", features);
    }

    public static HttpVideoDataSource create(String videoId, String url, long videoSize, String key, int bitrate) {
        return new HttpVideoDataSource(videoId, url, videoSize, key, bitrate);
    }

    private int readData(boolean fullDownload, long position, byte[] bytes, int offset, int size) throws IOException {
        // Clamps the read to the buffer space and to the bytes left in the video, e.g. a
        // 10000-byte request with an 8192-byte buffer, offset 0, 100 bytes before the end gives
        // 100. Zero or less means nothing can be read and is an error.
        long actualReadSize = Math.min(bytes.length - offset, size);
        actualReadSize = Math.min(actualReadSize, videoSize - position);
        if (actualReadSize <= 0) {
            throw new IOException("actualReadSize <= 0:" + actualReadSize);
        } else {
            if (fullDownload) {
                log("FileAllDownload, position: " + position + ", actualReadSize: " + actualReadSize);
                // The fully cached path reads directly from the file without touching the download
                // state.
                if (readFile.getFilePointer() != position)
                    readFile.seek(position);
                if (position + size > videoSize)
                    size = (int) (videoSize - position);
                int count = readFile.read(bytes, offset, size);
                NeteaseMusicUtils.decodeCacheBytes(bytes, offset, count);
                return count;
            } else {
                // When the read approaches the download limit, the limit moves to position plus
                // the maximum window and a paused downloader is woken. Example: limit 1000,
                // threshold 100, a read ending at 950 exceeds 900, so the limit becomes position +
                // the maximum window.
                if (position + size > mCurrentDownloadLimit - mDownloadThreshold) {
                    mCurrentDownloadLimit = position + mMaxDownloadLimit;
                    log("add download limit to " + mCurrentDownloadLimit);
                    synchronized (mDownloadLock) {
                        mDownloadLock.notify();
                    }
                }
                if (filePart.containsRange(position, actualReadSize)) {
                    log("readInner, cache enough: " + position + "," + filePart);
                    return readFromFile(bytes, offset, position, position + actualReadSize, readFile);
                } else {
                    log("readInner, cache not enough: " + position + "," + filePart);
                    //还没下载完
                    return waitForDownload(actualReadSize, position, offset, bytes);
                }
            }
        }
    }

    /**
     * A seek while downloading is incomplete moves the download target, marks the current pass for
     * abandonment, wakes a waiting downloader and cancels its request, so the next pass starts at
     * the new position.
     */
    private void seekTo(long position) {
        if (filePart.isFullRange(videoSize))
            /**
             * 文件全部缓存后，不需要处理seek
             */
            return;
        mTargetSeekPosition = position;
        synchronized (mDownloadLock) {
            NetworkThread networkThread = mNetworkThread;
            if (networkThread != null) {
                networkThread.setNextLoop(true);
            }
            mDownloadLock.notify();
        }
        closeHttpRequest();
    }


    @Override
    public void close() {
        if (closed)
            return;
        Logger2.info(TAG, ">>>>>IJKMediaPlayer call close");
        closed = true;
        closeHttpRequest();
        if (mNetworkThread != null && mNetworkThread.isAlive()) {
            mNetworkThread.interrupt();
        }
        synchronized (mWaitForRead) {
            mWaitForRead.notify();
        }
        synchronized (mDownloadLock) {
            mDownloadLock.notify();
        }
        if (readFile != null) {
            IoUtils.closeQuietly(readFile);
        }
        if (cacheFile != null) {
            IoUtils.closeQuietly(cacheFile);
        }
        if (usingTmpCache) {
            new File(MusicCacheFiles.getAppCachePath(videoId, bitrate, sourceKey)).delete();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public long getSize() {
        Logger2.info(TAG, ">>>>mUrl: " + url);
        if (videoSize > 0) {
            Logger2.info(TAG, ">>>>>getSize: " + videoSize);
            return videoSize;
        }
        HttpRequest2 request = findRequest(sourceKey).prepare(url, "bytes=" + 0 + "-" + 0, 0);
        HttpResponse2 response = null;
        try {
            response = request.execute(sourceKey, videoId, bitrate);
            if (response.getStatusCode() == 206) {
                String contentRange = response.getContentRange();
                int slash = contentRange.lastIndexOf("/");
                videoSize = Long.parseLong(contentRange.substring(slash + 1));
                Logger2.info(TAG, "get data size: " + videoSize);
            }
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
            request.cancel();
        }
        if (videoSize <= 0) {
            log("get data size fail");
            return -1;
        } else {
            log("get data size success: " + videoSize);
        }
        return videoSize;
    }

    @Override
    public int hashCode() {
        return (videoId + url + sourceKey).hashCode();
    }

    @Override
    public CloneableSource clone() {
        return create(videoId, url, videoSize, sourceKey, bitrate);
    }

    @Override
    public int readAt(long position, byte[] bytes, int offset, int size) {
        try {
            return readInternal(position, bytes, offset, size);
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }
    }
}
