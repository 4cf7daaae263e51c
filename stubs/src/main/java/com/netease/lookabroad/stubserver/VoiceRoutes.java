package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Voice co-hosting in an anchor's live room (mimo/interactive/voice): a viewer applies or the
 * anchor invites, the other side accepts, the user fetches an RTC token and joins the seats;
 * mute, leave, kick and reject change the queue. Seats are limited by the app's config
 * "config#rtc_seats" (8 when unset). No media flows (the RTC engine is a stand-in).
 */
final class VoiceRoutes {

    static final int APPLIED = 1;
    static final int INVITED = 2;
    static final int ACCEPTED = 3;
    static final int ON_MIC = 4;

    private VoiceRoutes() {
    }

    static void register(StubServer s) {
        s.route("mimo/interactive/voice/user/apply", VoiceRoutes::apply);
        s.route("mimo/interactive/voice/anchor/accept", req -> anchorSide(req, "accept"));
        s.route("mimo/interactive/voice/anchor/invite", VoiceRoutes::invite);
        s.route("mimo/interactive/voice/anchor/kick", req -> anchorSide(req, "kick"));
        s.route("mimo/interactive/voice/user/accept", req -> userSide(req, "accept"));
        s.route("mimo/interactive/voice/user/reject", req -> userSide(req, "reject"));
        s.route("mimo/interactive/voice/token", req -> userSide(req, "token"));
        s.route("mimo/interactive/voice/user/join", req -> userSide(req, "join"));
        s.route("mimo/interactive/voice/user/leave", req -> userSide(req, "leave"));
        s.route("mimo/interactive/voice/mic/change", req -> userSide(req, "mute"));
        s.route("mimo/interactive/voice/all/list", VoiceRoutes::list);
        s.route("mimo/interactive/voice/anchor/switch", VoiceRoutes::current);
    }

    private static Store.Room liveRoomOf(Req req, Store.Account anchor) throws ApiException {
        Store.Room r = req.store.liveRoomOf(anchor.id);
        if (r == null) {
            throw new ApiException(404, "the anchor is not live");
        }
        return r;
    }

