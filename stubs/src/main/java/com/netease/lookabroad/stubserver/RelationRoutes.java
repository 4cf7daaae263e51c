package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** Follows, fans, the per-user lists (block list, type 2) and user reports. */
final class RelationRoutes {

    static final int LIST_BLOCK = 2;

    private RelationRoutes() {
    }

    static void register(StubServer s) {
        s.route("mimo/user/relation/follow", RelationRoutes::follow);
        s.route("mimo/user/relation/follow/cancel", RelationRoutes::unfollow);
        s.route("mimo/user/relation/follow/query", req -> req.user().follows.contains(target(req, "anchorId").id));
        s.route("mimo/anchor/user/list/add", req -> changeList(req, true));
        s.route("mimo/anchor/user/list/delete", req -> changeList(req, false));
        s.route("mimo/user/list/type/match", RelationRoutes::matchLists);
        s.route("mimo/report/user", RelationRoutes::report);
    }

    static Store.Account target(Req req, String param) throws ApiException {
        Store.Account a = req.store.account(req.requireLong(param));
        if (a == null) {
            throw new ApiException(404, "no such user");
        }
        return a;
    }

    private static Object follow(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Account anchor = target(req, "anchorId");
        if (anchor == me) {
            throw new ApiException(400, "cannot follow yourself");
        }
        if (HomeRoutes.blocked(req.store, anchor.id, me.id)) {
            throw new ApiException(403, "blocked by this user");
        }
        if (me.follows.add(anchor.id)) {
            Store.Follow f = new Store.Follow();
            f.userId = me.id;
            f.anchorId = anchor.id;
            f.time = System.currentTimeMillis();
            req.store.followLog.add(f);
        }
        return true;
    }

    private static Object unfollow(Req req) throws ApiException {
        Store.Account me = req.user();
        Store.Account anchor = target(req, "anchorId");
        if (!me.follows.remove(anchor.id)) {
            throw new ApiException(404, "not following this user");
        }
        return true;
    }

    /** The signed-in user (the anchor) adds userId to or removes it from its list of that type. */
    private static Object changeList(Req req, boolean add) throws ApiException {
        Store.Account me = req.user();
        Store.Account user = target(req, "userId");
        int type = req.intParam("type", 0);
        if (type <= 0) {
            throw new ApiException(400, "type is empty");
        }
        if (user == me) {
            throw new ApiException(400, "cannot list yourself");
        }
        Set<Long> list = me.lists.computeIfAbsent(type, k -> new HashSet<>());
        if (add) {
            list.add(user.id);
            if (type == LIST_BLOCK) {
                user.follows.remove(me.id);
            }
        } else if (!list.remove(user.id)) {
            throw new ApiException(404, "user not on the list");
        }
        return true;
    }

    private static Object matchLists(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Account user = target(req, "userId");
        JSONArray types = req.arrayParam("types");
        JSONArray out = new JSONArray();
        for (int i = 0; i < types.length(); i++) {
            int type = types.optInt(i);
            Set<Long> list = me.lists.get(type);
            JSONObject o = new JSONObject();
            o.put("type", type);
            o.put("match", list != null && list.contains(user.id));
            out.put(o);
        }
        return out;
    }

    private static Object report(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        Store.Account user = target(req, "beReportedUserId");
        int type = req.intParam("reportType", 0);
        if (type <= 0) {
            throw new ApiException(400, "reportType is empty");
        }
        if (user == me) {
            throw new ApiException(400, "cannot report yourself");
        }
        JSONObject r = new JSONObject();
        r.put("reporter", me.id);
        r.put("user", user.id);
        r.put("liveId", req.longParam("liveId", 0));
        r.put("reportType", type);
        r.put("reportSubType", req.intParam("reportSubType", 0));
        req.store.reports.add(r);
        return true;
    }
}
