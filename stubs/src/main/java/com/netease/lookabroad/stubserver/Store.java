package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The API server stand-in's state, in memory: accounts and their sessions, profiles, follows,
 * blocks, rooms, balances, messages and the operator's data (custom config, web packages, gift
 * and product catalogues). Every answer is computed from it; requests change it.
 */
public final class Store {

    /** Account status values the app reads (MiddleUserAccountStatus). */
    static final int WAIT_INIT = 0;
    static final int NORMAL = 1;
    static final int ANONYMOUS = 4;

    public static final class Binding {
        long id;
        int type;
        String identity;
        String accountName;
        long createTime;
    }

    public static final class Account {
        long id;
        int status;
        String nickname = "";
        String avatarUrl = "";
        String signature = "";
        String language = "";
        String languageName = "";
        String avatarImgNosKey;
        long avatarImgId;
        int gender;
        Long birthday;
        int province;
        int city;
        long anchorNo;
        boolean anchor;
        boolean hasCellPhone;
        int userType;
        final Map<Integer, Binding> bindings = new LinkedHashMap<>();
        final Set<Long> follows = new LinkedHashSet<>();
        /** userIds this account put on its lists, by list type (2 = block). */
        final Map<Integer, Set<Long>> lists = new HashMap<>();
        final Map<String, Long> balances = new HashMap<>();
        final Map<Long, Integer> backpack = new LinkedHashMap<>();
        final List<JSONObject> flows = new ArrayList<>();
        long createTime = System.currentTimeMillis();

        public long id() {
            return id;
        }

        public String userId() {
            return String.valueOf(id);
        }

        public int status() {
            return status;
        }

        public String nickname() {
            return nickname;
        }

        public Set<Long> follows() {
            return follows;
        }

        public long balance(String currency) {
            Long v = balances.get(currency);
            return v == null ? 0 : v;
        }

        /** The profile as the app's Profile model reads it. */
        JSONObject profile() throws JSONException {
            JSONObject p = new JSONObject();
            p.put("userId", userId());
            p.put("status", status);
            p.put("nickname", nickname);
            p.put("nickName", nickname);
            p.put("avatarUrl", avatarUrl);
            p.put("signature", signature);
            p.put("language", language);
            p.put("languageName", languageName);
            p.put("userType", userType);
            p.put("anchorNo", anchorNo);
            p.put("liveRoomNo", anchorNo);
            p.put("luckyNo", 0);
            if (birthday != null) {
                p.put("birthday", birthday.longValue());
            }
            p.put("province", province);
            p.put("city", city);
            p.put("anchor", anchor);
            p.put("imAccId", imAccId());
            p.put("hasCellPhone", hasCellPhone);
            p.put("gender", gender);
            p.put("avatarImgId", avatarImgId);
            p.put("backgroundImgId", 0);
            if (avatarImgNosKey != null) {
                p.put("avatarImgNosKey", avatarImgNosKey);
            }
            return p;
        }

        String imAccId() {
            return "im" + id;
        }
    }

    public static final class Room {
        long liveId;
        long anchorId;
        long roomNo;
        long chatRoomId;
        String title = "";
        String cover = "";
        String bgCover = "";
        int streamType;
        int roomType;
        long startTime;
        long endTime;
        boolean live;
        long backgroundId;
        long lastHeartbeat;
        long popularity;
        final Set<Long> viewers = new LinkedHashSet<>();
        final List<JSONObject> messages = new ArrayList<>();
        final List<Seat> seats = new ArrayList<>();
        /** Mic-connect: queued user to queue order, invited users, position to user, locks. */
        final Map<Long, Integer> micQueue = new LinkedHashMap<>();
        final Set<Long> micInvites = new LinkedHashSet<>();
        final Map<Integer, Long> positions = new java.util.TreeMap<>();
        final Set<Integer> locked = new LinkedHashSet<>();
        final Set<Long> micMuted = new LinkedHashSet<>();
        final Set<Long> managers = new LinkedHashSet<>();

        public long liveId() {
            return liveId;
        }

        public boolean live() {
            return live;
        }

        public Set<Long> viewers() {
            return viewers;
        }
    }

