// Stand-in for the AWS Android SDK's TransferUtility (aws-android-sdk-s3; the versions served here
// lack UploadOptions). Uploads run on a background thread through the stand-in S3 client; the
// listener hears IN_PROGRESS, the progress, then COMPLETED, or the error then FAILED, on the main
// thread. A stream is read before upload returns, so the caller may close it.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "s3-transfer");
        t.setDaemon(true);
        return t;
    });

    private final AmazonS3Client client;
    private final AWSConfiguration configuration;
    private final Handler main = new Handler(Looper.getMainLooper());

    private TransferUtility(Builder builder) {
        client = builder.client;
        configuration = builder.configuration;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns nothing in this stub, where the SDK returns a TransferObserver for tracking the
     * transfer.
     */
    public void upload(String bucket, String key, File file, ObjectMetadata metadata,
                       CannedAccessControlList cannedAcl, TransferListener listener) {
        int id = IDS.incrementAndGet();
        EXECUTOR.execute(() -> {
            try (InputStream in = new FileInputStream(file)) {
                transfer(id, bucket, key, readAll(in), listener);
            } catch (IOException e) {
                fail(id, e, listener);
            }
        });
    }

    /** Without a bucket in the options, the configuration's S3TransferUtility bucket is used. */
    public void upload(String key, InputStream inputStream, UploadOptions options) throws IOException {
        int id = IDS.incrementAndGet();
        byte[] bytes = readAll(inputStream);
        String bucket = options.bucket;
        if (bucket == null && configuration != null) {
            JSONObject s3 = configuration.optJsonObject("S3TransferUtility");
            bucket = s3 == null ? null : s3.optString("Bucket", null);
        }
        String target = bucket;
        EXECUTOR.execute(() -> transfer(id, target, key, bytes, options.listener));
    }

    private void transfer(int id, String bucket, String key, byte[] bytes, TransferListener listener) {
        post(listener, l -> l.onStateChanged(id, TransferState.IN_PROGRESS));
        try {
            client.putObject(bucket, key, bytes);
        } catch (IOException e) {
            fail(id, e, listener);
            return;
        }
        // Progress is reported once, as the whole size, after the put; the SDK reports progress as
        // bytes are sent.
        post(listener, l -> l.onProgressChanged(id, bytes.length, bytes.length));
        post(listener, l -> l.onStateChanged(id, TransferState.COMPLETED));
    }

    private void fail(int id, Exception e, TransferListener listener) {
        post(listener, l -> l.onError(id, e));
        post(listener, l -> l.onStateChanged(id, TransferState.FAILED));
    }

    private interface Call {
        void on(TransferListener listener);
    }

    private void post(TransferListener listener, Call call) {
        if (listener != null) {
            main.post(() -> call.on(listener));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static class Builder {
        private AmazonS3Client client;
        private AWSConfiguration configuration;

        /**
         * The context is ignored in this stub, though the SDK's builder uses it.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder s3Client(AmazonS3Client client) {
            this.client = client;
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(this);
        }
    }
}
