// Stands in for Cronet's native-backed request (org.chromium.net.impl.CronetUrlRequest, in
// cronet-embedded/cronet-common, which are not served; only cronet-api is). The performance agent
// only tests for this type and reads/swaps its private fields by name (callback, executor, request
// context, finished-info listener, URL chain), so the stand-in carries those fields. Nothing in the
// tree builds a Cronet engine, so no instance is ever made.
package org.chromium.net.impl;

import org.chromium.net.UrlRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class CronetUrlRequest extends UrlRequest {
    private VersionSafeCallbacks.UrlRequestCallback mCallback;
    private Executor mExecutor;
    private Object mRequestContext;
    private VersionSafeCallbacks.RequestFinishedInfoListener mRequestFinishedListener;
    private final List<String> mUrlChain = new ArrayList<>();
}
