/*
 * Plays a media element of the page from native code. The "play" action builds a small script that
 * looks up the element by its DOM id, calls play() and logs the outcome. The script is then
 * evaluated in the page, and no bridge response is sent.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;

import org.json.JSONObject;

public class MediaPlayHandler extends EventHandlerBase {
    public MediaPlayHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }


    @Override
    protected void registerHandlers() {
        handlerClasses.put("play", MediaPlayHandler.PlayElementHandler.class);
    }

    public static class PlayElementHandler extends AbstractHandler {

        public PlayElementHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public void execute2(JSONObject payload, long id, String cb) {
            // 通过脚本播放页面中对应id的媒体元素
            String domId = payload.optString("id");
            // 转义后再放入脚本的字符串字面量中
            String quoted = JSONObject.quote(domId);
            // JSONObject.quote escapes characters such as backslashes and double quotes, and it
            // adds surrounding quotes. Those quotes are stripped, and single quotes are escaped,
            // because the id sits inside a single-quoted literal. For the id a'b this gives a\'b.
            String safeId = quoted.substring(1, quoted.length() - 1).replace("'", "\\'");
            String script = String.format("(function() {\n" +
                    "        var mediaElement = document.getElementById('%s');\n" +
                    "        if (mediaElement == null) {\n" +
                    "            console.log('element error');\n" +
                    "            return;\n" +
                    "        }\n" +
                    "        mediaElement.play().then(function() {\n" +
                    "            console.log('play success');\n" +
                    "        }).catch(function(error) {\n" +
                    "            console.log('play failure' + error);\n" +
                    "        })\n" +
                    "    })()",safeId);
            bridge.evaluateJs(script);

        }
    }
}
