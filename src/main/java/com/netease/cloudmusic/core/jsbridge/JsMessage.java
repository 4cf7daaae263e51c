/*
 * Holds one parsed bridge request: the resolved (key, method) pair, its params, transfer list,
 * sequence number, object id and event name, all fixed at construction.
 */
package com.netease.cloudmusic.core.jsbridge;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsMessage {
    public final Pair<String, String> method;
    public final JSONObject params;
    public final JSONArray traps;
    public final long seq;
    public final String objectId;
    public final String event;

    public JsMessage(Pair<String, String> method, JSONObject params, JSONArray traps, long seq, String objectId, String event) {
        this.method = method;
        this.params = params;
        this.traps = traps;
        this.seq = seq;
        this.objectId = objectId;
        this.event = event;
    }

    /**
     * A message needs a method pair and a non-zero seq; parseMessage answers anything else with a
     * 400 reply.
     */
    public boolean isInvalid() {
        return method == null || seq == 0;
    }
}
