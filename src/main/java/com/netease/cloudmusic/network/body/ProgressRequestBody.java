/*
 * Wraps another request body and reports the bytes written through it to a listener, along with a
 * rough speed. writeTo places a fresh ProgressSink between OkHttp's sink and the wrapped body, so
 * the counters restart on each write. The sink gets the total from the enclosing body's
 * contentLength. It throttles callbacks, except for the write that reaches that total.
 */
package com.netease.cloudmusic.network.body;

import java.io.IOException;

import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends SafeRequestBody {
    /**
     * Optional. When it is null, progress is still counted but never reported.
     */
    protected ProgressListener listener;
    protected ProgressSink sink;

    public ProgressRequestBody(RequestBody requestBody) {
        super(requestBody);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        this.sink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(this.sink);
        body.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    public interface ProgressListener {
        /**
         * onProgress
         *
         * @param bytesWritten  已写入的字节数
         * @param contentLength 总字节数
         * @param speed         当前速度，字节/秒
         */
        void onProgress(long bytesWritten, long contentLength, long speed);

    }

    /**
     * 上传进度
     */
    protected final class ProgressSink extends ForwardingSink {
        private long bytesWritten = 0;
        private long contentLength = 0;
        private long lastUpdateTime;
        private long lastBytes;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // contentLength() resolves to the enclosing body's method, which SafeRequestBody turns
            // into -1 on failure. While the total stays non-positive, bytesWritten never equals
            // it, so every report is subject to the throttle.
            if (contentLength <= 0) {
                //获取contentLength失败时会返回-1，需要重新获取
                contentLength = contentLength();
            }
            bytesWritten += byteCount;
            //缓冲时间，距最后更新时间不足50毫秒且未写完时只累计进度，不回调事件
            long now = System.currentTimeMillis();
            if (now - lastUpdateTime < 50 && bytesWritten != contentLength) {
                return;
            }
            // Elapsed time is in whole seconds, rounded down, with a minimum of 1. A report 300 ms
            // after the last one gives 0, raised to 1, so 8192 new bytes read as 8192 bytes/s. On
            // the first write lastUpdateTime is still 0, so the throttle never holds that write
            // back.
            long time = (now - lastUpdateTime) / 1000;
            if (time == 0) {
                time += 1;
            }
            long speed = (bytesWritten - lastBytes) / time;
            if (listener != null) {
                listener.onProgress(bytesWritten, contentLength, speed);
            }
            lastUpdateTime = System.currentTimeMillis();
            lastBytes = bytesWritten;
        }
    }
}
