package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.Looper;

import com.netease.nimlib.local.LocalIm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Live rooms: start (anchor), recovery of an unfinished room, the room detail and the viewer's
 * authority, entering and leaving, heartbeats, the online list, title and background edits,
 * shares, sync polls and the recommendation lists. An anchor's leave ends the room. Stream URLs
 * point at this machine; no media flows (the media engines are stand-ins). The server's notices
 * (room ended, mic accepted, gift sent) go into the room's chat room through the IM stand-in.
 */
final class RoomRoutes {

    /** RecoveryInfo.reCode: nothing to recover / an unfinished room. */
    static final int NO_RECOVERY = 0;
    static final int RECOVERABLE = 1;

    /** The pace the server asks of a room's heartbeats: the next beat comes this many ms later. */
    static final long HEARTBEAT_INTERVAL_MS = 30_000L;

    private RoomRoutes() {
    }

    static void register(StubServer s) {
        s.route("mimo/anchor/start/stream/cover/list", RoomRoutes::coverList);
        s.route("mimo/room/anchor/agreement/get", RoomRoutes::agreement);
        s.route("mimo/room/start", RoomRoutes::start);
        s.route("mimo/room/recovery", RoomRoutes::recovery);
        s.route("mimo/room/get", RoomRoutes::detail);
        s.route("mimo/user/get", RoomRoutes::authority);
        s.route("mimo/live/room/leave", RoomRoutes::leave);
        s.route("mimo/room/end/summary", RoomRoutes::endSummary);
        s.route("mimo/room/heartbeat", RoomRoutes::heartbeat);
        s.route("mimo/room/online/list", RoomRoutes::online);
        s.route("mimo/room/info/change", RoomRoutes::changeInfo);
        s.route("mimo/room/background/list", RoomRoutes::backgrounds);
        s.route("mimo/room/background/change", RoomRoutes::changeInfo);
        s.route("mimo/room/share", RoomRoutes::share);
        s.route("mimo/room/entermsg/send", RoomRoutes::enter);
        s.route("mimo/room/anchor/sync", RoomRoutes::sync);
        s.route("mimo/live/room/sync", RoomRoutes::sync);
        s.route("mimo/room/info/pop", RoomRoutes::popup);
        s.route("mimo/homepage/livedata/get", RoomRoutes::liveData);
        s.route("mimo/homepage/roll-poling", RoomRoutes::poll);
    }

