// Stand-in for the AWS Android SDK's S3 client (aws-android-sdk-s3). The real object store cannot
// be had: objects are put to the local API server stand-in (PUT /s3/<bucket>/<key>, the session
// token in x-amz-security-token), which keeps them for the CDN addresses it hands out.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSSessionCredentials;
import com.netease.lookabroad.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AmazonS3Client {
    private final AWSSessionCredentials credentials;

    public AmazonS3Client(AWSSessionCredentials credentials) {
        this.credentials = credentials;
    }

    /** Stores bytes at bucket/key; throws when the store refuses them. */
    public void putObject(String bucket, String key, byte[] bytes) throws IOException {
        StubServer server = StubServer.current();
        if (server == null) {
            throw new IOException("no object store is running");
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.host() + "/s3/" + bucket + "/" + key)
                .openConnection();
        try {
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.setRequestProperty("x-amz-security-token", credentials.getSessionToken());
            c.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes);
            }
            String answer = read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
            if (c.getResponseCode() != 200 || !answer.contains("\"code\":200")) {
                throw new IOException("put " + bucket + "/" + key + " refused: " + answer);
            }
        } finally {
            c.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
