/*
 * Runs the network layer against the server from NetworkFacadeTest.startAppNetwork, covering the
 * disk API cache fallback, the batch call and synchronous downloads. Each test gets a fresh server
 * in setUp, and tearDown stops it and resets CacheManager.DEFAULT. The cache test writes a
 * whitelist into preferences, fills the cache with a good answer, then restarts the server so that
 * the same request is refused and must be answered from disk. The download tests build a
 * DownloadRequest with a temp file and a destination in a fresh directory, and one of them uses a
 * local server that sends its body chunked.
 */
package com.netease.cloudmusic.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.cloudmusic.network.cache.CacheManager;
import com.netease.cloudmusic.network.callback.DownloadCallback;
import com.netease.cloudmusic.network.download.DownloadRequest;
import com.netease.cloudmusic.network.download.DownloadResult;
import com.netease.cloudmusic.network.utils.NetworkPaths;
import com.netease.cloudmusic.utils.PreferenceUtils;

import android.app.Application;


import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.lookabroad.stubserver.StubServer;


import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The disk API cache, the batch call and a download, on NetworkFacadeTest's app network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiCacheBatchDownloadTest {
    /**
     * This path is passed to newRequest and to server.hits. The whitelist entry and the batch keys
     * write the same API with the /api/ prefix.
     */
    private static final String INFO = "mimo/user/basic/info/get";
    private StubServer server;

    @Before
    public void setUp() {
        server = NetworkFacadeTest.startAppNetwork();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        forgetApiCache();
    }

    /** The process-wide manager loads its whitelist and store once: this test's stay out of others. */
    private static void forgetApiCache() throws Exception {
        // Both fields are looked up by name, so renaming either one in CacheManager makes
        // getDeclaredField throw NoSuchFieldException here and in tearDown.
        for (String name : new String[]{"config", "cache"}) {
            java.lang.reflect.Field field = CacheManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(CacheManager.DEFAULT, null);
        }
    }

    @Test
    public void whitelistedApiFallsBackToItsCachedAnswerWhenTheServerRefuses() throws Exception {
        // the app's stored api cache whitelist
        PreferenceUtils.getPreferences(NetworkPaths.CONFIG_PROVIDER_AUTHORITY, true).edit()
                .putString("network_api_cache_config",
                        "{\"whitelist\":[{\"api\":\"/api/" + INFO + "\",\"cacheFallback\":true}]}").commit();
        // This runs after the preferences commit, so the manager reads the whitelist just written
        // instead of one it loaded earlier in the process.
        forgetApiCache();
        // The test logs in, sets the nickname and fetches INFO once; that successful answer is
        // what the cache may keep.
        NetworkRequests.newRequest("middle/account/anonymous/login").parseJson(json -> json, false);
        NetworkRequests.newRequest("mimo/user/basic/info/update").addQueryParam("nickname", "Rowan")
                .parseJson(json -> json, false);
        NetworkRequests.newRequest(INFO).parseJson(json -> json, false);
        File dir = new File(NetworkPaths.NETWORK_CACHE_DIR);
        // Waits up to 100 × 20 ms, which is 2 s, for a file name ending in ".1". The regex needs
        // ".1" right before the "," or "]" that Arrays.toString puts after each name. The loop
        // goes on to the next step whether or not such a file appeared. A missing directory lists
        // as null, prints as "null" and never matches.
        for (int i = 0; i < 100 && !Arrays.toString(dir.list()).matches(".*\\.1[],].*"); i++) {
            Thread.sleep(20);
        }

        AppNetwork.start(); // the server forgets the session: code 301
        String name = NetworkRequests.newRequest(INFO)
                .parseJson(json -> json.getJSONObject("data").getString("nickname"), false);
        // The nickname can only come from the stored answer, because the restarted server refuses
        // the session.
        assertEquals("Rowan", name);
        // The count is read from the server started in setUp.
        assertEquals(1, server.hits(INFO));
    }

    @Test
    public void batchAnswersEachApiUnderItsOwnName() throws Exception {
        // The login sets the session that the batch call sends.
        NetworkRequests.newRequest("middle/account/anonymous/login").parseJson(json -> json, false);
        Map<String, String> apis = new LinkedHashMap<>();
        apis.put("/api/mimo/user/basic/info/update", "{\"nickname\":\"Ash\"}");
        apis.put("/api/mimo/user/basic/info/get", "{\"userId\":\"987654\"}");
        JSONObject answer = new JSONObject(
                com.netease.cloudmusic.common.ServiceLocator2.getService(INetworkService.class).batch(apis));
        assertEquals(200, answer.getJSONObject("/api/mimo/user/basic/info/update").getInt("code"));
        // One API's failure code is reported under its own key, next to the other API's success.
        assertEquals(404, answer.getJSONObject("/api/mimo/user/basic/info/get").getInt("code"));
    }

    @Test
    public void downloadWritesTheServedFile() throws Exception {
        byte[] audio = {1, 2, 3, 4, 5};
        server.store().publishSong("77", "Song", "Artist", audio);
        File dir = Files.createTempDirectory("dl").toFile();
        DownloadRequest request = DownloadRequest.builder().setUrl("http://" + server.host() + "/cdn/song/77")
                .setTempFile(new File(dir, "song.tmp")).setDestFileDir(dir.getPath()).setDestFileName("song.mp3")
                .build();
        // With a null callback, downloadSync returns the result directly. The file is expected
        // under the destination name, not the temp name.
        File file = NetworkRequests.downloadSync(request, null).file;
        assertEquals("song.mp3", file.getName());
        assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadPausedByItsCallbackEndsPausedWithoutTheFile() throws Exception {
        server.store().publishSong("78", "Song", "Artist", new byte[]{1, 2, 3});
        File dir = Files.createTempDirectory("dl").toFile();
        DownloadRequest request = DownloadRequest.builder().setUrl("http://" + server.host() + "/cdn/song/78")
                .setTempFile(new File(dir, "song.tmp")).setDestFileDir(dir.getPath()).setDestFileName("song.mp3")
                .build();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onSuccess(DownloadResult result, Call call, Response response) {
            }
        };
        // Pausing before the call is expected to make the download end with resultCode 4 and leave
        // no file under the destination name.
        callback.pause();
        assertEquals(4, NetworkRequests.downloadSync(request, callback).resultCode);
        assertFalse(new File(dir, "song.mp3").exists());
    }

    @Test
    public void downloadOfAFileServedChunkedIsKept() throws Exception {
        byte[] audio = {1, 2, 3, 4, 5};
        // a CDN that sends the file chunked, with no Content-Length
        HttpServer cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cdn.createContext("/song.mp3", ex -> {
            // With com.sun.net.httpserver, a length of 0 means a chunked body with no
            // Content-Length; -1 would mean no body at all.
            ex.sendResponseHeaders(200, 0);
            // Closing the body stream ends the chunked response, so the client sees the end of the
            // file.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(audio);
            }
        });
        cdn.start();
        try {
            File dir = Files.createTempDirectory("dl").toFile();
            DownloadRequest request = DownloadRequest.builder()
                    .setUrl("http://127.0.0.1:" + cdn.getAddress().getPort() + "/song.mp3")
                    .setTempFile(new File(dir, "song.tmp")).setDestFileDir(dir.getPath()).setDestFileName("song.mp3")
                    .build();
            DownloadResult result = NetworkRequests.downloadSync(request, null);
            assertEquals(0, result.resultCode);
            assertArrayEquals(audio, Files.readAllBytes(result.file.toPath()));
        } finally {
            // Stopping with no delay in finally frees the port even when an assertion fails.
            cdn.stop(0);
        }
    }
}
