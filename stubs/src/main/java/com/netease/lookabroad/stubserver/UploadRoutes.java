package com.netease.lookabroad.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads (avatars, covers, report pictures): the upload token and object key for a file, the
 * object store itself (PUT /s3/bucket/key, S3 style, for the S3 client stand-in) and the CDN
 * address an uploaded object is served from (GET /cdn/upload/bucket/key).
 */
final class UploadRoutes {

    private UploadRoutes() {
    }

    static void register(StubServer s) {
        s.route("whale/token/alloc", UploadRoutes::allocToken);
        s.route("whale/cdn/alloc", UploadRoutes::allocCdn);
        s.route("s3/", UploadRoutes::put);
        s.route("cdn/upload/", UploadRoutes::download);
    }

    /** AwsUploadResponseMeta: a fresh object key under the business key, with a session token. */
    private static Object allocToken(Req req) throws ApiException, JSONException {
        Store.Account me = req.user();
        String filename = req.require("filename");
        String bucket = req.param("bucket", "");
        if (bucket.isEmpty()) {
            bucket = "uploads";
        }
        long resourceId = req.store.nextId();
        String key = req.param("bizKey", "misc") + "/" + me.id + "/" + resourceId + "-" + filename;
        String token = java.util.UUID.randomUUID().toString();
        req.store.uploadTokens.put(token, bucket + "/" + key);
        JSONObject o = new JSONObject();
        o.put("bucket", bucket);
        o.put("key", key);
        o.put("token", token);
        o.put("docId", String.valueOf(resourceId));
        o.put("resourceId", resourceId);
        o.put("region", "local");
        o.put("channel", req.intParam("channel", 0));
        o.put("accessKeyId", "local-" + me.id);
        o.put("secretAccessKey", token);
        return o;
    }

    /** AwsUrl of an uploaded object; 404 until the object is stored. */
    private static Object allocCdn(Req req) throws ApiException, JSONException {
        req.user();
        String object = req.require("bucket") + "/" + req.require("key");
        if (!req.store.uploads.containsKey(object)) {
            throw new ApiException(404, "no such object");
        }
        JSONObject o = new JSONObject();
        o.put("hosts", new JSONArray().put(req.host()));
        o.put("uri", "cdn/upload/" + object);
        return o;
    }

    /** Stores the body at bucket/key; the session token (x-amz-security-token) must be the one allocated for it. */
    private static Object put(Req req) throws ApiException {
        String object = req.path().substring("s3/".length());
        String token = req.header("x-amz-security-token");
        if (token == null || !object.equals(req.store.uploadTokens.get(token))) {
            throw new ApiException(403, "no upload token for " + object);
        }
        req.store.uploads.put(object, req.body);
        return true;
    }

    private static Object download(Req req) throws ApiException {
        byte[] bytes = req.store.uploads.get(req.path().substring("cdn/upload/".length()));
        if (bytes == null) {
            throw new ApiException(404, "no such object");
        }
        return new StubServer.Bytes(bytes);
    }
}
