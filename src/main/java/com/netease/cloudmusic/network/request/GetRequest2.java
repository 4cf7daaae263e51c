/*
 * Plain GET request whose URL is uri with the query parameters, common ones included, appended
 * through CharsetUtils.buildUrl.
 */
package com.netease.cloudmusic.network.request;

import com.netease.cloudmusic.network.utils.CharsetUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest2<R extends GetRequest2> extends BaseRequest<R> {

    public GetRequest2(String url) {
        super(url);
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = newRequestBuilder();
        String realUrl = CharsetUtils.buildUrl(uri.toString(), queryParams.toStringMap());
        return this.request = requestBuilder
                .get()
                .url(realUrl)
                .tag(tag)
                .build();
    }

    @Override
    public RequestBody buildBody() {
        // A GET carries no body, so buildCall passes null to wrapBody and buildRequest.
        return null;
    }


}
