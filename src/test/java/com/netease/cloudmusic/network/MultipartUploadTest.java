/*
 * Uploads an in-memory file through the MultipartRequest that createRequestHandler builds from an
 * UploadEntity. It checks the server's JSON answer and the raw request the server logged. One test
 * adds a parameter and checks that it travels as a form part ahead of the file part. The other
 * leaves out the MIME type and checks that the file bytes still follow the file part header.
 */
package com.netease.cloudmusic.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cloudmusic.network.download.UploadEntity;
import com.netease.cloudmusic.network.request.MultipartRequest;
import com.netease.lookabroad.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** A file upload built by NetworkRequests.createRequestHandler: its form fields, then the file part. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultipartUploadTest {
    /**
     * Started per test instance and stopped in tearDown.
     */
    private final StubServer server = NetworkFacadeTest.startAppNetwork();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fieldsAndFileGoOutAsOneMultipartBody() throws Exception {
        UploadEntity entity = new UploadEntity.Builder().setUrl("http://" + server.host() + "/api/clientlog/photo")
                .setName("photo").setFileName("a.txt").setMimeType("text/plain")
                .setBytes("hello file".getBytes(StandardCharsets.UTF_8)).build();
        MultipartRequest request = NetworkRequests.createRequestHandler(entity);
        // The parameter is added after the request is built, and the assertions expect it in the
        // body as a form part named scene.
        request.addQueryParam("scene", "feedback");
        // executeForJson runs the upload on the test thread and returns the parsed answer.
        JSONObject answer = request.executeForJson();

        assertEquals("a.txt", answer.getJSONObject("data").getJSONArray("successfiles").getString(0));
        // The latest log entry is this upload: the API path without /api/, a space, then the body.
        String body = server.store().logs.get(server.store().logs.size() - 1);
        assertTrue(body, body.startsWith("clientlog/photo "));
        int scene = body.indexOf("name=\"scene\"");
        int file = body.indexOf("name=\"photo\"; filename=\"a.txt\"");
        // Each indexOf must come after the previous one: the scene header, then its value, then
        // the photo file header, then the file text. This order puts the form fields before the
        // file part. The body is also the failure message, so a failing run prints it.
        assertTrue(body, scene > 0 && body.indexOf("feedback") > scene && file > scene
                && body.indexOf("hello file") > file);
    }

    @Test
    public void aFileWithoutAMimeTypeGoesOutAsBytes() throws Exception {
        UploadEntity entity = new UploadEntity.Builder().setUrl("http://" + server.host() + "/api/clientlog/photo")
                .setName("photo").setFileName("b.txt")
                .setBytes("plain bytes".getBytes(StandardCharsets.UTF_8)).build();
        JSONObject answer = NetworkRequests.createRequestHandler(entity).executeForJson();

        assertEquals("b.txt", answer.getJSONObject("data").getJSONArray("successfiles").getString(0));
        String body = server.store().logs.get(server.store().logs.size() - 1);
        assertTrue(body, body.indexOf("plain bytes") > body.indexOf("name=\"photo\"; filename=\"b.txt\""));
    }
}