    /** Custom config per app key ("" is the app's main key), each with its version. */
    public static final class Config {
        private final Map<String, JSONObject> configs = new LinkedHashMap<>();
        private final Map<String, Integer> versions = new HashMap<>();

        synchronized JSONObject configOf(String appKey) {
            JSONObject c = configs.get(appKey);
            return c == null ? new JSONObject() : c;
        }

        synchronized int versionOf(String appKey) {
            Integer v = versions.get(appKey);
            return v == null ? 0 : v;
        }

        synchronized List<String> appKeys() {
            return new ArrayList<>(configs.keySet());
        }

        /** The operator sets one entry (e.g. "config#version_config") of an app's config. */
        public synchronized void publish(String appKey, String key, Object value) {
            JSONObject c = configs.get(appKey);
            if (c == null) {
                c = new JSONObject();
                configs.put(appKey, c);
            }
            try {
                c.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            versions.put(appKey, versionOf(appKey) + 1);
        }
    }

    /** An offline web package the operator published. */
    public static final class WebRes {
        String id;
        String appId;
        String version;
        byte[] bytes;
        boolean withdrawn;
        /** A bsdiff patch to this version's tar from the tar of version diffFrom, if published. */
        String diffFrom;
        byte[] patch;
        final List<String> domains = new ArrayList<>();
        /** The package's page api configs ({page, apiList[{url, params}]}), sent as apiConfig. */
        final org.json.JSONArray pages = new org.json.JSONArray();

        JSONObject info(String host) throws JSONException {
            JSONObject o = new JSONObject();
            o.put("resID", id);
            o.put("appID", appId);
            o.put("resVersion", version);
            o.put("fullUrl", "http://" + host + "/cdn/webres?resID=" + id + "&version=" + version);
            o.put("fullMd5", ConfigRoutes.md5(bytes));
            o.put("domains", new org.json.JSONArray(domains));
            if (pages.length() > 0) {
                o.put("apiConfig", pages);
            }
            return o;
        }
    }

    public final Config config = new Config();
    final Map<String, Map<String, String>> abAssigned = new HashMap<>();
    final Map<String, String> abForced = new HashMap<>();
    final List<String> gorillaBehaviors = new ArrayList<>();
    int gorillaVersion = 1;
    int gorillaCircleTime = 3600000;
    String gorillaFile = "c3R1Yi1nb3JpbGxhLTE=";
    final Map<String, WebRes> webRes = new LinkedHashMap<>();

    /** The operator puts every user in group for the experiment. */
    public synchronized void forceAbGroup(String experiment, String group) {
        abForced.put(experiment, group);
    }

    /** The operator publishes a new gorilla cipher config. */
    public synchronized void publishGorilla(int version, String file) {
        gorillaVersion = version;
        gorillaFile = file;
    }

    /** The operator publishes (or replaces) a web package. */
    public synchronized void publishWebRes(String resId, String appId, String version, byte[] bytes, String... domains) {
        WebRes r = new WebRes();
        r.id = resId;
        r.appId = appId;
        r.version = version;
        r.bytes = bytes;
        r.domains.addAll(java.util.Arrays.asList(domains));
        webRes.put(resId, r);
    }

    /** The operator publishes a patch (bsdiff of the unpacked tars) from an older version to the current one. */
    public synchronized void publishWebResDiff(String resId, String fromVersion, byte[] patch) {
        webRes.get(resId).diffFrom = fromVersion;
        webRes.get(resId).patch = patch;
    }

    /** The operator lists the apis a page of a published package calls at start. */
    public synchronized void publishPageApis(String resId, JSONObject page) {
        webRes.get(resId).pages.put(page);
    }

    public synchronized void withdrawWebRes(String resId) {
        WebRes r = webRes.get(resId);
        if (r != null) {
            r.withdrawn = true;
        }
    }

    /** A voice co-host queue entry in a room. */
    static final class Seat {
        long queueId;
        long userId;
        int state;
        boolean mute;
        long since;
    }

    synchronized Seat newSeat(Room r, long userId, int state) {
        Seat s = new Seat();
        s.queueId = nextId();
        s.userId = userId;
        s.state = state;
        r.seats.add(s);
        return s;
    }

    /** One follow, for the "new fan" notices. */
    static final class Follow {
        long userId;
        long anchorId;
        long time;
    }

