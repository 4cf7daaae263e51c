package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accounts and profiles: the middle-layer login calls (anonymous, cellphone, sns), bindings, the
 * profile init after a first login, and the profile reads and edits. The sign-in service's token
 * (ursToken) is taken as the identity it vouches for: one identity, one account.
 */
final class AccountRoutes {

    static final int TYPE_PHONE = 1;

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("middle/account/anonymous/login", AccountRoutes::anonymousLogin);
        s.route("middle/account/cellphone/login", req -> login(req, TYPE_PHONE, req.require("ursToken")));
        s.route("middle/account/sns/login", req -> login(req, req.intParam("type", 0), req.require("ursToken")));
        s.route("middle/account/inited/mobile/bind", AccountRoutes::bindInitMobile);
        s.route("middle/account/mobile/bind", req -> {
            Store.Account a = req.user();
            bind(req.store, a, TYPE_PHONE, req.require("ursToken"));
            return loginUser(a, false);
        });
        s.route("middle/account/sns/bind", req -> {
            bind(req.store, req.user(), req.intParam("type", 0), req.require("ursToken"));
            return null;
        });
        s.route("middle/account/sns/unbind", AccountRoutes::unbindSns);
        s.route("middle/account/sns/bind-and-login", AccountRoutes::bindSnsAndLogin);
        s.route("middle/account/list", AccountRoutes::listAccounts);
        s.route("middle/user/profile/init", AccountRoutes::initProfile);
        s.route("middle/user/profile/nickname/check", req -> checkNickname(req, req.user(), req.param("nickname", "")));
        s.route("mimo/user/basic/info/get", AccountRoutes::basicInfo);
        s.route("mimo/user/basic/info/update", AccountRoutes::updateBasicInfo);
        s.route("user/register/device", AccountRoutes::registerDevice);
    }

    /** MiddleLoginUser. */
    static JSONObject loginUser(Store.Account a, boolean register) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("userId", a.userId());
        o.put("status", a.status);
        o.put("hasMobile", a.hasCellPhone);
        o.put("register", register);
        return o;
    }

    private static void startSession(Req req, Store.Account a) {
        String token = req.store.newSession(a);
        req.setCookie("MIDDLE_U", token);
        if (a.status == Store.ANONYMOUS) {
            req.setCookie("MUSIC_A", token);
        } else {
            req.setCookie("MUSIC_U", token);
        }
    }

    private static Object anonymousLogin(Req req) throws JSONException {
        Store.Account a = req.userOrNull();
        if (a == null || a.status != Store.ANONYMOUS) {
            a = req.store.newAccount(Store.ANONYMOUS);
            a.nickname = "guest" + a.id;
        }
        startSession(req, a);
        return loginUser(a, false);
    }

    private static Object login(Req req, int type, String identity) throws ApiException, JSONException {
        if (type <= 0) {
            throw new ApiException(400, "type is empty");
        }
        Store.Account a = req.store.accountForIdentity(identity);
        boolean register = a == null;
        if (register) {
            a = req.store.newAccount(Store.WAIT_INIT);
            bind(req.store, a, type, identity);
        }
        startSession(req, a);
        return loginUser(a, register);
    }

    /** Binds identity to a; an identity held by another account is refused (code 505). */
    static void bind(Store store, Store.Account a, int type, String identity) throws ApiException {
        if (type <= 0) {
            throw new ApiException(400, "type is empty");
        }
        Store.Account holder = store.accountForIdentity(identity);
        if (holder != null && holder != a) {
            throw new ApiException(505, "account already bound to another user");
        }
        Store.Binding old = a.bindings.get(type);
        if (old != null) {
            store.identities.remove(old.identity);
        }
        Store.Binding b = new Store.Binding();
        b.id = store.nextId();
        b.type = type;
        b.identity = identity;
        b.accountName = identity;
        b.createTime = System.currentTimeMillis();
        a.bindings.put(type, b);
        store.identities.put(identity, a.id);
        if (type == TYPE_PHONE) {
            a.hasCellPhone = true;
        }
    }

    private static Object bindInitMobile(Req req) throws ApiException, JSONException {
        Store.Account a = req.user();
        String identity = req.require("ursToken");
        JSONObject o = new JSONObject();
        Store.Account holder = req.store.accountForIdentity(identity);
        if (holder != null && holder != a) {
            o.put("bindSuccess", false);
            JSONObject occupied = new JSONObject();
            occupied.put("nickname", holder.nickname);
            occupied.put("avatarImgUrl", holder.avatarUrl);
            o.put("occupiedUser", occupied);
        } else {
            bind(req.store, a, TYPE_PHONE, identity);
            o.put("bindSuccess", true);
        }
        o.put("currentUser", loginUser(a, false));
        return o;
    }

    private static Object unbindSns(Req req) throws ApiException {
        Store.Account a = req.user();
        int type = req.intParam("type", 0);
        Store.Binding b = a.bindings.get(type);
        if (b == null) {
            throw new ApiException(404, "account not bound");
        }
        if (a.bindings.size() == 1) {
            throw new ApiException(400, "the only login method cannot be unbound");
        }
        a.bindings.remove(type);
        req.store.identities.remove(b.identity);
        return null;
    }

    /**
     * The signed-in (sns) account meets a phone: when the phone already has an account, the sns
     * bindings move there and the session becomes that account's; else the phone binds here.
     */
    private static Object bindSnsAndLogin(Req req) throws ApiException, JSONException {
        Store.Account a = req.user();
        String phone = req.require("mobileUrsToken");
        Store.Account holder = req.store.accountForIdentity(phone);
        if (holder == null || holder == a) {
            bind(req.store, a, TYPE_PHONE, phone);
            return loginUser(a, false);
        }
        for (Store.Binding b : a.bindings.values().toArray(new Store.Binding[0])) {
            req.store.identities.remove(b.identity);
            a.bindings.remove(b.type);
            bind(req.store, holder, b.type, b.identity);
        }
        req.store.endSessions(a);
        startSession(req, holder);
        return loginUser(holder, false);
    }

    private static Object listAccounts(Req req) throws ApiException, JSONException {
        Store.Account a = req.user();
        JSONArray list = new JSONArray();
        for (Store.Binding b : a.bindings.values()) {
            JSONObject o = new JSONObject();
            o.put("id", b.id);
            o.put("accountName", b.accountName);
            o.put("type", b.type);
            o.put("createTime", b.createTime);
            o.put("showName", b.type == TYPE_PHONE ? mask(b.accountName) : a.nickname);
            list.put(o);
        }
        return list;
    }

    private static String mask(String s) {
        return s.length() <= 4 ? s : "****" + s.substring(s.length() - 4);
    }

    private static Object initProfile(Req req) throws ApiException, JSONException {
        Store.Account a = req.user();
        checkNickname(req, a, req.param("nickname", ""));
        applyProfile(req, a);
        if (a.status == Store.WAIT_INIT) {
            a.status = Store.NORMAL;
        }
        return loginUser(a, false);
    }

    /** A nickname must be given, at most 20 characters long, and not used by another account. */
    static Object checkNickname(Req req, Store.Account a, String nickname) throws ApiException {
        String n = nickname.trim();
        if (n.isEmpty()) {
            throw new ApiException(400, "nickname is empty");
        }
        if (n.codePointCount(0, n.length()) > 20) {
            throw new ApiException(400, "nickname is too long");
        }
        for (Store.Account other : req.store.accounts.values()) {
            if (other != a && other.status != Store.ANONYMOUS && n.equalsIgnoreCase(other.nickname)) {
                throw new ApiException(407, "nickname already taken");
            }
        }
        return n;
    }

    /** Writes the profile fields the request names, leaving the others as they are. */
    private static void applyProfile(Req req, Store.Account a) throws ApiException {
        String v;
        if ((v = req.param("nickname")) != null) a.nickname = v.trim();
        if ((v = req.param("avatarUrl")) != null) a.avatarUrl = v;
        if ((v = req.param("signature")) != null) {
            if (v.length() > 250) {
                throw new ApiException(400, "signature is too long");
            }
            a.signature = v;
        }
        if ((v = req.param("language")) != null) a.language = v;
        if ((v = req.param("languageName")) != null) a.languageName = v;
        if ((v = req.param("avatarImgNosKey")) != null) a.avatarImgNosKey = v;
        if (req.param("avatarImgId") != null) a.avatarImgId = req.longParam("avatarImgId", 0);
        if (req.param("gender") != null) a.gender = req.intParam("gender", 0);
        if (req.param("province") != null) a.province = req.intParam("province", 0);
        if (req.param("city") != null) a.city = req.intParam("city", 0);
        if (req.param("birthday") != null) {
            long birthday = req.longParam("birthday", 0);
            if (birthday > System.currentTimeMillis()) {
                throw new ApiException(400, "birthday is in the future");
            }
            a.birthday = birthday;
        }
    }

    private static Object basicInfo(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        long id = req.longParam("userId", me.id);
        Store.Account a = req.store.account(id);
        if (a == null) {
            throw new ApiException(404, "no such user");
        }
        return a.profile();
    }

    private static Object updateBasicInfo(Req req) throws ApiException {
        Store.Account a = req.user();
        if (req.param("nickname") != null) {
            checkNickname(req, a, req.param("nickname"));
        }
        applyProfile(req, a);
        return true;
    }

    /**
     * Push registration (FcmApi): op "add" keeps the device token for the session's account (or
     * for no one, before login), "delete" drops it; answers the device token.
     */
    private static Object registerDevice(Req req) throws ApiException {
        String device = req.require("device");
        Store.Account a = req.userOrNull();
        if ("delete".equals(req.param("op"))) {
            req.store.devices.remove(device);
        } else {
            req.store.devices.put(device, a == null ? 0L : a.id);
        }
        return device;
    }
}
