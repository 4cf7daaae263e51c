/*
 * Checks what the start-up endpoints return once the server's store has content: delivered config
 * with its version header, per-user A/B groups and forced groups, the gorilla file, and web
 * package states. Each test instance starts its own StubServer and stops it after the test. A
 * Device bound to that server posts the requests. It sends its headers map with every request and
 * keeps the latest response's headers in lastHeaders. Each test publishes into server.store(),
 * posts as the client, then reads code and data from the JSON answer.
 */
package com.netease.lookabroad.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** What the start path fetches: custom config, A/B groups, gorilla config, web packages. */
public class StartApiTest {
    /**
     * JUnit 4 builds a new instance for each test method, so every test gets a fresh server and
     * store.
     */
    private final StubServer server = StubServer.start();
    private final Device device = new Device(server);

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void configDeliveryFollowsWhatTheOperatorPublished() throws Exception {
        JSONObject version = new JSONObject().put("appver", "9.9.9").put("appcode", 999999).put("needPopUp", true);
        server.store().config.publish("", "config#version_config", version);
        // The client claims version 0 of this group, which is older than the publish, so the
        // delivery must carry the config.
        device.headers.put("MConfig-Info", "{\"\":{\"version\":\"0\",\"appver\":\"1.0\"}}");

        JSONObject answer = device.post("middle/clientcfg/config/v2/full/delivery");
        assertEquals(200, answer.getInt("code"));
        assertEquals(999999, answer.getJSONObject("data").getJSONObject("").getJSONObject("config#version_config").getInt("appcode"));
        // the header announces version 1 with a CDN copy whose MD5 matches its bytes
        JSONObject info = new JSONObject(device.lastHeaders.get("MConfig-Info").get(0)).getJSONObject("");
        // One publish makes the group's version 1. The checksum is the md5 of the UTF-8 bytes
        // fetched from fullUrl, so the header and the copy must agree.
        assertEquals("1", info.getString("version"));
        String copy = device.call("GET", info.getString("fullUrl"));
        assertEquals(info.getString("fullChecksum"), ConfigRoutes.md5(copy.getBytes(StandardCharsets.UTF_8)));

        device.headers.put("MConfig-Info", "{\"\":{\"version\":\"1\",\"appver\":\"1.0\"}}");
        device.post("middle/clientcfg/config/v2/full/delivery");
        // Once the client reports the current version, the answer carries no MConfig-Info header
        // at all.
        assertNull(device.lastHeaders.get("MConfig-Info"));
    }

    @Test
    public void abGroupsStayPerUserUnlessForced() throws Exception {
        device.post("/api/middle/account/anonymous/login");
        JSONArray first = device.post("experiment/group/batch/get", "codeNames", "exp1,exp2").getJSONObject("data").getJSONArray("data");
        JSONArray again = device.post("experiment/group/batch/get", "codeNames", "exp2,exp1").getJSONObject("data").getJSONArray("data");
        // The second request lists the names in reverse, so exp1 moves from index 0 to index 1.
        // Equal groups show that the group follows the user and the name, not the position.
        assertEquals(first.getJSONObject(0).getString("abtestgroup"), again.getJSONObject(1).getString("abtestgroup"));

        server.store().forceAbGroup("exp1", "t");
        JSONObject forced = device.post("experiment/group/batch/get", "codeNames", "exp1").getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals("t", forced.getString("abtestgroup"));
        // An empty codeNames list is answered with code 400.
        assertEquals(400, device.post("experiment/group/batch/get", "codeNames", "").getInt("code"));
    }

    @Test
    public void gorillaFileOnlyForAnOlderVersion() throws Exception {
        server.store().publishGorilla(3, "Y29uZmln");
        // The published version is 3. A client at version 2 is sent the file; a client at 3 gets
        // an empty file, but the answer still reads version 3.
        assertEquals("Y29uZmln", device.post("gorilla/algorithm/record", "version", 2, "behavior", "open").getJSONObject("data").getString("file"));
        JSONObject current = device.post("gorilla/algorithm/record", "version", 3, "behavior", "update").getJSONObject("data");
        assertEquals("", current.getString("file"));
        assertEquals(3, current.getInt("version"));
    }

    @Test
    public void webPackagesStateFollowsWhatTheClientHolds() throws Exception {
        // With nothing published, the reslist call answers 402.
        assertEquals(402, device.post("webcache/reslist", "platform", "android", "resInfos", "[]", "isAutoFill", 1).getInt("code"));
        server.store().publishWebRes("home", "app1", "2", "pkg".getBytes(StandardCharsets.UTF_8), "liveapp.example");

        // A client holding version 1 of the published version 2 gets state 1 and a fullUrl that
        // serves the bytes. Holding 2, it gets state 0.
        JSONObject res = device.post("webcache/reslist", "platform", "android", "resInfos", "[{\"resID\":\"home\",\"resVersion\":\"1\"}]", "isAutoFill", 1)
                .getJSONObject("data").getJSONArray("resInfos").getJSONObject(0);
        assertEquals(1, res.getInt("state"));
        assertEquals("pkg", device.call("GET", res.getString("fullUrl")));
        JSONObject held = device.post("webcache/reslist", "platform", "android", "resInfos", "[{\"resID\":\"home\",\"resVersion\":\"2\"}]", "isAutoFill", 1)
                .getJSONObject("data").getJSONArray("resInfos").getJSONObject(0);
        assertEquals(0, held.getInt("state"));

        server.store().withdrawWebRes("home");
        // After the withdrawal, resinfo/get lists nothing for home.
        assertEquals(0, device.post("webcache/resinfo/get", "resInfos", "[{\"resID\":\"home\"}]").getJSONArray("data").length());
    }

    @Test
    public void eapiPayloadAndUnknownPaths() throws Exception {
        // /eapi/ carries the parameters as the (pass-through) payload in "params"
        JSONObject answer = device.post("/eapi/experiment/group/batch/get", "params", "{\"codeNames\":\"exp9\",\"header\":\"{}\",\"e_r\":\"false\"}");
        // The eapi path is answered like the plain batch/get path, with codeNames read from inside
        // params.
        assertEquals("exp9", answer.getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("abtestname"));
        assertEquals(404, device.post("/api/no/such/api").getInt("code"));
        assertFalse(device.post("/api/mimo/user/basic/info/get").getInt("code") == 200);
        // The mimo info path is counted in hits once, even though its answer is not 200.
        assertTrue(server.hits("mimo/user/basic/info/get") == 1);
    }
}
