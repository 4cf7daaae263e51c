/*
 * Accepts only requests with a non-zero resource id and runs them through a single
 * ResourceIdLoader step; any other request is rejected with IllegalArgumentException. The tag,
 * cache key and url play no part in the choice.
 */
package com.netease.cloudmusic.resource.chain.factory;

import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.RealFetchTask;
import com.netease.cloudmusic.resource.chain.handler.ResourceIdLoader;

import java.util.Collections;

public class ResourceIdChainFactory implements ImageFetcher.TaskFactory {
    @Override
    public ImageFetcher.FetchTask createTask(ImageRequest2 request) {
        int resId = request.getResId();
        if (resId != 0) {
            return new RealFetchTask(Collections.singletonList(new ResourceIdLoader()), request);
        }
        throw new IllegalArgumentException("Empty request");
    }
}
