/*
 * Chooses the fetch-chain factory for a request from the request's type and uses it to build the
 * FetchTask that the dispatcher runs. Factories are created lazily, one per type, and kept in a
 * SparseArray. A type's factory is made on its first request and reused for every later request of
 * that type.
 */
package com.netease.cloudmusic.image.loader;

import android.util.SparseArray;

import com.netease.cloudmusic.resource.chain.factory.CacheChainFactory;
import com.netease.cloudmusic.resource.chain.factory.DownloadChainFactory;
import com.netease.cloudmusic.resource.chain.factory.LocalChainFactory;
import com.netease.cloudmusic.resource.chain.factory.PreloadChainFactory;
import com.netease.cloudmusic.resource.chain.factory.ResourceIdChainFactory;
import com.netease.cloudmusic.resource.chain.factory.WebpChainFactory;

public class FetcherRouter implements ImageFetcher.TaskFactory {

    /**
     * Keyed by request type. An entry is added only the first time a recognised type is seen.
     */
    private SparseArray<ImageFetcher.TaskFactory> fetchers = new SparseArray<>();

    @Override
    public ImageFetcher.FetchTask createTask(ImageRequest2 request) {
        int type = request.getType();
        ImageFetcher.TaskFactory factory = fetchers.get(type);
        // A miss means this type has not been seen yet, and the flag ensures only a newly built
        // factory gets stored. Example: the first type-3 request builds a CacheChainFactory and
        // caches it; the next type-3 request finds it and skips the switch.
        boolean ensureSave = factory == null;
        if (ensureSave) {
            switch (type) {
                case 1:
                // Types 1 and 7 both use LocalChainFactory, but each type gets its own cached
                // instance.
                case 7:
                    factory = new LocalChainFactory();
                    break;
                case 2:
                    factory = new WebpChainFactory();
                    break;
                case 3:
                    factory = new CacheChainFactory();
                    break;
                case 4:
                    factory = new PreloadChainFactory();
                    break;
                case 5:
                    factory = new ResourceIdChainFactory();
                    break;
                case 6:
                    factory = new DownloadChainFactory();
                    break;
                default:
                    break;
            }
        }
        if (ensureSave && factory != null) {
            fetchers.put(type, factory);
        }
        // An unrecognised type leaves factory null, so nothing is cached and createTask returns
        // null.
        return factory == null ? null : factory.createTask(request);
    }
}
