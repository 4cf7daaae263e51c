package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Coins and gifts: the balance, the gift catalogue and panel, gift sends (the sender pays, the
 * recipient earns, both get a flow record), the backpack, flow records, recharge products,
 * recharge orders and the Google receipt check. A recharge order is paid only when the store
 * side has recorded the purchase ({@link Store#recordPlayPurchase}); nothing else credits coins.
 */
final class FinanceRoutes {

    static final String COIN = "coin";
    /** GiftSendHandler reads 602 as "balance too low". */
    static final int INSUFFICIENT_BALANCE = 602;

    private FinanceRoutes() {
    }

    static void register(StubServer s) {
        s.route("mimo/finance/asset/query/balance", req -> balanceOf(req.user()));
        s.route("mimo/finance/gift/resource/list", FinanceRoutes::gifts);
        s.route("mimo/finance/gift/panel/list", FinanceRoutes::panel);
        s.route("mimo/finance/gift/present", FinanceRoutes::present);
        s.route("mimo/finance/backpack/list", FinanceRoutes::backpack);
        s.route("mimo/finance/backpack/present", FinanceRoutes::presentFromBackpack);
        s.route("mimo/finance/flow/list", FinanceRoutes::flows);
        s.route("mimo/finance/recharge/products/list", FinanceRoutes::products);
        s.route("mimo/finance/recharge/apply", FinanceRoutes::apply);
        s.route("mimo/finance/google/receipt/verify", FinanceRoutes::verify);
    }

    private static JSONObject balanceOf(Store.Account a) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("balance", String.valueOf(a.balance(COIN)));
        return o;
    }

    /** Sum of a's flow amounts in one direction ("income" or "expense"). */
    static long total(Store.Account a, String direction) {
        long sum = 0;
        for (JSONObject f : a.flows) {
            if (direction.equals(f.optString("direction"))) {
                sum += f.optLong("amount");
            }
        }
        return sum;
    }

    /** Coins user spent on gifts in that live. */
    static long spentInLive(Store store, long userId, long liveId) {
        Store.Account a = store.account(userId);
        long sum = 0;
        for (JSONObject f : a.flows) {
            if ("expense".equals(f.optString("direction")) && f.optLong("liveId") == liveId) {
                sum += f.optLong("amount");
            }
        }
        return sum;
    }

    /** Coins the anchor earned in that live. */
    static long liveIncome(Store store, long liveId) {
        Store.Room r = store.room(liveId);
        Store.Account a = store.account(r.anchorId);
        long sum = 0;
        for (JSONObject f : a.flows) {
            if ("income".equals(f.optString("direction")) && f.optLong("liveId") == liveId) {
                sum += f.optLong("amount");
            }
        }
        return sum;
    }

    private static Object gifts(Req req) throws ApiException, JSONException {
        req.user();
        JSONArray list = new JSONArray();
        for (JSONObject g : req.store.gifts.values()) {
            list.put(g);
        }
        return list;
    }

    /** GiftPanelInfo: one tab holding the catalogue, and the user's coins. */
    private static Object panel(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONObject tab = new JSONObject();
        tab.put("name", "Gift");
        tab.put("position", 0);
        tab.put("refGiftIdList", new JSONArray(new ArrayList<>(req.store.gifts.keySet())));
        JSONObject asset = new JSONObject();
        asset.put("userId", me.id);
        asset.put("balance", String.valueOf(me.balance(COIN)));
        asset.put("currency", COIN);
        JSONObject o = new JSONObject();
        o.put("tabBasicVos", new JSONArray().put(tab));
        o.put("userAssetVo", asset);
        return o;
    }

    private static List<Store.Account> recipients(Req req, Store.Account me) throws ApiException {
        String raw = req.require("recipient");
        List<Store.Account> list = new ArrayList<>();
        for (String id : raw.split(",")) {
            Store.Account a = id.trim().isEmpty() ? null : req.store.account(Long.parseLong(id.trim()));
            if (a == null) {
                throw new ApiException(404, "no such recipient: " + id);
            }
            if (a == me) {
                throw new ApiException(400, "cannot send a gift to yourself");
            }
            list.add(a);
        }
        return list;
    }

    static void flow(Store store, Store.Account a, String direction, String bizType, long amount,
                     long liveId, int number, Store.Account other, String desc) throws JSONException {
        JSONObject f = new JSONObject();
        f.put("direction", direction);
        f.put("flowBizType", bizType);
        f.put("amount", amount);
        f.put("productNumber", number);
        f.put("currencyDesc", COIN);
        f.put("desc", desc);
        f.put("time", System.currentTimeMillis());
        f.put("liveId", liveId);
        f.put("id", store.nextId());
        if (other != null) {
            JSONObject u = new JSONObject();
            u.put("userId", other.userId());
            u.put("userName", other.nickname);
            u.put("avatarImgUrl", other.avatarUrl);
            f.put("income".equals(direction) ? "userInfo" : "anchorInfo", u);
        }
        a.flows.add(0, f);
    }

    /** Gift send: worth x number coins per recipient; 602 when the balance is short. */
    private static Object present(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONObject gift = req.store.gifts.get(req.requireLong("giftId"));
        if (gift == null) {
            throw new ApiException(404, "no such gift");
        }
        int number = Math.max(1, req.intParam("number", 1));
        List<Store.Account> to = recipients(req, me);
        long liveId = req.longParam("liveId", 0);
        Store.Room room = req.store.room(liveId);
        long cost = gift.getLong("worth") * number * to.size();
        if (me.balance(COIN) < cost) {
            throw new ApiException(INSUFFICIENT_BALANCE, "balance is not enough");
        }
        me.balances.put(COIN, me.balance(COIN) - cost);
        for (Store.Account r : to) {
            long each = gift.getLong("worth") * number;
            r.balances.put("income", r.balance("income") + each);
            flow(req.store, me, "expense", "presentGift", each, liveId, number, r, gift.getString("name"));
            flow(req.store, r, "income", "presentGift", each, liveId, number, me, gift.getString("name"));
            if (room != null) {
                room.popularity += each;
            }
        }
        if (room != null) {
            // GiftMessage (102): the gift, its count and worth, and the sender
            RoomRoutes.notice(room, 102, new JSONObject().put("giftId", gift.getLong("id")).put("giftName", gift.getString("name"))
                    .put("count", number).put("giftWorth", cost).put("user", me.profile()));
        }
        JSONObject o = new JSONObject();
        o.put("balance", String.valueOf(me.balance(COIN)));
        o.put("success", true);
        return o;
    }

    /** GiftBackpackInfo per gift the user holds. */
    private static Object backpack(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Integer> e : me.backpack.entrySet()) {
            if (e.getValue() <= 0) {
                continue;
            }
            JSONObject prop = new JSONObject();
            prop.put("canUseCount", e.getValue());
            prop.put("id", e.getKey());
            prop.put("expiredTime", 0);
            JSONObject o = new JSONObject();
            o.put("id", e.getKey());
            o.put("type", 1);
            o.put("resourceType", 1);
            o.put("resourceId", e.getKey());
            o.put("propInfo", prop);
            o.put("giftInfo", req.store.gifts.get(e.getKey()));
            list.put(o);
        }
        return list;
    }

    /** A backpack gift costs no coins: it takes from the held count; the recipient still earns. */
    private static Object presentFromBackpack(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        long giftId = req.requireLong("resourceId");
        JSONObject gift = req.store.gifts.get(giftId);
        if (gift == null) {
            throw new ApiException(404, "no such gift");
        }
        int number = Math.max(1, req.intParam("number", 1));
        List<Store.Account> to = recipients(req, me);
        int held = me.backpack.containsKey(giftId) ? me.backpack.get(giftId) : 0;
        if (held < number * to.size()) {
            throw new ApiException(INSUFFICIENT_BALANCE, "not enough in the backpack");
        }
        me.backpack.put(giftId, held - number * to.size());
        long liveId = req.longParam("liveId", 0);
        for (Store.Account r : to) {
            long each = gift.getLong("worth") * number;
            r.balances.put("income", r.balance("income") + each);
            flow(req.store, me, "expense", "backPack", 0, liveId, number, r, gift.getString("name"));
            flow(req.store, r, "income", "presentGift", each, liveId, number, me, gift.getString("name"));
        }
        JSONObject prop = new JSONObject();
        prop.put("canUseCount", me.backpack.get(giftId));
        prop.put("id", giftId);
        JSONObject o = new JSONObject();
        o.put("freeProp", prop);
        o.put("orderId", req.store.nextId());
        o.put("success", true);
        return o;
    }

    /** The user's flow records of one direction and kind (presentGiftByLiveId: one live's gifts). */
    private static Object flows(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        String direction = req.require("flowDirection");
        String bizType = req.param("flowBizType", "");
        long liveId = req.longParam("liveId", 0);
        List<Object> list = new ArrayList<>();
        for (JSONObject f : me.flows) {
            if (!direction.equals(f.optString("direction"))) {
                continue;
            }
            if ("presentGiftByLiveId".equals(bizType)) {
                if (!"presentGift".equals(f.optString("flowBizType")) || f.optLong("liveId") != liveId) {
                    continue;
                }
            } else if (!bizType.isEmpty() && !bizType.equals(f.optString("flowBizType"))) {
                continue;
            }
            JSONObject out = new JSONObject(f.toString());
            out.put("amount", String.valueOf(f.optLong("amount")));
            list.add(out);
        }
        return HomeRoutes.page(req, list, "page");
    }

    /** ProductListResult: the operator's products grouped by pay channel. */
    private static Object products(Req req) throws ApiException, JSONException {
        req.user();
        req.require("clientType");
        JSONObject byChannel = new JSONObject();
        for (JSONObject p : req.store.products.values()) {
            String channel = p.getString("channel");
            if (!byChannel.has(channel)) {
                byChannel.put(channel, new JSONArray());
            }
            byChannel.getJSONArray(channel).put(p);
        }
        JSONObject o = new JSONObject();
        o.put("products", byChannel);
        return o;
    }

    /** ChargeResult: an unpaid order for num x the product. */
    private static Object apply(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        JSONObject product = req.store.products.get(req.requireLong("productId"));
        if (product == null || !product.optBoolean("online", true)) {
            throw new ApiException(404, "no such product");
        }
        int num = Math.max(1, req.intParam("num", 1));
        String channel = req.require("channel");
        Store.Order order = req.store.newOrder(me, product, num, channel);
        JSONObject o = new JSONObject();
        o.put("orderId", order.id);
        o.put("price", product.getString("price"));
        o.put("rechargeAmount", String.valueOf(order.coins));
        o.put("payUrl", "google".equals(channel) ? "" : "http://" + req.host() + "/pay?orderId=" + order.id);
        return o;
    }

    /**
     * The Google receipt (the Play order id, token and sku): credits the user's oldest unpaid
     * order for that sku, once, when the token is one the store side recorded for the sku and the
     * client reports it purchased (purchaseStatus 1).
     */
    private static Object verify(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        req.require("orderId");
        String token = req.require("purchaseToken");
        String sku = req.require("productId");
        if (req.intParam("purchaseStatus", 0) != 1 || !sku.equals(req.store.playPurchases.get(token))) {
            throw new ApiException(400, "purchase not verified");
        }
        Store.Order order = null;
        for (Store.Order o : req.store.orders.values()) {
            if (o.userId == me.id && !o.paid && sku.equals(o.product.optString("thirdProductId"))) {
                order = o;
                break;
            }
        }
        if (order == null) {
            throw new ApiException(404, "no unpaid order for this product");
        }
        order.paid = true;
        req.store.playPurchases.remove(token);
        me.balances.put(COIN, me.balance(COIN) + order.coins);
        flow(req.store, me, "income", "recharge", order.coins, 0, order.num, null, order.product.getString("name"));
        return true;
    }
}