    private static JSONObject operate(Store.Seat seat, long anchorId) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("success", true);
        o.put("queueId", seat == null ? 0 : seat.queueId);
        o.put("userId", seat == null ? 0 : seat.userId);
        o.put("anchorId", anchorId);
        return o;
    }

    private static JSONObject token(Store.Room r, Store.Seat seat) throws JSONException {
        return token(r, seat.userId, seat.queueId);
    }

    /** The RtcToken of a user in the room's voice channel (the anchor's, from room/start, has queue 0). */
    static JSONObject token(Store.Room r, long userId, long queueId) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("rtcUserId", userId);
        o.put("channelId", r.liveId);
        o.put("token", "rtc-" + r.liveId + "-" + userId + "-" + queueId);
        return o;
    }

    private static Store.Seat seatOf(Store.Room r, long userId) {
        for (Store.Seat s : r.seats) {
            if (s.userId == userId) {
                return s;
            }
        }
        return null;
    }

    private static Object apply(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Account anchor = RelationRoutes.target(req, "anchorId");
        Store.Room r = liveRoomOf(req, anchor);
        if (anchor == me) {
            throw new ApiException(400, "the anchor is already on the mic");
        }
        if (HomeRoutes.blocked(req.store, anchor.id, me.id)) {
            throw new ApiException(520, "you are blocked in this room");
        }
        Store.Seat seat = seatOf(r, me.id);
        if (seat == null) {
            seat = req.store.newSeat(r, me.id, APPLIED);
        }
        return operate(seat, anchor.id);
    }

    private static Object invite(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = liveRoomOf(req, me);
        Store.Account user = RelationRoutes.target(req, "userId");
        if (!r.viewers.contains(user.id)) {
            throw new ApiException(404, "the user is not in the room");
        }
        Store.Seat seat = seatOf(r, user.id);
        if (seat == null) {
            seat = req.store.newSeat(r, user.id, INVITED);
        }
        return operate(seat, me.id);
    }

    /** The anchor accepts an application or kicks a seat (queueId, userId). */
    private static Object anchorSide(Req req, String action) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = liveRoomOf(req, me);
        Store.Seat seat = seatOf(r, req.requireLong("userId"));
        if (seat == null || seat.queueId != req.requireLong("queueId")) {
            throw new ApiException(404, "no such queue entry");
        }
        if ("kick".equals(action)) {
            r.seats.remove(seat);
        } else {
            if (seat.state != APPLIED) {
                throw new ApiException(400, "the user has not applied");
            }
            seat.state = ACCEPTED;
            // RtcNotifyMessage (307), action accept, to the applicant
            RoomRoutes.notice(r, 307, new JSONObject().put("action", ACCEPTED).put("notifyTime", System.currentTimeMillis())
                    .put("targetUserId", seat.userId).put("ext", new JSONObject().put("queueId", seat.queueId)
                            .put("rtcUserId", seat.userId).put("admin", true).toString()));
        }
        return operate(seat, me.id);
    }

    /** The user's side of a queue entry (queueId, anchorId). */
    private static Object userSide(Req req, String action) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Account anchor = RelationRoutes.target(req, "anchorId");
        Store.Room r = liveRoomOf(req, anchor);
        Store.Seat seat = seatOf(r, me.id);
        if (seat == null || seat.queueId != req.requireLong("queueId")) {
            throw new ApiException(404, "no such queue entry");
        }
        switch (action) {
            case "accept":
                if (seat.state != INVITED) {
                    throw new ApiException(400, "no invitation to accept");
                }
                seat.state = ACCEPTED;
                return token(r, seat);
            case "reject":
                r.seats.remove(seat);
                return token(r, seat);
            case "token":
                if (seat.state < ACCEPTED) {
                    throw new ApiException(403, "not accepted on the mic");
                }
                return token(r, seat);
            case "join":
                if (seat.state < ACCEPTED) {
                    throw new ApiException(403, "not accepted on the mic");
                }
                if (seat.state != ON_MIC && onMic(r) >= seats(req)) {
                    throw new ApiException(409, "the seats are full");
                }
                seat.state = ON_MIC;
                seat.since = System.currentTimeMillis();
                seatChanged(r, me, seat, true);
                return operate(seat, anchor.id);
            case "mute":
                seat.mute = !req.boolParam("on", true);
                return operate(seat, anchor.id);
            default:
                r.seats.remove(seat);
                seatChanged(r, me, seat, false);
                return operate(seat, anchor.id);
        }
    }

    /** RtcNotifyMessage (307), action change, to the whole room: a user joined or left the seats. */
    private static void seatChanged(Store.Room r, Store.Account user, Store.Seat seat, boolean join) throws JSONException {
        RoomRoutes.notice(r, 307, new JSONObject().put("action", 5).put("notifyTime", System.currentTimeMillis())
                .put("targetUserId", 0).put("ext", new JSONObject().put("queueId", seat.queueId)
                        .put("rtcUserId", user.id).put("user", user.profile()).put("join", join).toString()));
    }

    private static int onMic(Store.Room r) {
        int n = 0;
        for (Store.Seat s : r.seats) {
            n += s.state == ON_MIC ? 1 : 0;
        }
        return n;
    }

    private static int seats(Req req) {
        Object v = req.store.config.configOf("").opt("config#rtc_seats");
        return v instanceof Number ? ((Number) v).intValue() : 8;
    }

    /** RtcUserInfo list: the anchor (admin) first, then the users on the mic. */
    private static Object list(Req req) throws ApiException, JSONException {
        req.user();
        Store.Account anchor = RelationRoutes.target(req, "anchorId");
        Store.Room r = liveRoomOf(req, anchor);
        JSONArray out = new JSONArray();
        out.put(rtcUser(anchor, null, 0));
        int index = 1;
        for (Iterator<Store.Seat> it = r.seats.iterator(); it.hasNext(); ) {
            Store.Seat s = it.next();
            if (s.state == ON_MIC) {
                out.put(rtcUser(req.store.account(s.userId), s, index++));
            }
        }
        return out;
    }

    private static JSONObject rtcUser(Store.Account a, Store.Seat seat, int index) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("index", index);
        o.put("userInfo", a.profile());
        o.put("admin", seat == null);
        o.put("mute", seat != null && seat.mute);
        o.put("onMicTime", seat == null ? 0 : (int) ((System.currentTimeMillis() - seat.since) / 1000));
        o.put("queueId", seat == null ? -1 : seat.queueId);
        o.put("userId", a.id);
        return o;
    }

    /** The requester's queue entry in the anchor's room, if any. */
    private static Object current(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Account anchor = RelationRoutes.target(req, "anchorId");
        Store.Room r = req.store.liveRoomOf(anchor.id);
        JSONObject o = operate(r == null ? null : seatOf(r, me.id), anchor.id);
        o.put("success", r != null);
        return o;
    }
}
