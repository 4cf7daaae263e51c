// Stands in for Cronet's callback wrappers (org.chromium.net.impl.VersionSafeCallbacks, in
// cronet-embedded/cronet-common, which are not served): each wraps an app callback or listener and
// forwards every call to it, as the real ones do.
package org.chromium.net.impl;

import org.chromium.net.CronetException;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public class VersionSafeCallbacks {

    public static final class UrlRequestCallback extends UrlRequest.Callback {
        private final UrlRequest.Callback wrapped;

        public UrlRequestCallback(UrlRequest.Callback callback) {
            wrapped = callback;
        }

        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) throws Exception {
            wrapped.onRedirectReceived(request, info, newLocationUrl);
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception {
            wrapped.onResponseStarted(request, info);
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception {
            wrapped.onReadCompleted(request, info, byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            wrapped.onSucceeded(request, info);
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
            wrapped.onFailed(request, info, error);
        }

        @Override
        public void onCanceled(UrlRequest request, UrlResponseInfo info) {
            wrapped.onCanceled(request, info);
        }
    }

    public static final class RequestFinishedInfoListener extends RequestFinishedInfo.Listener {
        private final RequestFinishedInfo.Listener wrapped;

        public RequestFinishedInfoListener(RequestFinishedInfo.Listener listener) {
            super(listener.getExecutor());
            wrapped = listener;
        }

        @Override
        public Executor getExecutor() {
            return wrapped.getExecutor();
        }

        @Override
        public void onRequestFinished(RequestFinishedInfo requestInfo) {
            wrapped.onRequestFinished(requestInfo);
        }
    }
}
