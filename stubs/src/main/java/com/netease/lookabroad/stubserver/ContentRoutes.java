package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Room extras the operator publishes ({@link Store#publishContent}): bottom buttons ("button.outer",
 * "button.inner"), activity pendants ("pendant", by bizType), sound effects ("sound") and the prize
 * wheel ("lottery": the current lottery, with its wild value) and the songs an anchor can play
 * ("song": musicId, name, artist, album, and the audio the operator uploaded, whose bytes this
 * server serves at /cdn/song/musicId).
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
        s.route("livestream/accompaniment/anchor/new/playlist/get/all", ContentRoutes::playlist);
        s.route("livestream/accompaniment/anchor/song/origin/info", req -> songDetail(req, false));
        s.route("blastoise/song/accompany/detail", req -> songDetail(req, true));
        s.route("cdn/song/", ContentRoutes::songFile);
        s.route("livestream/topic", ContentRoutes::topic);
        s.route("clientlog/", ContentRoutes::log);
        s.route("feedback/log/android", ContentRoutes::log);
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

    /** MusicInfo per published song. */
    private static Object playlist(Req req) throws ApiException, JSONException {
        req.user();
        JSONArray a = new JSONArray();
        for (JSONObject song : req.store.content("song")) {
            JSONObject o = new JSONObject();
            o.put("id", song.getString("musicId"));
            o.put("name", song.optString("name"));
            o.put("ar", new JSONArray().put(new JSONObject().put("id", "0").put("name", song.optString("artist"))));
            o.put("al", new JSONObject().put("id", "0").put("name", song.optString("album")));
            o.put("available", true);
            o.put("availableAccompaniment", true);
            o.put("accompanimentFlag", true);
            o.put("originFlag", true);
            a.put(o);
        }
        return a;
    }

    private static JSONObject song(Req req) throws ApiException {
        String id = req.require("songId");
        for (JSONObject song : req.store.content("song")) {
            if (id.equals(song.optString("musicId"))) {
                return song;
            }
        }
        throw new ApiException(404, "no such song");
    }

    /** CMMusicRepository, or CMAccompanimentRepository with the same audio as both tracks. */
    private static Object songDetail(Req req, boolean accompany) throws ApiException, JSONException {
        req.user();
        JSONObject song = song(req);
        String id = song.getString("musicId");
        byte[] bytes = req.store.songs.get(id);
        String url = "http://" + req.host() + "/cdn/song/" + id;
        String md5 = bytes == null ? "" : ConfigRoutes.md5(bytes);
        JSONObject o = new JSONObject();
        o.put("songId", id);
        if (!accompany) {
            o.put("playUrl", url);
            o.put("lyric", song.optString("lyric"));
            o.put("lyricType", 0);
            o.put("md5", md5);
            return o;
        }
        JSONObject audio = new JSONObject();
        audio.put("id", id);
        audio.put("url", url);
        audio.put("size", bytes == null ? 0 : bytes.length);
        audio.put("md5", md5);
        o.put("accompanyId", id);
        o.put("originAudio", audio);
        o.put("accompanyAudio", audio);
        return o;
    }

    private static Object songFile(Req req) throws ApiException {
        byte[] bytes = req.store.songs.get(req.path().substring("cdn/song/".length()));
        if (bytes == null) {
            throw new ApiException(404, "no such song");
        }
        return new StubServer.Bytes(bytes);
    }

    /** TopNoticeMeta: the operator's latest notice ("notice": title, text, plays). */
    private static Object topic(Req req) throws ApiException {
        req.user();
        List<JSONObject> notices = req.store.content("notice");
        if (notices.isEmpty()) {
            throw new ApiException(404, "no notice");
        }
        return notices.get(notices.size() - 1);
    }

    /** Statistics and feedback uploads: kept, per path, as received. */
    /** Keeps the uploaded log; answers the log uploaders' UploadResult: the names of the files taken. */
    private static Object log(Req req) throws JSONException {
        String body = new String(req.body, java.nio.charset.StandardCharsets.UTF_8);
        req.store.logs.add(req.path() + " " + body);
        JSONArray names = new JSONArray();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(body);
        while (m.find()) {
            names.put(m.group(1));
        }
        return new JSONObject().put("successfiles", names);
    }
}
