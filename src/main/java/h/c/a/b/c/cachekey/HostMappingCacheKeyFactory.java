/*
 * Rewrites network URIs whose host is in a given set to one fixed authority before they become
 * cache keys, and returns every other URI as given.
 */
package h.c.a.b.c.cachekey;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

import java.util.HashSet;

public class HostMappingCacheKeyFactory extends DefaultCacheKeyFactory
{
    private HashSet<String> allowedHosts;
    private String authority;

    public HostMappingCacheKeyFactory(HashSet<String> hosts, String mappedAuthority)
    {
        allowedHosts = hosts;
        authority = mappedAuthority;
    }

    @Override
    public Uri getCacheKeySourceUri(Uri uri)
    {
        // A null host set or a null authority leaves every URI unchanged.
        if (UriUtil.isNetworkUri(uri))
        {
            // map hosts
            if (allowedHosts != null)
            {
                if (authority != null)
                {
                    if (allowedHosts.contains(uri.getHost()))
                    {
                        // authority() replaces host and port together and keeps scheme, path and
                        // query.
                        uri = uri.buildUpon().authority(authority).build();
                    }
                }
            }
        }
        return uri;
    }
}
