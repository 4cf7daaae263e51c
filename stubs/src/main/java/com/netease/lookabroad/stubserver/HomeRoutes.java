package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tabs and the "mine" and profile pages: the live feed (rooms live now), banners (the
 * operator's), the followed anchors' rooms, recommendations, search, and the page info built from
 * profile, relations, revenue and live state.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        s.route("mimo/homepage/feed/get", HomeRoutes::feed);
        s.route("mimo/homepage/banner/get", HomeRoutes::banners);
        s.route("mimo/homepage/follow/get", HomeRoutes::followFeed);
        s.route("mimo/homepage/end/get", HomeRoutes::recommend);
        s.route("mimo/mypage/info/get", req -> pageInfo(req, req.user()));
        s.route("mimo/personalpage/info/get", req -> {
            req.user();
            Store.Account a = req.store.account(req.requireLong("userId"));
            if (a == null) {
                throw new ApiException(404, "no such user");
            }
            return pageInfo(req, a);
        });
        s.route("mimo/room/user/search", HomeRoutes::search);
    }

    /** CommonPageResultInfo of a live room (feedType "1"). */
    static JSONObject card(Req req, Store.Room r, String source) throws JSONException {
        Store store = req.store;
        JSONObject live = new JSONObject();
        live.put("liveId", r.liveId);
        live.put("chatRoomId", String.valueOf(r.chatRoomId));
        live.put("liveUrl", RoomRoutes.pullUrls(r, req.host()));
        live.put("roomType", r.roomType);
        live.put("streamType", r.streamType);
        live.put("alg", source);
        live.put("bgCoverUrl", r.bgCover);
        live.put("liveCoverUrl", r.cover);
        live.put("liveTitle", r.title);
        live.put("popularity", r.popularity);
        live.put("startTime", r.startTime);
        live.put("userInfo", store.account(r.anchorId).profile());
        JSONObject o = new JSONObject();
        o.put("feedType", "1");
        o.put("source", source);
        o.put("liveData", live);
        return o;
    }

    /**
     * One page of items as ApiPageResult (and the wall wrapper's {page, records}): the "page"
     * field's cursor (or "from") is the offset of the first item; the answer's cursor is the next
     * offset and more tells whether items remain.
     */
    static JSONObject page(Req req, List<?> items, String pageField) throws JSONException {
        JSONObject asked = req.jsonParam(pageField);
        int size = asked.optInt("size", 20);
        if (size <= 0) {
            size = 20;
        }
        int from = asked.optInt("from", 0);
        try {
            from = Integer.parseInt(asked.optString("cursor", String.valueOf(from)));
        } catch (NumberFormatException ignore) {
            // an empty cursor is the first page
        }
        from = Math.max(0, Math.min(from, items.size()));
        int to = Math.min(items.size(), from + size);
        JSONArray records = new JSONArray();
        for (Object item : items.subList(from, to)) {
            records.put(item);
        }
        JSONObject page = new JSONObject();
        page.put("size", size);
        page.put("cursor", String.valueOf(to));
        page.put("more", to < items.size());
        page.put("recordCount", items.size());
        JSONObject o = new JSONObject();
        o.put("page", page);
        o.put("records", records);
        return o;
    }

    private static boolean typeMatches(Req req, Store.Room r) throws ApiException {
        int streamType = req.intParam("streamType", 0);
        return streamType <= 0 || r.streamType == streamType;
    }

    /** Live rooms, most popular first, then newest. */
    private static List<Store.Room> liveRooms(Req req) throws ApiException {
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room r : req.store.liveRooms()) {
            if (typeMatches(req, r)) {
                rooms.add(r);
            }
        }
        rooms.sort((a, b) -> a.popularity != b.popularity ? Long.compare(b.popularity, a.popularity)
                : Long.compare(b.startTime, a.startTime));
        return rooms;
    }

    private static Object feed(Req req) throws ApiException, JSONException {
        Store.Account me = req.userOrNull();
        List<Object> cards = new ArrayList<>();
        for (Store.Room r : liveRooms(req)) {
            if (me != null && blocked(req.store, r.anchorId, me.id)) {
                continue;
            }
            cards.add(card(req, r, "feed"));
        }
        return page(req, cards, "page");
    }

    /** True when owner has put user on its block list (type 2). */
    static boolean blocked(Store store, long owner, long user) {
        Store.Account a = store.account(owner);
        return a != null && a.lists.containsKey(2) && a.lists.get(2).contains(user);
    }

    private static Object banners(Req req) throws ApiException, JSONException {
        int streamType = req.intParam("streamType", 0);
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (JSONObject b : req.store.banners) {
            boolean inTime = b.optLong("startTime", 0) <= now
                    && (b.optLong("endTime", 0) == 0 || b.optLong("endTime") > now);
            if (inTime && (b.optInt("streamType", 0) == 0 || b.optInt("streamType") == streamType)) {
                list.put(b);
            }
        }
        return list;
    }

    private static Object followFeed(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        List<Object> cards = new ArrayList<>();
        for (Store.Room r : liveRooms(req)) {
            if (me.follows.contains(r.anchorId)) {
                cards.add(card(req, r, "follow"));
            }
        }
        return page(req, cards, "page");
    }

    /** Live rooms of anchors the user does not follow (the "end" and empty-follow lists). */
    private static Object recommend(Req req) throws ApiException, JSONException {
        Store.Account me = req.userOrNull();
        long leaving = req.longParam("liveId", 0);
        List<Object> cards = new ArrayList<>();
        for (Store.Room r : liveRooms(req)) {
            if (r.liveId == leaving || (me != null && (me.follows.contains(r.anchorId) || r.anchorId == me.id))) {
                continue;
            }
            cards.add(card(req, r, "rcmd"));
        }
        return page(req, cards, "page");
    }

    /** UserPageInfo of a, as seen by the requester. */
    private static Object pageInfo(Req req, Store.Account a) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONObject o = new JSONObject();
        o.put("userBasicInfo", a.profile());
        JSONObject revenue = new JSONObject();
        revenue.put("income", String.valueOf(FinanceRoutes.total(a, "income")));
        revenue.put("outcome", String.valueOf(FinanceRoutes.total(a, "expense")));
        revenue.put("showRedDot", false);
        o.put("revenueInfo", revenue);
        JSONObject relation = new JSONObject();
        relation.put("fans", req.store.fansOf(a.id));
        relation.put("followed", a.follows.size());
        if (me != a) {
            relation.put("follow", me.follows.contains(a.id));
        }
        o.put("userRelation", relation);
        JSONObject domain = new JSONObject();
        domain.put("living", req.store.liveRoomOf(a.id) != null);
        o.put("userLiveDomain", domain);
        o.put("privateMessageUnreadCount", me == a ? ImRoutes.unread(req.store, a) : 0);
        return o;
    }

    /** Users whose nickname holds the keyword or whose anchor number is it. */
    private static Object search(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        String keyword = req.param("keyword", "").trim().toLowerCase();
        if (keyword.isEmpty()) {
            throw new ApiException(400, "keyword is empty");
        }
        List<Object> found = new ArrayList<>();
        for (Store.Account a : req.store.accounts.values()) {
            if (a.status != Store.NORMAL) {
                continue;
            }
            if (a.nickname.toLowerCase().contains(keyword) || String.valueOf(a.anchorNo).equals(keyword)) {
                JSONObject o = new JSONObject();
                o.put("userId", a.id);
                o.put("anchorNo", a.anchorNo);
                o.put("avatarUrl", a.avatarUrl);
                o.put("nickname", a.nickname);
                o.put("living", req.store.liveRoomOf(a.id) != null);
                o.put("follow", me.follows.contains(a.id) ? 1 : 0);
                found.add(o);
            }
        }
        return page(req, found, "page");
    }
}
