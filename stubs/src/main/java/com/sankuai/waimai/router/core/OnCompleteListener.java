// Stand-in for the router library's OnCompleteListener.
package com.sankuai.waimai.router.core;

import androidx.annotation.NonNull;

public interface OnCompleteListener {
    /** A message about a failure inside the router (a handler that threw). */
    void onMessage(Object... msg);

    void onSuccess(@NonNull UriRequest request);

    void onError(@NonNull UriRequest request, int resultCode);
}
