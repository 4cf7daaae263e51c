/*
 * Sends one live-stream task action to the room server as a JSON POST and turns the reply into a
 * Result with a local error code and the server's message. The constructor fixes the target from
 * the server base, the channel id and the action's path segment. request() then adds the token and
 * content-type headers and returns only after HttpStack.doPost returns or its 10-second timeout
 * passes.
 */
package com.netease.lava.nertc.impl.live;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.http.HttpStack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreamTaskActionRequest {

    private static final int TIME_OUT = 10 * 1000;

    private String token;
    private long cid;
    private final String url;
    private String body;

    public LiveStreamTaskActionRequest(String roomServerUrl, String token, long cid, String body,
                                       Action action) {
        this.token = token;
        this.body = body;
        // Example: a base of "<base>", cid 42 and REMOVE_TASK give "<base>/42/tasks/delete".
        this.url = roomServerUrl + "/" + cid + "/" + action.path;
    }

    public Result request() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Token", token);
        headers.put("Content-Type", "application/json;charset=utf-8");
        HttpStack.HttpStackResponse response = HttpStack.doPost(url, headers, body.getBytes(), TIME_OUT);
        Result result = new Result();
        // A null response or an empty reply body keeps the default code 1417.
        if (response != null && !StringUtils.isEmpty(response.result)) {
            try {
                JSONObject o = new JSONObject(response.result);
                // The server code maps as follows: 200 becomes 0, 500 becomes 1500, and 400 to 404
                // are shifted by 1000 (403 becomes 1403). Anything else, including a missing
                // "code" read as -1, becomes 1417.
                result.code = o.optInt("code", -1);
                if (result.code == 200) {
                    result.code = 0;
                } else if  (result.code == 500) {
                    result.code = 1500;
                } else if (result.code >= 400 && result.code <= 404) {
                    result.code += 1000;
                } else {
                    result.code = 1417;
                }
                result.msg = o.optString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static class Result {
        /**
         * This value is returned whenever no usable reply arrives.
         */
        public int code = 1417;
        public String msg;

        @Override
        public String toString() {
            return "Result{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    enum Action {
        ADD_TASK("tasks"),
        UPDATE_TASK("task/update"),
        REMOVE_TASK("tasks/delete");


        /**
         * This segment is appended after the channel id in the request URL.
         */
        String path;

        Action(String path) {
            this.path = path;
        }
    }


}
