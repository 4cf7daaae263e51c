/*
 * Produces the encoded-image cache key from the host-remapped source URI plus a fixed namespace
 * and suffix, so images fetched from any mapped host share one key.
 */
package h.c.a.b.c.cachekey;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.cache.SizedUriCacheKey;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashSet;

public class CacheKeyFactory extends HostMappingCacheKeyFactory
{
    @NonNull
    private final String cacheNamespace;
    @NonNull
    private final String cacheSuffix;

    public CacheKeyFactory(HashSet<String> hosts, String mappedAuthority, @NonNull String namespace, @NonNull String suffix)
    {
       super(hosts, mappedAuthority);
        cacheNamespace = namespace;
        cacheSuffix = suffix;
    }
    @Override
    public CacheKey getEncodedCacheKey(
      ImageRequest request, Uri sourceUri, Object callerContext) {
        // Only the remapped URI feeds the key; the request and caller context are ignored.
        return new SizedUriCacheKey(
          getCacheKeySourceUri(sourceUri),
          cacheNamespace,
          cacheSuffix);
    }

}