    /** A recharge order; unpaid until a verified purchase credits it. */
    static final class Order {
        String id;
        long userId;
        JSONObject product;
        int num;
        long coins;
        String channel;
        boolean paid;
    }

    final List<Follow> followLog = new ArrayList<>();
    final Map<Long, Long> fansSeen = new HashMap<>();
    final Map<String, String> imTokens = new HashMap<>();
    /** Upload tokens and the bucket/key each allows; the stored objects. */
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> backgrounds = new ArrayList<>();
    /** The agreements an anchor agrees to before going live: type, name and the web page (key under /h5/). */
    final List<JSONObject> agreements = new ArrayList<>();
    final Map<Long, JSONObject> gifts = new LinkedHashMap<>();
    final Map<Long, JSONObject> products = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Purchase tokens the app store side recorded as paid, with their sku. */
    final Map<String, String> playPurchases = new HashMap<>();

    /** The operator's starting catalogue: four gifts (one sent in batches), two coin products and the anchor agreement. */
    Store() {
        publishGift(1, "Rose", 1);
        publishGift(2, "Heart", 10);
        publishGift(3, "Crown", 100);
        publishGift(4, "Lollipop", 2, 1, 10, 66);
        publishProduct(101, "google", "60 coins", "0.99", "USD", 60, "coins_60");
        publishProduct(102, "google", "300 coins", "4.99", "USD", 300, "coins_300");
        publishAgreement(1, "Anchor agreement", "protocol_anchor");
    }

