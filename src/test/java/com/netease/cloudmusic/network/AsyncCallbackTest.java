/*
 * Enqueues downloads through NetworkRequests.createDownloadTask against the app server and records
 * what each callback receives in answers. One download checks that a success arrives on the main
 * thread with the file; the other checks that a missing path reports its HTTP status. Because the
 * callbacks are delivered on the main looper, enqueue keeps idling that looper while it waits.
 */
package com.netease.cloudmusic.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.cloudmusic.network.callback.DownloadCallback;
import com.netease.cloudmusic.network.download.DownloadRequest;
import com.netease.cloudmusic.network.download.DownloadResult;
import com.netease.lookabroad.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** A download enqueued with its callback (as ImageSaver does): the result and the failure reach the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncCallbackTest {
    /**
     * A field initializer, so each test instance starts and owns its own server, and tearDown
     * stops it.
     */
    private final StubServer server = NetworkFacadeTest.startAppNetwork();
    private final List<Object> answers = new ArrayList<>();

    @After
    public void tearDown() {
        server.stop();
    }

    private void enqueue(String path, File dir) throws Exception {
        DownloadRequest request = DownloadRequest.builder().setUrl("http://" + server.host() + path)
                .setTempFile(new File(dir, "song.tmp")).setDestFileDir(dir.getPath()).setDestFileName("song.mp3").build();
        NetworkRequests.createDownloadTask(request, new DownloadCallback() {
            @Override
            public void onSuccess(DownloadResult result, Call call, Response response) {
                // The file is recorded only when the callback runs on the main looper. Otherwise
                // the marker string makes the File cast in the test throw ClassCastException.
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? result.file : "off main");
            }

            @Override
            public void onErrorResponse(Call call, Response response, Exception e) {
                // A null response means the call failed before any HTTP answer, so the exception
                // is recorded; otherwise the status code is recorded.
                answers.add(response == null ? e : response.code());
            }
        }).enqueue();
        // Waits up to 300 × 10 ms, which is 3 s, idling the main looper each round and stopping at
        // the first answer. If nothing arrives, answers.get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadedFileAndServerRefusalComeBackThroughTheCallback() throws Exception {
        byte[] audio = {9, 8, 7};
        server.store().publishSong("77", "Song", "Artist", audio);
        File dir = Files.createTempDirectory("dl").toFile();
        enqueue("/cdn/song/77", dir);
        assertArrayEquals(audio, Files.readAllBytes(((File) answers.get(0)).toPath()));

        // Cleared so the second download's answer is again at index 0.
        answers.clear();
        enqueue("/cdn/missing/77", dir); // no such path: HTTP 404
        // 404 is boxed to an Integer and compared with equals against the Integer status stored by
        // onErrorResponse.
        assertEquals(404, answers.get(0));
    }
}
