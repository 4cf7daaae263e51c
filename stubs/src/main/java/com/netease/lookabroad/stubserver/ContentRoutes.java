package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Room extras the operator publishes ({@link Store#publishContent}): bottom buttons ("button.outer",
 * "button.inner"), activity pendants ("pendant", by bizType), sound effects ("sound") and the prize
 * wheel ("lottery": the current lottery, with its wild value).
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(StubServer s) {
        s.route("livestream/room/config/button/list", ContentRoutes::buttons);
        s.route("user/act/config/list", ContentRoutes::pendants);
        s.route("mimo/special/effect/sound/list", req -> {
            req.user();
            return list(req.store.content("sound"));
        });
        s.route("mimo/prizewheel/lottery/entrance", ContentRoutes::wheel);
        s.route("mimo/prizewheel/wildtime/state/get", ContentRoutes::wildTime);
    }

    private static JSONArray list(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) {
            a.put(o);
        }
        return a;
    }

    /** BottomButtonList of a live room. */
    private static Object buttons(Req req) throws ApiException, JSONException {
        req.user();
        RoomRoutes.room(req);
        JSONObject o = new JSONObject();
        o.put("outterButtons", list(req.store.content("button.outer")));
        o.put("innerButtons", list(req.store.content("button.inner")));
        return o;
    }

    /** PendantConfig list for the business type asked. */
    private static Object pendants(Req req) throws ApiException, JSONException {
        req.user();
        String bizType = req.param("bizType", "");
        JSONArray a = new JSONArray();
        for (JSONObject o : req.store.content("pendant")) {
            if (bizType.isEmpty() || bizType.equals(o.optString("bizType"))) {
                a.put(o);
            }
        }
        return a;
    }

    /** WheelLotteryEntrance: shown while a lottery is published. */
    private static Object wheel(Req req) throws ApiException, JSONException {
        req.user();
        List<JSONObject> lotteries = req.store.content("lottery");
        JSONObject o = new JSONObject();
        o.put("showEntrance", !lotteries.isEmpty());
        o.put("lotteryId", lotteries.isEmpty() ? 0 : lotteries.get(lotteries.size() - 1).optLong("id"));
        return o;
    }

    private static Object wildTime(Req req) throws ApiException, JSONException {
        req.user();
        long lotteryId = req.requireLong("lotteryId");
        for (JSONObject l : req.store.content("lottery")) {
            if (l.optLong("id") == lotteryId) {
                JSONObject o = new JSONObject();
                o.put("wildValue", l.optInt("wildValue"));
                return o;
            }
        }
        throw new ApiException(404, "no such lottery");
    }
}
