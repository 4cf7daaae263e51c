package com.netease.lookabroad.stubserver;

import android.os.Looper;

import com.netease.nimlib.local.LocalIm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM side the server keeps: IM accounts and login tokens, chat room addresses, chat room
 * messages sent through the server, contacts, private-message user cards and the "new fan"
 * notices. The IM transport itself is the IM SDK's (a stand-in elsewhere): a chat room message sent
 * here is delivered into its chat room through it, and kept here ({@link Store#roomMessages}).
 */
final class ImRoutes {

    private ImRoutes() {
    }

    static void register(StubServer s) {
        s.route("middle/im/token/get", ImRoutes::token);
        s.route("middle/im/chatroom/addr/request", ImRoutes::chatRoomAddress);
        s.route("largeshow/im/into", req -> {
            JSONObject o = new JSONObject();
            o.put("token", imToken(req, "largeshow"));
            o.put("addr", new JSONArray().put(req.host()));
            return o;
        });
        s.route("livestream/im/imto", req -> new JSONObject().put("imto", imToken(req, "livestream")));
        s.route("middle/im/chatroom/send", ImRoutes::send);
        s.route("middle/im/contact/list", ImRoutes::contacts);
        s.route("mimo/im/account/get", req -> {
            req.user();
            return RelationRoutes.target(req, "userId").imAccId();
        });
        s.route("mimo/private/msg/user/info/get", ImRoutes::userCard);
        s.route("mimo/user/privatemsg/extend/notice", ImRoutes::notice);
        s.route("mimo/user/privatemsg/follow/list", ImRoutes::newFans);
    }

    /** Unread "new fan" notices of a. */
    static long unread(Store store, Store.Account a) {
        long seen = store.fansSeen.containsKey(a.id) ? store.fansSeen.get(a.id) : 0;
        long n = 0;
        for (Store.Follow f : store.followLog) {
            if (f.anchorId == a.id && f.time > seen && store.account(f.userId).follows.contains(a.id)) {
                n++;
            }
        }
        return n;
    }

    /** The user's IM login token for a business, the same until the server restarts. */
    private static String imToken(Req req, String biz) throws ApiException {
        Store.Account me = req.user();
        return req.store.imTokens.computeIfAbsent(me.id + "#" + biz, k -> java.util.UUID.randomUUID().toString());
    }

    /** MiddleToken: the user's IM account and a login token for the asked business. */
    private static Object token(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        String token = imToken(req, req.require("bizName"));
        JSONObject o = new JSONObject();
        o.put("accId", me.imAccId());
        o.put("token", token);
        o.put("uid", me.userId());
        o.put("addr", new JSONArray().put(req.host()));
        return o;
    }

    private static Object chatRoomAddress(Req req) throws ApiException, JSONException {
        req.user();
        long roomId = req.requireLong("roomId");
        boolean known = false;
        for (Store.Room r : req.store.rooms.values()) {
            known |= r.chatRoomId == roomId && r.live;
        }
        if (!known) {
            throw new ApiException(404, "no such chat room");
        }
        JSONObject o = new JSONObject();
        o.put("addr", new JSONArray().put(req.host()));
        o.put("yunxinCode", 200);
        o.put("yunxinErrorDesc", "");
        return o;
    }

    /** Keeps a chat room message in its live room; answers it with its id and sender. */
    private static Object send(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        long chatroomId = req.requireLong("chatroomId");
        Store.Room room = null;
        for (Store.Room r : req.store.rooms.values()) {
            if (r.chatRoomId == chatroomId) {
                room = r;
            }
        }
        if (room == null || !room.live) {
            throw new ApiException(404, "no such chat room");
        }
        if (HomeRoutes.blocked(req.store, room.anchorId, me.id)) {
            throw new ApiException(520, "you are blocked in this room");
        }
        JSONObject m = new JSONObject();
        m.put("msgId", req.store.nextId());
        m.put("chatroomId", chatroomId);
        m.put("fromUserId", me.userId());
        m.put("fromAccId", me.imAccId());
        m.put("msgType", req.param("msgType", ""));
        m.put("bizType", req.param("bizType", ""));
        m.put("msgBody", req.param("msgBody", ""));
        m.put("clientExt", req.param("clientExt", ""));
        m.put("time", System.currentTimeMillis());
        room.messages.add(m);
        // delivered into the chat room as the IM's own text: the text, the sender's profile and the client's extension
        if (Looper.getMainLooper() != null) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("serverExt", me.profile());
            ext.put("clientExt", req.jsonParam("clientExt"));
            LocalIm.get().postRoomMessage(String.valueOf(chatroomId), me.imAccId(),
                    new JSONObject(req.param("msgBody", "{}")).optString("msg"), ext);
        }
        return m;
    }

    private static JSONObject middleUser(Store store, Store.Account a) throws JSONException {
        JSONObject u = new JSONObject();
        u.put("userId", a.userId());
        u.put("imAccId", a.imAccId());
        u.put("nickName", a.nickname);
        u.put("avatarImgUrl", a.avatarUrl);
        u.put("avatarImgNosKey", a.avatarImgNosKey == null ? "" : a.avatarImgNosKey);
        u.put("gender", a.gender);
        u.put("birthday", a.birthday == null ? 0 : a.birthday);
        u.put("registerTime", a.createTime);
        u.put("language", a.language);
        u.put("signature", a.signature);
        return u;
    }

    /** MiddleContact per asked contact (an IM account id or a user id). */
    private static Object contacts(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONArray asked = req.arrayParam("contactList");
        JSONArray out = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject q = asked.optJSONObject(i);
            String contactId = q == null ? asked.optString(i) : q.optString("contactId");
            Store.Account a = byContactId(req.store, contactId);
            if (a == null) {
                continue;
            }
            JSONObject follow = new JSONObject();
            follow.put("followed", me.follows.contains(a.id));
            follow.put("mutual", me.follows.contains(a.id) && a.follows.contains(me.id));
            JSONObject c = new JSONObject();
            c.put("userInfo", middleUser(req.store, a));
            c.put("contactId", contactId);
            c.put("sessionType", q == null ? 0 : q.optInt("sessionType"));
            c.put("followInfo", follow);
            out.put(c);
        }
        return out;
    }

    private static Store.Account byContactId(Store store, String contactId) {
        for (Store.Account a : store.accounts.values()) {
            if (a.imAccId().equals(contactId) || a.userId().equals(contactId)) {
                return a;
            }
        }
        return null;
    }

    /** PrivateUserBasicInfo. */
    private static Object userCard(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Account a = RelationRoutes.target(req, "userId");
        JSONObject o = new JSONObject();
        o.put("userBasicInfo", a.profile());
        o.put("followed", me.follows.contains(a.id));
        o.put("black", HomeRoutes.blocked(req.store, me.id, a.id));
        o.put("accId", a.imAccId());
        return o;
    }

    private static JSONObject fanItem(Store store, Store.Account me, Store.Follow f) throws JSONException {
        Store.Account fan = store.account(f.userId);
        JSONObject item = new JSONObject();
        item.put("fansId", fan.id);
        item.put("userId", me.id);
        item.put("followTime", f.time);
        item.put("mutualFollow", me.follows.contains(fan.id));
        item.put("userInfoDto", fan.profile());
        JSONObject o = new JSONObject();
        o.put("userInfo", item);
        o.put("msgTime", f.time);
        return o;
    }

    /** New fans of the user, newest first (still following). */
    private static List<Store.Follow> fans(Store store, Store.Account me) {
        List<Store.Follow> list = new ArrayList<>();
        for (Store.Follow f : store.followLog) {
            if (f.anchorId == me.id && store.account(f.userId).follows.contains(me.id)) {
                list.add(0, f);
            }
        }
        return list;
    }

    /** ExtendRsp: the newest fan notice; reading it marks the fans seen. */
    private static Object notice(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        List<Store.Follow> list = fans(req.store, me);
        JSONObject o = new JSONObject();
        if (!list.isEmpty()) {
            o.put("followMsgDto", fanItem(req.store, me, list.get(0)));
        }
        return o;
    }

    private static Object newFans(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        List<Object> items = new ArrayList<>();
        for (Store.Follow f : fans(req.store, me)) {
            items.add(fanItem(req.store, me, f));
        }
        req.store.fansSeen.put(me.id, System.currentTimeMillis());
        return HomeRoutes.page(req, items, "page");
    }
}
