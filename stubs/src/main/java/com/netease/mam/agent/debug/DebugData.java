// Stand-in for the performance agent's debug record (stored as type "D").
package com.netease.mam.agent.debug;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugData {
    private final String title;
    private final String content;
    private final long time = System.currentTimeMillis();

    public DebugData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String toJson() {
        try {
            return new JSONObject().put("title", title).put("content", content).put("time", time).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
