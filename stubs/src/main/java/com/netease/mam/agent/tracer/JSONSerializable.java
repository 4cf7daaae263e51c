// Stand-in for the performance agent's serializable-record interface (the agent's core is not in the tree).
package com.netease.mam.agent.tracer;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONSerializable {
    JSONObject toJSONObject() throws JSONException;
}
