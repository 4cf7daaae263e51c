/*
 * Drives the stub server's account endpoints from Device clients, as the app's login and profile
 * screens would, and checks what the server keeps between calls. Extra Device objects on the same
 * server stand for other installs. They share the server's accounts but start with no cookies, so
 * they show what a new session sees of the same data.
 */
package com.netease.lookabroad.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Login, profile init, profile edits read back, bindings. */
public class AccountApiTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * phone; stop() shuts that server after the test.
     */
    private final StubServer server = StubServer.start();
    private final Device phone = new Device(server);

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginCreatesAnAccountThatInitAndEditsComplete() throws Exception {
        // A first cellphone login with a new token creates the account: the data reports register
        // true and status 0, and the session cookie arrives through Set-Cookie into phone.cookies.
        JSONObject user = phone.post("/api/middle/account/cellphone/login", "type", 1, "tokenJsonStr", "{}", "ursToken", "urs-phone-62811")
                .getJSONObject("data");
        assertEquals(0, user.getInt("status"));
        assertTrue(user.getBoolean("register"));
        assertTrue(phone.cookies.containsKey("MIDDLE_U"));

        // A nickname of only a space is refused with 400, before the valid init below.
        assertEquals(400, phone.post("/api/middle/user/profile/init", "nickname", " ").getInt("code"));
        phone.post("/api/middle/user/profile/init", "nickname", "Ann", "language", "en");
        phone.post("/api/mimo/user/basic/info/update", "signature", "hello", "gender", 2);
        JSONObject profile = phone.post("/api/mimo/user/basic/info/get").getJSONObject("data");
        assertEquals("Ann", profile.getString("nickname"));
        assertEquals("hello", profile.getString("signature"));
        assertEquals(2, profile.getInt("gender"));
        // After init the status read back is 1, not the 0 the first login reported.
        assertEquals(1, profile.getInt("status"));

        // the same identity signs in to the same, now initialised, account
        Device other = new Device(server);
        JSONObject again = other.post("/api/middle/account/cellphone/login", "type", 1, "tokenJsonStr", "{}", "ursToken", "urs-phone-62811")
                .getJSONObject("data");
        assertEquals(user.getString("userId"), again.getString("userId"));
        assertEquals(1, again.getInt("status"));
        assertFalse(again.getBoolean("register"));
    }

    @Test
    public void nicknamesAreUniqueAndSessionsRequired() throws Exception {
        phone.signUp("urs-a", "Ann");
        Device bob = new Device(server);
        bob.post("/api/middle/account/cellphone/login", "type", 1, "tokenJsonStr", "{}", "ursToken", "urs-b");
        // 'ann' differs from the taken 'Ann' only in case and still gets 407, while 'Bob' gets
        // 200.
        assertEquals(407, bob.get("/api/middle/user/profile/nickname/check", "nickname", "ann").getInt("code"));
        assertEquals(200, bob.get("/api/middle/user/profile/nickname/check", "nickname", "Bob").getInt("code"));
        // A new Device carries no cookies, so this call is made with no session.
        assertEquals(301, new Device(server).post("/api/mimo/user/basic/info/get").getInt("code"));
    }

    @Test
    public void bindingsAndAccountList() throws Exception {
        phone.signUp("urs-a", "Ann");
        Device fb = new Device(server);
        JSONObject fbUser = fb.post("/api/middle/account/sns/login", "type", 11, "tokenJsonStr", "{}", "ursToken", "fb-1", "initNow", true)
                .getJSONObject("data");
        // The phone token already belongs to Ann's initialised account, so binding it to the
        // Facebook account fails and the answer names that occupant.
        JSONObject occupied = fb.post("/api/middle/account/inited/mobile/bind", "ursToken", "urs-a").getJSONObject("data");
        assertFalse(occupied.getBoolean("bindSuccess"));
        assertEquals("Ann", occupied.getJSONObject("occupiedUser").getString("nickname"));

        // binding and logging in moves the Facebook identity onto the phone's account
        JSONObject merged = fb.post("/api/middle/account/sns/bind-and-login", "mobileUrsToken", "urs-a").getJSONObject("data");
        assertNotEquals(fbUser.getString("userId"), merged.getString("userId"));
        JSONArray list = phone.post("/api/middle/account/list").getJSONArray("data");
        assertEquals(2, list.length());
        // The phone's list holds both identities, and its second entry is the type 11 one.
        assertEquals(11, list.getJSONObject(1).getInt("type"));

        assertEquals(200, phone.post("/api/middle/account/sns/unbind", "tokenJsonStr", "{}", "ursToken", "fb-1", "type", 11).getInt("code"));
        // Unbinding the account's phone identity, type 1, answers 400, while unbinding the
        // Facebook identity above goes through.
        assertEquals(400, phone.post("/api/middle/account/sns/unbind", "tokenJsonStr", "{}", "ursToken", "urs-a", "type", 1).getInt("code"));
    }

    @Test
    public void anonymousLoginKeepsItsGuestAccount() throws Exception {
        String id = phone.post("/api/middle/account/anonymous/login").getJSONObject("data").getString("userId");
        // This device's cookies carry the guest session, so a second anonymous login returns the
        // same userId, now with status 4.
        JSONObject again = phone.post("/api/middle/account/anonymous/login").getJSONObject("data");
        assertEquals(id, again.getString("userId"));
        assertEquals(4, again.getInt("status"));
        // The path has no leading slash, so Device sends it under /api/; the server then maps the
        // token to the guest's id in its device table.
        assertEquals("tok1", phone.post("user/register/device", "device", "tok1", "op", "add").getString("data"));
        assertEquals(Long.valueOf(id), server.store().devices.get("tok1"));
    }
}
