/*
 * Plays a live room end to end on the stub server with two Device sessions, an anchor and a
 * viewer, and checks how each action shows up for the other side. Before each test both sign up
 * and the anchor starts a room, whose id becomes liveId. Each test then drives one area and reads
 * the result back through the other device or the server's store. The areas are feeds and follows,
 * viewers and blocks, coins and gifts, IM, voice seats, uploads and mic positions. The After
 * method stops the server.
 */
package com.netease.lookabroad.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Rooms started and listed in the feeds, follows, search, viewers, page info, IM notices. */
public class LiveApiTest {
    private final StubServer server = StubServer.start();
    private final Device anchor = new Device(server);
    private final Device viewer = new Device(server);
    /**
     * Both are set by goLive before every test: the anchor's userId as text and the started room's
     * id.
     */
    private String anchorId;
    private long liveId;

    @Before
    public void goLive() throws Exception {
        anchorId = anchor.signUp("urs-anchor", "Singer").getString("userId");
        viewer.signUp("urs-viewer", "Fan");
        // The room is started with id 0; the id in the answer is the one later calls use.
        JSONObject created = anchor.post("/api/mimo/room/start", "title", "Evening songs", "cover", "nos-cover",
                "bgCover", "", "needPush", true, "streamType", 2, "id", 0).getJSONObject("data");
        liveId = created.getLong("id");
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONArray records(JSONObject answer) throws Exception {
        return answer.getJSONObject("data").getJSONArray("records");
    }

    @Test
    public void feedsFollowTheRoomsAndFollows() throws Exception {
        // Paged calls take their page as a JSON string in one form field.
        String page = "{\"size\":20,\"cursor\":\"\",\"more\":false}";
        // The one started room shows in the viewer's home feed as a card of feedType '1' carrying
        // the room and the anchor's name.
        JSONObject card = records(viewer.post("/api/mimo/homepage/feed/get", "streamType", 2, "page", page, "userEnterType", 0)).getJSONObject(0);
        assertEquals("1", card.getString("feedType"));
        assertEquals(liveId, card.getJSONObject("liveData").getLong("liveId"));
        assertEquals("Singer", card.getJSONObject("liveData").getJSONObject("userInfo").getString("nickname"));
        // The follow feed stays empty until the viewer follows the anchor below.
        assertEquals(0, records(viewer.post("/api/mimo/homepage/follow/get", "streamType", 2, "page", page)).length());

        viewer.post("/api/mimo/user/relation/follow", "anchorId", anchorId);
        assertEquals(1, records(viewer.post("/api/mimo/homepage/follow/get", "streamType", 2, "page", page)).length());
        assertTrue(viewer.post("mimo/user/relation/follow/query", "anchorId", anchorId).getBoolean("data"));
        JSONObject mine = anchor.post("/api/mimo/mypage/info/get").getJSONObject("data");
        assertEquals(1, mine.getJSONObject("userRelation").getInt("fans"));
        assertTrue(mine.getJSONObject("userLiveDomain").getBoolean("living"));
        // After the single follow, the anchor's unread private message count is 1.
        assertEquals(1, mine.getLong("privateMessageUnreadCount"));
        // 'sing' finds 'Singer', so search matches part of the name regardless of case, and the
        // hit reports that the viewer follows and the room is live.
        JSONObject found = records(viewer.post("/api/mimo/room/user/search", "keyword", "sing", "page", page)).getJSONObject(0);
        assertEquals(1, found.getInt("follow"));
        assertTrue(found.getBoolean("living"));

        // the anchor leaving ends the room
        anchor.post("/api/mimo/live/room/leave", "liveId", liveId);
        assertEquals(0, records(viewer.post("/api/mimo/homepage/feed/get", "streamType", 2, "page", page)).length());
        // The liveRoomNo from the anchor's basic info looks up the same room by number, whose
        // status is 0 after the leave.
        assertEquals(0, viewer.post("mimo/room/get", "anchorNo", created().getLong("liveRoomNo")).getJSONObject("data").getInt("liveStatus"));
    }

    /**
     * Fetches the anchor's basic info, which carries liveRoomNo, fresh on each call.
     */
    private JSONObject created() throws Exception {
        return anchor.post("/api/mimo/user/basic/info/get").getJSONObject("data");
    }

    @Test
    public void viewersEnterListAndBlocks() throws Exception {
        String enter = new JSONObject().put("liveId", liveId).put("anchorId", anchorId).toString();
        // After the viewer sends the enter message, the room's online list and online count below
        // both include the viewer.
        viewer.post("/api/mimo/room/entermsg/send", "roomEnterInfo", enter, "anchorId", anchorId);
        JSONArray online = anchor.post("/api/mimo/room/online/list", "liveId", liveId, "limit", 50, "offset", 0, "top", true)
                .getJSONObject("data").getJSONArray("itemList");
        assertEquals("Fan", online.getJSONObject(0).getString("nickname"));
        JSONObject detail = viewer.post("mimo/room/get", "liveId", liveId).getJSONObject("data");
        assertEquals(1, detail.getInt("liveStatus"));
        assertEquals(1, detail.getJSONObject("dynamic").getInt("onlineNumber"));

        String viewerId = viewer.post("/api/mimo/user/basic/info/get").getJSONObject("data").getString("userId");
        // Sent as GET, so Device puts the pairs in the query; it adds the viewer to the anchor's
        // type 2 list, which the match call then confirms.
        anchor.get("mimo/anchor/user/list/add", "type", 2, "userId", viewerId, "anchorId", anchorId);
        assertTrue(anchor.post("mimo/user/list/type/match", "userId", viewerId, "types", "[2]").getJSONArray("data").getJSONObject(0).getBoolean("match"));
        // Once on that list, the viewer's room detail carries relation code 520, and following the
        // anchor is refused with 403.
        assertEquals(520, viewer.post("mimo/room/get", "liveId", liveId).getJSONObject("data").getJSONObject("relation").getInt("code"));
        assertEquals(403, viewer.post("/api/mimo/user/relation/follow", "anchorId", anchorId).getInt("code"));
        // A blank title from the anchor gets 400, and a title change from the viewer gets 403.
        assertEquals(400, anchor.post("/api/mimo/room/info/change", "liveId", liveId, "title", " ").getInt("code"));
        assertEquals(403, viewer.post("/api/mimo/room/info/change", "liveId", liveId, "title", "mine").getInt("code"));
    }

    @Test
    public void giftsMoveCoinsAndRechargeNeedsAPurchase() throws Exception {
        String viewerId = viewer.post("/api/mimo/user/basic/info/get").getJSONObject("data").getString("userId");
        // With no coins yet, the gift is refused with 602.
        assertEquals(602, viewer.post("/api/mimo/finance/gift/present", "liveId", liveId, "scene", "gLookLive", "giftId", 2,
                "number", 1, "batch", 1, "recipient", anchorId).getInt("code"));

        JSONObject order = viewer.post("mimo/finance/recharge/apply", "productId", 101, "num", 1, "channel", "google", "liveId", -1, "clientType", "android")
                .getJSONObject("data");
        // Product 101 appears with a rechargeAmount of 60 in the order.
        assertEquals("60", order.getString("rechargeAmount"));
        Object[] receipt = {"orderId", "GPA.1", "packageName", "app", "purchaseStatus", 1, "purchaseToken", "tok", "purchaseTimeStamp", 1, "productId", "coins_60"};
        // The receipt verifies only once the store holds a Play purchase with the same token 'tok'
        // and product 'coins_60': 400 before, 200 after.
        assertEquals(400, viewer.post("mimo/finance/google/receipt/verify", receipt).getInt("code"));
        server.store().recordPlayPurchase("tok", "coins_60");
        assertEquals(200, viewer.post("mimo/finance/google/receipt/verify", receipt).getInt("code"));
        assertEquals("60", viewer.post("/api/mimo/finance/asset/query/balance", "currency", "", "queryType", "merge").getJSONObject("data").getString("balance"));

        JSONObject sent = viewer.post("/api/mimo/finance/gift/present", "liveId", liveId, "scene", "gLookLive", "giftId", 2,
                "number", 3, "batch", 1, "recipient", anchorId).getJSONObject("data");
        // Three of gift 2 take the balance from 60 to 30, so each costs 10; the anchor's income
        // flow and revenue both show those 30, credited from the viewer.
        assertEquals("30", sent.getString("balance"));
        JSONObject income = records(anchor.post("/api/mimo/finance/flow/list", "flowDirection", "income",
                "flowBizType", "presentGiftByLiveId", "liveId", liveId, "page", "{\"size\":20,\"cursor\":\"\"}")).getJSONObject(0);
        assertEquals("30", income.getString("amount"));
        assertEquals(viewerId, income.getJSONObject("userInfo").getString("userId"));
        assertEquals("30", anchor.post("/api/mimo/mypage/info/get").getJSONObject("data").getJSONObject("revenueInfo").getString("income"));
    }

    @Test
    public void imTokensChatAndFanNotices() throws Exception {
        JSONObject token = viewer.post("middle/im/token/get", "bizName", "socialLive").getJSONObject("data");
        // A second token request for the same bizName returns the same token.
        assertEquals(token.getString("token"), viewer.post("middle/im/token/get", "bizName", "socialLive").getJSONObject("data").getString("token"));
        // The room detail names the chat room the message goes to, and the server's store keeps
        // the message body exactly as sent.
        long chatRoomId = viewer.post("mimo/room/get", "liveId", liveId).getJSONObject("data").getJSONObject("roomInfo").getLong("chatRoomId");
        viewer.post("middle/im/chatroom/send", "chatroomId", chatRoomId, "msgType", 1, "bizType", "text", "msgBody", "{\"text\":\"hi\"}");
        assertEquals("{\"text\":\"hi\"}", server.store().roomMessages(chatRoomId).get(0).getString("msgBody"));

        // There is no followMsgDto before the follow; the follow below adds one that names the
        // viewer.
        assertFalse(anchor.post("/api/mimo/user/privatemsg/extend/notice", "userId", anchorId).getJSONObject("data").has("followMsgDto"));
        viewer.post("/api/mimo/user/relation/follow", "anchorId", anchorId);
        JSONObject notice = anchor.post("/api/mimo/user/privatemsg/extend/notice", "userId", anchorId).getJSONObject("data");
        assertEquals("Fan", notice.getJSONObject("followMsgDto").getJSONObject("userInfo").getJSONObject("userInfoDto").getString("nickname"));
        // Reading the follow list brings the anchor's unread count to 0, as the next line checks.
        anchor.post("/api/mimo/user/privatemsg/follow/list", "userId", anchorId, "page", "{\"size\":20,\"cursor\":\"\"}");
        assertEquals(0, anchor.post("/api/mimo/mypage/info/get").getJSONObject("data").getLong("privateMessageUnreadCount"));
    }

    @Test
    public void voiceSeatsFollowApplyAcceptJoin() throws Exception {
        String enter = new JSONObject().put("liveId", liveId).put("anchorId", anchorId).toString();
        viewer.post("/api/mimo/room/entermsg/send", "roomEnterInfo", enter, "anchorId", anchorId);
        // The apply answer gives the queue entry and the applying userId, both passed to the
        // anchor's accept.
        JSONObject applied = viewer.post("mimo/interactive/voice/user/apply", "anchorId", anchorId).getJSONObject("data");
        long queueId = applied.getLong("queueId");
        // There is no voice token until the anchor accepts; after that, the token's channelId is
        // the room's liveId.
        assertEquals(403, viewer.post("mimo/interactive/voice/token", "queueId", queueId, "anchorId", anchorId).getInt("code"));
        anchor.post("mimo/interactive/voice/anchor/accept", "queueId", queueId, "userId", applied.getLong("userId"));
        assertEquals(liveId, viewer.post("mimo/interactive/voice/token", "queueId", queueId, "anchorId", anchorId).getJSONObject("data").getLong("channelId"));
        viewer.post("mimo/interactive/voice/user/join", "queueId", queueId, "anchorId", anchorId);
        viewer.post("mimo/interactive/voice/mic/change", "on", false, "queueId", queueId, "anchorId", anchorId);
        JSONArray seats = viewer.post("mimo/interactive/voice/all/list", "anchorId", anchorId).getJSONArray("data");
        // Two seats after the join, the first marked admin and the second muted by the mic change;
        // the leave below brings the list back to one.
        assertEquals(2, seats.length());
        assertTrue(seats.getJSONObject(0).getBoolean("admin"));
        assertTrue(seats.getJSONObject(1).getBoolean("mute"));
        viewer.post("mimo/interactive/voice/user/leave", "queueId", queueId, "anchorId", anchorId);
        assertEquals(1, viewer.post("mimo/interactive/voice/all/list", "anchorId", anchorId).getJSONArray("data").length());
    }

    @Test
    public void uploadsAreServedOnceStored() throws Exception {
        // Allocates a bucket, key and token for an upload; the CDN allocation for that key answers
        // 404 until the object is stored.
        JSONObject meta = viewer.post("whale/token/alloc", "filename", "a.jpg", "type", "image", "bizKey", "avatar", "bucket", "", "channel", 0)
                .getJSONObject("data");
        Object[] object = {"bizKey", "avatar", "bucket", meta.getString("bucket"), "key", meta.getString("key")};
        assertEquals(404, viewer.post("whale/cdn/alloc", object).getInt("code"));
        // Stores three bytes with a raw PUT to /s3/bucket/key, carrying the allocated token in the
        // x-amz-security-token header.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(
                "http://" + server.host() + "/s3/" + meta.getString("bucket") + "/" + meta.getString("key")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("x-amz-security-token", meta.getString("token"));
        put.getOutputStream().write(new byte[]{1, 2, 3});
        assertEquals(200, put.getResponseCode());
        JSONObject url = viewer.post("whale/cdn/alloc", object).getJSONObject("data");
        // The CDN answer's first host and uri fetch the stored bytes; bytes 1, 2 and 3 decode as
        // three UTF-8 characters, so the body's length is 3.
        assertEquals(3, viewer.call("GET", "http://" + url.getJSONArray("hosts").getString(0) + "/" + url.getString("uri")).length());
    }

    @Test
    public void micPositionsFollowQueueAndAnchor() throws Exception {
        long roomNo = created().getLong("liveRoomNo");
        String viewerId = viewer.post("/api/mimo/user/basic/info/get").getJSONObject("data").getString("userId");
        // Before queuing, the viewer's rtc token role is 2; after the anchor's action 52 on the
        // queued viewer, it is 1.
        assertEquals(2, viewer.post("live/rtc/token/get", "agoraRoomNo", roomNo, "channel", "agora", "suplier", "agora").getJSONObject("data").getInt("role"));
        viewer.post("live/rtc/pos/queue/user/operate", "actionType", 1, "agoraRoomNo", roomNo, "channel", "agora");
        // The viewer calling the anchor's queue action is refused with 403.
        assertEquals(403, viewer.post("live/rtc/pos/queue/anchor/process", "actionType", 52, "agoraRoomNo", roomNo, "channel", "agora", "userId", viewerId).getInt("code"));
        anchor.post("live/rtc/pos/queue/anchor/process", "actionType", 52, "agoraRoomNo", roomNo, "channel", "agora", "userId", viewerId);
        assertEquals(1, viewer.post("live/rtc/token/get", "agoraRoomNo", roomNo, "channel", "agora", "suplier", "agora").getJSONObject("data").getInt("role"));
        anchor.post("live/rtc/pos/inner/manage/operate", "actionType", 73, "agoraRoomNo", roomNo, "channel", "agora", "position", 1, "userId", viewerId);
        // After the anchor's action 73 on position 1, the viewer's inner action 41 gets 404.
        assertEquals(404, viewer.post("live/rtc/pos/inner/user/operate", "actionType", 41, "agoraRoomNo", roomNo, "channel", "agora").getInt("code"));
    }
}