    /** LiveUrl: where a player would pull the stream (this machine). */
    static JSONObject pullUrls(Store.Room r, String host) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("httpPullUrl", "http://" + host + "/live/" + r.liveId + ".flv");
        o.put("hlsPullUrl", "http://" + host + "/live/" + r.liveId + ".m3u8");
        o.put("rtmpPullUrl", "rtmp://" + host + "/live/" + r.liveId);
        return o;
    }

    /** The room a request names by liveId, or by anchorNo (the live room number). */
    static Store.Room room(Req req) throws ApiException {
        long liveId = req.longParam("liveId", 0);
        if (liveId > 0) {
            Store.Room r = req.store.room(liveId);
            if (r == null) {
                throw new ApiException(404, "no such room");
            }
            return r;
        }
        long anchorNo = req.longParam("anchorNo", req.longParam("liveRoomNo", 0));
        if (anchorNo <= 0) {
            throw new ApiException(400, "liveId is empty");
        }
        for (Store.Account a : req.store.accounts.values()) {
            if (a.anchorNo == anchorNo) {
                Store.Room live = req.store.liveRoomOf(a.id);
                Store.Room r = live != null ? live : req.store.lastRoomOf(a.id);
                if (r != null) {
                    return r;
                }
            }
        }
        throw new ApiException(404, "no such room");
    }

    private static Object coverList(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONArray list = new JSONArray();
        for (Store.Room r : req.store.rooms.values()) {
            if (r.anchorId == me.id && !r.cover.isEmpty()) {
                JSONObject o = new JSONObject();
                o.put("id", r.liveId);
                o.put("coverUrl", r.cover);
                o.put("coverNosKey", r.cover);
                o.put("status", 1);
                list.put(o);
            }
        }
        return list;
    }

    /**
     * The anchor agreement; type 1 once the anchor has started a room (accepted). The list names
     * the operator's agreements, each with its page on this server.
     */
    private static Object agreement(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONObject o = new JSONObject();
        o.put("anchorId", me.id);
        o.put("type", me.anchor ? 1 : 0);
        JSONArray list = new JSONArray();
        for (JSONObject a : req.store.agreements) {
            list.put(new JSONObject().put("agreementType", a.getInt("agreementType"))
                    .put("agreementName", a.getString("agreementName"))
                    .put("agreementUrl", "https://" + req.host() + "/h5/" + a.getString("page")));
        }
        o.put("anchorAgreementInfoDtoList", list);
        return o;
    }

    private static Object start(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        if (me.status != Store.NORMAL) {
            throw new ApiException(403, "complete your profile before going live");
        }
        String title = req.param("title", "").trim();
        if (title.isEmpty() || "null".equals(title)) {
            title = me.nickname;
        }
        Store.Room r = req.store.liveRoomOf(me.id);
        if (r == null) {
            r = req.store.newRoom(me);
            r.startTime = System.currentTimeMillis();
            r.live = true;
        }
        r.title = title;
        r.cover = orEmpty(req.param("cover"));
        r.bgCover = orEmpty(req.param("bgCover"));
        r.streamType = req.intParam("streamType", 0);
        r.backgroundId = req.longParam("backgroundMaterialId", 0);
        r.lastHeartbeat = System.currentTimeMillis();
        me.anchor = true;
        JSONObject o = new JSONObject();
        o.put("id", r.liveId);
        o.put("pushUrl", "rtmp://" + req.host() + "/live/" + r.liveId + "?anchor=" + me.id);
        o.put("chatRoomId", r.chatRoomId);
        o.put("streamType", r.streamType);
        o.put("cover", r.cover);
        o.put("title", r.title);
        o.put("bgCover", r.bgCover);
        o.put("liveRoomNo", r.roomNo);
        o.put("voiceChat", VoiceRoutes.token(r, me.id, 0));
        return o;
    }

    private static String orEmpty(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    /** An anchor with a room still live (e.g. after a crash) may take it up again. */
    private static Object recovery(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = req.store.liveRoomOf(me.id);
        JSONObject o = new JSONObject();
        o.put("reCode", r == null ? NO_RECOVERY : RECOVERABLE);
        o.put("liveId", r == null ? 0 : r.liveId);
        o.put("tipInfo", r == null ? "" : "You have a live room that has not ended: " + r.title);
        return o;
    }

    /** RoomDetail: liveStatus 1 while live, 0 once ended. */
    private static Object detail(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        Store.Account anchor = req.store.account(r.anchorId);
        JSONObject info = new JSONObject();
        info.put("id", r.liveId);
        info.put("title", r.title);
        info.put("liveCoverUrl", r.cover);
        info.put("bgCoverUrl", r.bgCover);
        info.put("liveType", 2);
        info.put("liveUrl", pullUrls(r, req.host()));
        info.put("backgroundId", r.backgroundId);
        info.put("foregroundId", 0);
        info.put("chatRoomId", String.valueOf(r.chatRoomId));
        JSONObject o = new JSONObject();
        o.put("roomInfo", info);
        o.put("anchor", anchor.profile());
        o.put("dynamic", dynamic(r));
        o.put("liveStatus", r.live ? 1 : 0);
        o.put("liveRoomNo", r.roomNo);
        JSONObject relation = new JSONObject();
        boolean blocked = HomeRoutes.blocked(req.store, anchor.id, me.id);
        relation.put("code", blocked ? 520 : 200);
        relation.put("message", blocked ? "you are blocked in this room" : "");
        relation.put("subedAnchor", me.follows.contains(anchor.id));
        relation.put("roomAuthority", authorityOf(me, anchor));
        o.put("relation", relation);
        return o;
    }

    private static JSONObject dynamic(Store.Room r) throws JSONException {
        JSONObject d = new JSONObject();
        d.put("onlineNumber", r.viewers.size());
        d.put("popularity", r.popularity);
        return d;
    }

    private static JSONObject authorityOf(Store.Account me, Store.Account anchor) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("subedAnchor", me.follows.contains(anchor.id));
        o.put("userRoomStatus", me == anchor ? 1 : 0);
        return o;
    }

    private static Object authority(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        return authorityOf(me, req.store.account(r.anchorId));
    }

    /** A viewer leaves the online list; the anchor leaving ends the room. */
    private static Object leave(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (r.anchorId == me.id) {
            end(r);
        } else {
            r.viewers.remove(me.id);
            r.seats.removeIf(seat -> seat.userId == me.id);
        }
        return true;
    }

    /**
     * A notice of one of the app's room message types, posted into the room's chat room. The IM
     * stand-in lives on the app's main thread: with no app in this process (the server's own
     * tests) there is no chat room to post into.
     */
    static void notice(Store.Room r, int type, JSONObject content) {
        if (Looper.getMainLooper() == null) {
            return;
        }
        try {
            JSONObject serverExt = new JSONObject().put("type", type).put("content", content);
            LocalIm.get().postRoomNotice(String.valueOf(r.chatRoomId), Collections.singletonMap("serverExt", serverExt));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void end(Store.Room r) {
        try {
            // RoomEndMessage (203)
            notice(r, 203, new JSONObject().put("liveId", r.liveId).put("reason", "").put("closeAction", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        r.live = false;
        r.endTime = System.currentTimeMillis();
        r.viewers.clear();
        r.seats.clear();
        r.micQueue.clear();
        r.micInvites.clear();
        r.positions.clear();
    }

    /**
     * AnchorEndResult of the anchor's own live: its length in seconds, the follows the anchor gained
     * during it and the coins it earned. The anchor's end page asks for it when the anchor ends the
     * live, so a live still on ends here (its viewers get the room-end notice, the feed drops it).
     */
    private static Object endSummary(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (r.anchorId != me.id) {
            throw new ApiException(403, "not your live");
        }
        if (r.live) {
            end(r);
        }
        long end = r.endTime;
        int followers = 0;
        for (Store.Follow f : req.store.followLog) {
            if (f.anchorId == r.anchorId && f.time >= r.startTime && f.time <= end) {
                followers++;
            }
        }
        JSONObject o = new JSONObject();
        o.put("duration", (end - r.startTime) / 1000);
        o.put("followerCount", followers);
        o.put("diamondCount", FinanceRoutes.liveIncome(req.store, r.liveId));
        return o;
    }

    /**
     * Keeps the user in the room's online list (the anchor's beat keeps the room alive); answers
     * the milliseconds until the next beat, which the app's HeartBeatViewModel waits.
     */
    private static Object heartbeat(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (!r.live) {
            throw new ApiException(404, "the live has ended");
        }
        if (r.anchorId == me.id) {
            r.lastHeartbeat = System.currentTimeMillis();
        } else {
            r.viewers.add(me.id);
        }
        return HEARTBEAT_INTERVAL_MS;
    }

    /** OnlineResult: viewers ordered by what they spent in this live, then by arrival. */
    private static Object online(Req req) throws ApiException, JSONException {
        req.user();
        Store.Room r = room(req);
        int offset = req.intParam("offset", 0);
        int limit = req.intParam("limit", 50);
        List<Long> ids = new ArrayList<>(r.viewers);
        ids.sort((a, b) -> Long.compare(FinanceRoutes.spentInLive(req.store, b, r.liveId),
                FinanceRoutes.spentInLive(req.store, a, r.liveId)));
        JSONArray items = new JSONArray();
        for (int i = offset; i < ids.size() && i < offset + limit; i++) {
            Store.Account a = req.store.account(ids.get(i));
            JSONObject p = a.profile();
            p.put("expenseInLive", FinanceRoutes.spentInLive(req.store, a.id, r.liveId));
            p.put("dayRank", i + 1);
            p.put("index", i);
            items.put(p);
        }
        JSONObject o = new JSONObject();
        o.put("itemList", items);
        return o;
    }

    /** Title, cover and background edits by the room's anchor. */
    private static Object changeInfo(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (r.anchorId != me.id) {
            throw new ApiException(403, "only the anchor can change the room");
        }
        String v;
        if ((v = req.param("title")) != null) {
            if (v.trim().isEmpty()) {
                throw new ApiException(400, "title is empty");
            }
            r.title = v.trim();
        }
        if ((v = req.param("bgCover")) != null) r.bgCover = orEmpty(v);
        if ((v = req.param("cover")) != null) r.cover = orEmpty(v);
        if (req.param("backgroundMaterialId") != null) r.backgroundId = req.longParam("backgroundMaterialId", 0);
        return true;
    }

    /** BackgroundResult: the operator's background materials. */
    private static Object backgrounds(Req req) throws ApiException, JSONException {
        req.user();
        JSONArray list = new JSONArray();
        for (JSONObject b : req.store.backgrounds) {
            list.put(b);
        }
        JSONObject o = new JSONObject();
        o.put("backgroundAnimateList", list);
        o.put("foregroundAnimateList", new JSONArray());
        return o;
    }

    private static Object share(Req req) throws ApiException {
        req.user();
        Store.Room r = room(req);
        r.popularity += 10;
        return true;
    }

    /** A viewer enters: joins the online list; the room's popularity grows. */
    private static Object enter(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONObject info = req.jsonParam("roomEnterInfo");
        long liveId = info.optLong("liveId", req.longParam("liveId", 0));
        Store.Room r = req.store.room(liveId);
        if (r == null) {
            throw new ApiException(404, "no such room");
        }
        if (!r.live) {
            throw new ApiException(404, "the live has ended");
        }
        if (HomeRoutes.blocked(req.store, r.anchorId, me.id)) {
            throw new ApiException(520, "you are blocked in this room");
        }
        if (r.anchorId != me.id && r.viewers.add(me.id)) {
            r.popularity += 1;
        }
        JSONObject m = new JSONObject();
        m.put("type", "enter");
        m.put("userId", me.id);
        m.put("time", System.currentTimeMillis());
        r.messages.add(m);
        return true;
    }

    /** RoomSyncInfo. */
    private static Object sync(Req req) throws ApiException, JSONException {
        req.user();
        Store.Room r = room(req);
        JSONObject o = new JSONObject();
        o.put("onlineNumber", r.viewers.size());
        o.put("popularity", r.popularity);
        o.put("dayIncome", (double) FinanceRoutes.liveIncome(req.store, r.liveId));
        o.put("pollingTime", 10000);
        o.put("title", r.title);
        o.put("dayRank", 0);
        o.put("fansClubCount", req.store.fansOf(r.anchorId));
        return o;
    }

    /** RoomPopupInfo: the user card shown in a room. */
    private static Object popup(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Account user = RelationRoutes.target(req, "userId");
        Store.Account anchor = RelationRoutes.target(req, "anchorId");
        JSONObject o = new JSONObject();
        o.put("userBasicInfo", user.profile());
        JSONObject relation = new JSONObject();
        relation.put("fans", req.store.fansOf(user.id));
        relation.put("followed", user.follows.size());
        relation.put("follow", me.follows.contains(user.id));
        o.put("userRelation", relation);
        JSONObject domain = new JSONObject();
        domain.put("living", req.store.liveRoomOf(user.id) != null);
        o.put("userLiveDomain", domain);
        o.put("manager", false);
        o.put("mute", HomeRoutes.blocked(req.store, anchor.id, user.id));
        return o;
    }

    /** RecommendRoomDetailList for the asked room numbers that are live. */
    private static Object liveData(Req req) throws ApiException, JSONException {
        req.user();
        JSONArray nos = req.arrayParam("liveRoomNos");
        if (nos.length() == 0 && req.param("liveRoomNos") != null) {
            nos = new JSONArray();
            for (String n : req.param("liveRoomNos").replace("[", "").replace("]", "").split(",")) {
                if (!n.trim().isEmpty()) {
                    nos.put(Long.parseLong(n.trim()));
                }
            }
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < nos.length(); i++) {
            long no = nos.optLong(i);
            for (Store.Room r : req.store.liveRooms()) {
                if (r.roomNo == no) {
                    JSONObject o = new JSONObject();
                    o.put("liveRoomNo", no);
                    o.put("liveData", HomeRoutes.card(req, r, "rcmd").getJSONObject("liveData"));
                    items.put(o);
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("itemList", items);
        return o;
    }

    /** RecommendLiveList: room numbers of live rooms (followed anchors only for the follow page). */
    private static Object poll(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        boolean followPage = req.boolParam("followPage", false);
        int offset = req.intParam("offset", 0);
        int limit = req.intParam("limit", 50);
        JSONArray nos = new JSONArray();
        int i = 0;
        for (Store.Room r : req.store.liveRooms()) {
            if (followPage && !me.follows.contains(r.anchorId)) {
                continue;
            }
            if (i >= offset && i < offset + limit) {
                nos.put(r.roomNo);
            }
            i++;
        }
        JSONObject o = new JSONObject();
        o.put("liveRoomNoList", nos);
        return o;
    }
}
