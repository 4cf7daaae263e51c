/*
 * The cookie store type the network layer uses: an OkHttp CookieJar that adds no methods.
 */
package com.netease.cloudmusic.network.cookie;

import okhttp3.CookieJar;

public interface CookieStore extends CookieJar {
}
