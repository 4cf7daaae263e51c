/*
 * Callback that ImageRequest2.cancel runs on the cancelling thread once the request's canceled
 * flag is set.
 */
package com.netease.cloudmusic.image.loader;

public interface CancelListener {

    void onCancel(ImageRequest2 request);
}
