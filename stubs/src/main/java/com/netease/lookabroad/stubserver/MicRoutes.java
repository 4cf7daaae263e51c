package com.netease.lookabroad.stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Mic-connect positions of a live room (live/rtc/pos, the room named by agoraRoomNo, its number):
 * the request queue, the anchor's (or a manager's) invitations and answers, positions taken,
 * muted, kicked, locked and released, and the RTC token (role 1 on a position, 2 listening). The
 * action types are the app's ManageAction values. No media flows (the RTC engine is a stand-in).
 */
final class MicRoutes {

    private MicRoutes() {
    }

    static void register(StubServer s) {
        s.route("live/rtc/token/get", MicRoutes::token);
        s.route("live/rtc/pos/queue/user/operate", MicRoutes::queueUser);
        s.route("live/rtc/pos/queue/anchor/process", MicRoutes::anchorQueue);
        s.route("live/rtc/pos/queue/invite/user/process", MicRoutes::answerInvite);
        s.route("live/rtc/pos/inner/user/operate", MicRoutes::innerUser);
        s.route("live/rtc/pos/inner/res/user/upload", MicRoutes::innerUser);
        s.route("live/rtc/pos/inner/manage/operate", MicRoutes::manage);
        s.route("live/rtc/pos/manager/on", MicRoutes::managerOn);
        s.route("live/rtc/pos/queue/manager/invite", MicRoutes::inviteManager);
    }

    private static Store.Room room(Req req) throws ApiException {
        long no = req.requireLong("agoraRoomNo");
        for (Store.Room r : req.store.liveRooms()) {
            if (r.roomNo == no) {
                return r;
            }
        }
        throw new ApiException(404, "the room is not live");
    }

    private static boolean isAdmin(Store.Room r, Store.Account a) {
        return r.anchorId == a.id || r.managers.contains(a.id);
    }

    private static Integer positionOf(Store.Room r, long userId) {
        for (Map.Entry<Integer, Long> e : r.positions.entrySet()) {
            if (e.getValue() == userId) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Takes the first free, unlocked position (1..8); 409 when none is left. */
    private static int seat(Store.Room r, long userId) throws ApiException {
        Integer taken = positionOf(r, userId);
        if (taken != null) {
            return taken;
        }
        for (int p = 1; p <= 8; p++) {
            if (!r.positions.containsKey(p) && !r.locked.contains(p)) {
                r.positions.put(p, userId);
                r.micQueue.remove(userId);
                r.micInvites.remove(userId);
                return p;
            }
        }
        throw new ApiException(409, "no free position");
    }

    private static String rtcToken(Store.Room r, long userId) {
        // A real Agora RTC token is signed with the project's app certificate and carries its own
        // expiry, but this stub only joins the room number and user id into a readable string,
        // which Agora would not accept for joining a channel.
        return "agora-" + r.roomNo + "-" + userId;
    }

    private static Object token(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        req.require("channel");
        JSONObject o = new JSONObject();
        o.put("role", r.anchorId == me.id || positionOf(r, me.id) != null ? 1 : 2);
        o.put("expireTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
        o.put("token", rtcToken(r, me.id));
        return o;
    }

    private static JSONObject requestModel(Store.Room r, long userId, int queueType) throws JSONException {
        JSONObject o = new JSONObject();
        Integer sort = r.micQueue.get(userId);
        o.put("sort", sort == null ? 0 : sort);
        o.put("queueType", queueType);
        o.put("agoraToken", rtcToken(r, userId));
        return o;
    }

    /** 1: join the request queue, 2: leave it. */
    private static Object queueUser(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        int action = req.intParam("actionType", 0);
        if (action == 1) {
            if (positionOf(r, me.id) != null) {
                throw new ApiException(400, "already on a position");
            }
            r.micQueue.putIfAbsent(me.id, r.micQueue.size() + 1);
        } else if (action == 2) {
            r.micQueue.remove(me.id);
        } else {
            throw new ApiException(400, "unknown actionType");
        }
        return requestModel(r, me.id, 1);
    }

    /** 51: invite the user, 52: seat a queued user, 53: turn a queued user down. */
    private static Object anchorQueue(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (!isAdmin(r, me)) {
            throw new ApiException(403, "only the anchor or a manager can do this");
        }
        long user = RelationRoutes.target(req, "userId").id;
        switch (req.intParam("actionType", 0)) {
            case 51:
                r.micInvites.add(user);
                return true;
            case 52:
                if (!r.micQueue.containsKey(user)) {
                    throw new ApiException(404, "the user has not asked for the mic");
                }
                seat(r, user);
                return true;
            case 53:
                r.micQueue.remove(user);
                return true;
            default:
                throw new ApiException(400, "unknown actionType");
        }
    }

    /** 3: take the invitation (a position), 4: turn it down. */
    private static Object answerInvite(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (!r.micInvites.contains(me.id)) {
            throw new ApiException(404, "no invitation");
        }
        int action = req.intParam("actionType", 0);
        JSONObject o = new JSONObject();
        if (action == 3) {
            o.put("sort", seat(r, me.id));
            o.put("agoraToken", rtcToken(r, me.id));
        } else {
            r.micInvites.remove(me.id);
            o.put("sort", 0);
            o.put("agoraToken", "");
        }
        o.put("queueType", 2);
        return o;
    }

    /** 41/42: mute or unmute oneself, 93: leave the position. */
    private static Object innerUser(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (positionOf(r, me.id) == null) {
            throw new ApiException(404, "not on a position");
        }
        switch (req.intParam("actionType", 0)) {
            case 41:
                r.micMuted.add(me.id);
                break;
            case 42:
                r.micMuted.remove(me.id);
                break;
            case 93:
                r.positions.remove(positionOf(r, me.id));
                r.micMuted.remove(me.id);
                break;
            default:
                throw new ApiException(400, "unknown actionType");
        }
        return true;
    }

    /** 71/72: mute or unmute a user, 73: kick, 74/75: lock or unlock a position. */
    private static Object manage(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (!isAdmin(r, me)) {
            throw new ApiException(403, "only the anchor or a manager can do this");
        }
        int action = req.intParam("actionType", 0);
        int position = req.intParam("position", 0);
        if (action == 74 || action == 75) {
            if (position < 1 || position > 8) {
                throw new ApiException(400, "no such position");
            }
            if (action == 74) {
                r.locked.add(position);
            } else {
                r.locked.remove(position);
            }
            return true;
        }
        long user = RelationRoutes.target(req, "userId").id;
        if (positionOf(r, user) == null) {
            throw new ApiException(404, "the user is not on a position");
        }
        if (action == 71) {
            r.micMuted.add(user);
        } else if (action == 72) {
            r.micMuted.remove(user);
        } else if (action == 73) {
            r.positions.remove(positionOf(r, user));
            r.micMuted.remove(user);
        } else {
            throw new ApiException(400, "unknown actionType");
        }
        return true;
    }

    /** A manager (or the anchor) takes a position at once. */
    private static Object managerOn(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (!isAdmin(r, me)) {
            throw new ApiException(403, "not a manager of this room");
        }
        JSONObject o = requestModel(r, me.id, 3);
        o.put("sort", seat(r, me.id));
        return o;
    }

    private static Object inviteManager(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Room r = room(req);
        if (r.anchorId != me.id) {
            throw new ApiException(403, "only the anchor can name managers");
        }
        r.managers.add(RelationRoutes.target(req, "userId").id);
        return true;
    }
}
