// Stand-in for the router library's UriCallback (the library is not served by the registry).
package com.sankuai.waimai.router.core;

/** Told by a handler or interceptor whether the request goes on down the chain or is finished. */
public interface UriCallback {
    /** Not handled here: the next handler or interceptor gets the request. */
    void onNext();

    /** Finished with the given code (200 success, 400 bad request, 403 forbidden, 404 not found, 500 error). */
    void onComplete(int resultCode);
}
