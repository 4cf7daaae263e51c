/*
 * Bridge module that passes page-side logging to native services in H5, RN and Flutter containers.
 * "add" flattens an event's params into alternating key/value entries for the IStatistic log, and
 * "logMonitor" forwards a name and a params map to the Monitor service without sampling. Both
 * reply ok after logging and 400 when the payload is missing or cannot be read.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.monitor.Monitor;
import com.netease.cloudmusic.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticHandler2 extends BaseContainerHandler {
    public StatisticHandler2(JsBridgeDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public boolean supports(ContainerType type) {
        return (type == ContainerType.H5 ||
                type == ContainerType.RN ||
                type == ContainerType.FLUTTER);
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("add", EventLogHandler.class);
        handlerClasses.put("logMonitor", MonitorLogHandler.class);
    }

    public static class EventLogHandler extends BaseSyncHandler {
        public EventLogHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public boolean supports(ContainerType type) {
            return (type == ContainerType.H5 ||
                    type == ContainerType.RN ||
                    type == ContainerType.FLUTTER);
        }

        @Override
        public void dispatch2(JsMessage request) {

            if (request.getPayload() == null) {
                bridge.sendResponse(JsResponse.withCode(request, 400));
                return;
            }

            try {
                // getString and getJSONObject throw when "event" or "params" is missing, or when
                // params is not an object, which lands in the 400 branch.
                String event = request.getPayload().getString("event");
                JSONObject params = request.getPayload().getJSONObject("params");
                IStatistic statistic = ServiceLocator2.getService(IStatistic.class);

                // Flattened key/value pairs for the statistic log
                JSONArray keys = params.names();
                // names() returns null for an empty object, so empty params log the event with a
                // zero-length pairs array.
                if (keys == null) {
                    keys = new JSONArray();
                }
                // Two slots per key, placed by the key's position: for names [a, b] with a = 1 and
                // b null, pairs becomes [a, 1, null, null].
                Object[] pairs = new Object[2 * keys.length()];
                for (int i = 0, n = keys.length(); i < n; i++) {
                    String key = keys.getString(i);
                    // Null-valued keys keep their slots but leave both null, so the array length
                    // stays twice the key count.
                    if (!params.isNull(key)) {
                        Object value = params.get(key);
                        pairs[2 * i] = key;
                        pairs[2 * i + 1] = value;
                    }

                }

                statistic.log(event, pairs);
                bridge.sendResponse(JsResponse.ok(request));
            } catch (JSONException e) {
                bridge.sendResponse(JsResponse.withCode(request, 400));
                e.printStackTrace();
            }
        }

    }

    public static class MonitorLogHandler extends BaseSyncHandler {
        public MonitorLogHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public boolean supports(ContainerType type) {
            return (type == ContainerType.H5 ||
                    type == ContainerType.RN ||
                    type == ContainerType.FLUTTER);
        }

        @Override
        public void dispatch2(JsMessage request) {

            // When the payload is null this replies 400. The success path below replies ok.
            if (request.getPayload() == null) {
                bridge.sendResponse(JsResponse.withCode(request, 400));
            } else {
                try {
                    JSONObject payload = request.getPayload();
                    // optString and optJSONObject never throw on missing keys. The name falls back
                    // to "" and the params to null, and toMap receives that null.
                    String name = payload.optString("name");
                    JSONObject params = payload.optJSONObject("params");

                    // A missing Monitor service skips logging but still replies ok.
                    Monitor monitor = ServiceLocator2.getService(Monitor.class);
                    if (monitor != null) {
                        monitor.logNoSample(name, JsonUtils.toMap(params));
                    }
                    bridge.sendResponse(JsResponse.ok(request));
                } catch (Exception e) {
                    // Any exception, including one from toMap or logNoSample, turns into a 400
                    // reply.
                    bridge.sendResponse(JsResponse.withCode(request, 400));
                    e.printStackTrace();
                }
            }
        }

    }

}
