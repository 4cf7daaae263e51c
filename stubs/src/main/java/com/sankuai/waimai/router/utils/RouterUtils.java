// Stand-in for the router library's uri helpers.
package com.sankuai.waimai.router.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public class RouterUtils {
    /** The query parameter names of a hierarchical uri; none for an opaque one. */
    public static Set<String> getQueryParameterNames(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return Collections.emptySet();
        }
        return uri.getQueryParameterNames();
    }
}