    public synchronized void publishAgreement(int type, String name, String page) {
        try {
            agreements.add(new JSONObject().put("agreementType", type).put("agreementName", name).put("page", page));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** With batch counts, the gift carries the batch flag (4) and one batch entry per count. */
    public synchronized void publishGift(long id, String name, long worth, int... batchNums) {
        try {
            JSONObject g = new JSONObject();
            g.put("id", id);
            g.put("name", name);
            g.put("worth", worth);
            g.put("giftType", 0);
            if (batchNums.length > 0) {
                JSONArray batches = new JSONArray();
                for (int i = 0; i < batchNums.length; i++) {
                    batches.put(new JSONObject().put("level", i + 1).put("num", batchNums[i]));
                }
                g.put("giftFlag", 4);
                g.put("batchResource", batches);
            }
            g.put("description", name);
            gifts.put(id, g);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void publishProduct(long productId, String channel, String name, String price,
                                            String currency, long coins, String thirdProductId) {
        try {
            JSONObject p = new JSONObject();
            p.put("productId", productId);
            p.put("configId", productId);
            p.put("channel", channel);
            p.put("channelName", channel);
            p.put("name", name);
            p.put("type", "coin");
            p.put("price", price);
            p.put("currency", currency);
            p.put("coinNum", String.valueOf(coins));
            p.put("presentCoinNum", "0");
            p.put("thirdProductId", thirdProductId);
            p.put("online", true);
            products.put(productId, p);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The operator's home banner, shown from now on for the stream type (0: every type). */
    public synchronized void publishBanner(String picUrl, String jumpUrl, int streamType) {
        try {
            JSONObject b = new JSONObject();
            b.put("id", nextId());
            b.put("picUrl", picUrl);
            b.put("jumpUrl", jumpUrl);
            b.put("jumpType", 1);
            b.put("streamType", streamType);
            b.put("lastOperatorUid", 0);
            b.put("startTime", System.currentTimeMillis() - 1);
            b.put("endTime", 0);
            banners.add(b);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void publishBackground(long materialId, String iconUrl, String materialUrl) {
        try {
            JSONObject b = new JSONObject();
            b.put("materialId", materialId);
            b.put("iconUrl", iconUrl);
            b.put("materialUrl", materialUrl);
            backgrounds.add(b);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private final Map<String, List<JSONObject>> content = new HashMap<>();

    /** The operator publishes an item of a kind of room content (see ContentRoutes). */
    public synchronized void publishContent(String kind, JSONObject item) {
        content.computeIfAbsent(kind, k -> new ArrayList<>()).add(item);
    }

    synchronized List<JSONObject> content(String kind) {
        List<JSONObject> items = content.get(kind);
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    final Map<String, byte[]> songs = new HashMap<>();
    /** Statistics and feedback uploads received. */
    public final List<String> logs = new ArrayList<>();

    /** The operator adds a song anchors can play, with its audio bytes. */
    public synchronized void publishSong(String musicId, String name, String artist, byte[] audio) {
        try {
            publishContent("song", new JSONObject().put("musicId", musicId).put("name", name).put("artist", artist));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        songs.put(musicId, audio);
    }

    /** The operator credits coins (e.g. a reward); not a purchase. */
    public synchronized void grantCoins(long userId, long coins) {
        Account a = accounts.get(userId);
        a.balances.put(FinanceRoutes.COIN, a.balance(FinanceRoutes.COIN) + coins);
    }

    public synchronized void putInBackpack(long userId, long giftId, int count) {
        Account a = accounts.get(userId);
        a.backpack.put(giftId, (a.backpack.containsKey(giftId) ? a.backpack.get(giftId) : 0) + count);
    }

    /** The app store side records a paid purchase (only a test's own call does this). */
    public synchronized void recordPlayPurchase(String purchaseToken, String sku) {
        playPurchases.put(purchaseToken, sku);
    }

    synchronized Order newOrder(Account a, JSONObject product, int num, String channel) {
        Order o = new Order();
        o.id = "order" + nextId();
        o.userId = a.id;
        o.product = product;
        o.num = num;
        o.coins = num * (Long.parseLong(product.optString("coinNum", "0"))
                + Long.parseLong(product.optString("presentCoinNum", "0")));
        o.channel = channel;
        orders.put(o.id, o);
        return o;
    }

    /** The chat room messages sent through the server to the room (for the IM stand-in). */
    public synchronized List<JSONObject> roomMessages(long chatRoomId) {
        for (Room r : rooms.values()) {
            if (r.chatRoomId == chatRoomId) {
                return new ArrayList<>(r.messages);
            }
        }
        return new ArrayList<>();
    }

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Long> identities = new HashMap<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** Push device tokens and the account each was registered for (0: none). */
    final Map<String, Long> devices = new HashMap<>();
    private long nextAccountId = 10001;
    private long nextRoomId = 80001;
    private long nextId = 1;

    synchronized long nextId() {
        return nextId++;
    }

    synchronized Account newAccount(int status) {
        Account a = new Account();
        a.id = nextAccountId++;
        a.status = status;
        a.anchorNo = 600000 + a.id;
        accounts.put(a.id, a);
        return a;
    }

    synchronized String newSession(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        return token;
    }

    synchronized void endSessions(Account a) {
        tokens.values().removeIf(id -> id == a.id);
    }

    synchronized Account accountForToken(String token) {
        Long id = tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    /** The account, or null. */
    public synchronized Account account(long id) {
        return accounts.get(id);
    }

    /** The account the sign-in service's identity (its token) names, or null. */
    public synchronized Account accountForIdentity(String identity) {
        Long id = identities.get(identity);
        return id == null ? null : accounts.get(id);
    }

    synchronized Room newRoom(Account anchor) {
        Room r = new Room();
        r.liveId = nextRoomId++;
        r.anchorId = anchor.id;
        r.roomNo = anchor.anchorNo;
        r.chatRoomId = 900000 + r.liveId;
        rooms.put(r.liveId, r);
        return r;
    }

    public synchronized Room room(long liveId) {
        return rooms.get(liveId);
    }

    /** The live room of the anchor, or null. */
    public synchronized Room liveRoomOf(long anchorId) {
        for (Room r : rooms.values()) {
            if (r.anchorId == anchorId && r.live) {
                return r;
            }
        }
        return null;
    }

    /** The anchor's latest room, live or ended, or null. */
    synchronized Room lastRoomOf(long anchorId) {
        Room last = null;
        for (Room r : rooms.values()) {
            if (r.anchorId == anchorId) {
                last = r;
            }
        }
        return last;
    }

    synchronized List<Room> liveRooms() {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.live) {
                list.add(r);
            }
        }
        return list;
    }

    synchronized int fansOf(long userId) {
        int n = 0;
        for (Account a : accounts.values()) {
            if (a.follows.contains(userId)) {
                n++;
            }
        }
        return n;
    }
}
