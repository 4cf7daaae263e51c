/*
 * Turns agent records into upload-ready text and bytes: method traces, network diagnosis results
 * and transaction states become JSON strings, raw bytes can be gzip-compressed, and strings can be
 * hashed into hex text. Each JSON method builds an org.json object and returns its toString.
 * Hashing runs digestString, then digestToHex, bytesToHex and byteToHex, the last one indexing one
 * of the two static digit tables by nibble. No mutable state is shared, so each method is an
 * independent static call.
 */
package com.netease.mam.agent.util;

import com.netease.mam.agent.android.tracing.Trace;
import com.netease.mam.agent.netdiagno.NetDiagnoResult;
import com.netease.mam.agent.tracer.TransactionState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataEncoder {

    private static final char[] HEX_DIGITS_LOWER = new char[]{};
    private static final char[] HEX_DIGITS_UPPER = new char[]{};

    /**
     * Produces {"launchTime":…,"content":[…]} with one object per trace in list order. A
     * launchTime of 0 counts as absent and drops the key, so 0 with two traces gives
     * {"content":[{…},{…}]}.
     */
    public static String traceListToJson(List<Trace> traces, long launchTime) throws JSONException {
        JSONArray content = new JSONArray();
        for (Trace trace : traces) {
            JSONObject item = new JSONObject();
            item.put("methodSig", trace.getSignature());
            item.put("typeName", trace.getTypeName());
            item.put("beginTime", trace.getEntryTimestamp());
            // The end key is spelled "EndTime" while the start key is "beginTime"; readers of this
            // JSON must match these exact spellings.
            item.put("EndTime", trace.getExitTimestamp());
            // Traces without a view id get no viewUUID key at all.
            if (trace.getUuID() != null) {
                item.put("viewUUID", trace.getUuID());
            }
            content.put(item);
        }

        JSONObject result = new JSONObject();
        if (launchTime != 0L) {
            result.put("launchTime", launchTime);
        }

        result.put("content", content);
        return result.toString();
    }

    /**
     * getBytes uses the platform default charset, so the hash depends on it. A null text throws
     * NullPointerException.
     */
    static String digestString(String text) {
        return digestToHex(text.getBytes());
    }

    /**
     * Resets the digest, feeds the whole array and renders the hash as lowercase hex with no
     * separator. If the algorithm is unavailable, it logs at debug level and returns null, so
     * callers must handle null.
     */
    private static String digestToHex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.reset();
            digest.update(data);
            byte[] hash = digest.digest();
            String hex = bytesToHex(hash, true, "");
            return hex;
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logDebug(e.getMessage());
            return null;
        }
    }

    /**
     * Only domain, unknownNetwork and networkState are guarded by null checks; every other field
     * is put unconditionally in the order listed.
     */
    public static String netDiagnoResultToJson(NetDiagnoResult result) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("netEnvironment", result.getNetEnvironment());
        if (result.getDomain() != null) {
            json.put("domain", result.getDomain());
        }

        json.put("pingResult", result.getPingResult());
        json.put("traceRouteResult", result.getTraceRouteResult());
        json.put("diagnoseStart", result.getDiagnoseStart());
        json.put("diagnoseEnd", result.getDiagnoseEnd());
        json.put("nsinfo", result.getNsinfo());
        json.put("diagnoseReason", result.getDiagnoseReason());
        if (result.getUnknownNetwork() != null) {
            json.put("unknownNetwork", result.getUnknownNetwork());
        }

        if (result.getNetworkState() != null) {
            json.put("networkState", result.getNetworkState());
        }

        json.put("index", result.getIndex());
        json.put("processId", result.getProcessId());
        json.put("clientIpPingInfo", result.getClientIpPingInfo());
        json.put("isProxy", result.isProxy());
        json.put("diagnoseIp", result.getDiagnoseIp());
        return json.toString();
    }

    public static String transactionStateToJson(TransactionState state) throws JSONException {
        JSONObject json = state.toJSONObject();
        return json.toString();
    }

    public static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        OutputStream gzip = new GZIPOutputStream(buffer);
        gzip.write(data);
        // close() must come before toByteArray() because closing finishes the gzip stream and
        // writes its trailer; reading the buffer earlier would give truncated output.
        gzip.close();
        byte[] compressed = buffer.toByteArray();
        return compressed;
    }

    /**
     * Appends the separator after every byte, including the last one, so two bytes with ":" give
     * four digit characters and two colons, one of them trailing. lowerCase only chooses which
     * digit table is used.
     */
    private static String bytesToHex(byte[] data, boolean lowerCase, String separator) {
        StringBuilder builder = new StringBuilder();

        for (byte value : data) {
            builder.append(byteToHex(value, lowerCase ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER));
            builder.append(separator);
        }

        return builder.toString();
    }

    private static String byteToHex(byte value, char[] digits) {
        // Java promotes the byte to a sign-extended int before shifting, so the & 15 on the high
        // nibble keeps the index in 0..15. For byte -1 the int is 0xFFFFFFFF, >>> 4 gives
        // 0x0FFFFFFF, and & 15 gives 15; the low nibble is also 15.
        char[] pair = new char[]{digits[value >>> 4 & 15], digits[value & 15]};
        return new String(pair);
    }
}
