/*
 * Wraps an app's WebViewClient so that every callback still reaches it while load failures are
 * recorded for monitoring. Each override forwards to the wrapped client or, when there is none,
 * falls back to the default WebViewClient behavior. Error callbacks also write a status code for
 * the failing URL into WebStatusCache, which NEJavaScriptBridge reads when it reports resource
 * timings. onPageStarted remembers the main page URL, so HTTP errors from a non-main-frame request
 * to that same URL can be skipped.
 */
package com.netease.mam.agent.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.netease.mam.agent.util.LogUtil;

import java.io.InputStream;
import java.util.Map;

public class NEWebViewClient extends WebViewClient {
    private static final String TAG = "WebViewMonitor";

    private boolean isAddJavascript = false;
    /**
     * Null when built with the no-argument constructor; every callback then uses only the default
     * behavior.
     */
    private WebViewClient mOriginClient = null;
    /**
     * Replaced on each onPageStarted and passed to the error recorders to filter main-page HTTP
     * errors.
     */
    private String mainPageUrl;

	public NEWebViewClient() {
		super();
	}

	public NEWebViewClient( WebViewClient webViewClient) {
		super();
		this.mOriginClient = webViewClient;
	}

	/**
	 * The wrapped client's response is returned as is, and a null response lets the WebView load
	 * the resource itself.
	 */
	@Override
	@Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
		if (mOriginClient != null) {
			return mOriginClient.shouldInterceptRequest(webView, webResourceRequest);
		}
        return super.shouldInterceptRequest(webView, webResourceRequest);
	}

	@Override
	@Nullable
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
		if (mOriginClient != null) {
			return mOriginClient.shouldInterceptRequest(webView, url);
		}
        return super.shouldInterceptRequest(webView, url);
	}

	@Override
    @RequiresApi(api = Build.VERSION_CODES.N)
	public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
		if (mOriginClient != null) {
			return mOriginClient.shouldOverrideUrlLoading(webView, request);
		}
        return super.shouldOverrideUrlLoading(webView, request);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (mOriginClient != null) {
			return mOriginClient.shouldOverrideUrlLoading(webView, url);
		}
        return super.shouldOverrideUrlLoading(webView, url);
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		if (mOriginClient != null) {
			mOriginClient.onPageStarted(webView, url, favicon);
		}
		// Stored last, after both the default and the wrapped handler have run.
		mainPageUrl = url;


	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mOriginClient != null) {
			mOriginClient.onPageFinished(view, url);
		}
	}

	@Override
	public void onLoadResource(WebView webView, String url) {
		super.onLoadResource(webView, url);
		if (mOriginClient != null) {
			mOriginClient.onLoadResource(webView, url);
		}

	}

	@Override
    @RequiresApi(api = Build.VERSION_CODES.M)
	public void onPageCommitVisible(WebView webView, String url) {
		super.onPageCommitVisible(webView, url);
		if (mOriginClient != null) {
			mOriginClient.onPageCommitVisible(webView, url);
		}
	}

	/**
	 * On M and later, the default request-based onReceivedError forwards main-frame failures to
	 * this method. The SDK check keeps those failures from being recorded twice.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (mOriginClient != null) {
			mOriginClient.onReceivedError(view, errorCode, description, failingUrl);
		}

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            put(view, errorCode, description, failingUrl);
        }
	}

	/**
	 * Converts the WebView error code with WebUtil.toStatusCode and stores it under the raw
	 * failing URL; a later error for the same URL overwrites it.
	 */
	public static void put(WebView webView, int errorCode, String description, String url) {
		int sc = WebUtil.toStatusCode(errorCode);
		WebStatusCache.getInstance().putStatus(url, sc);
	}

	/**
	 * Records the real HTTP status of the failed response, for example 404. That makes a matching
	 * resource report count as an error, since its status is 300 or more.
	 */
	@Override
    @RequiresApi(api = Build.VERSION_CODES.M)
	public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(webView, request, errorResponse);
		if (mOriginClient != null) {
			mOriginClient.onReceivedHttpError(webView, request, errorResponse);
		}
		putHttpError(webView,  request, errorResponse,mainPageUrl);
	}

    /**
     * Skips the response when the URL equals the current main page URL but the request is not for
     * the main frame; in every other case the status code is stored. Throwable is caught, so a
     * failure while reading the request or response never escapes into the WebView callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void putHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse, String mainPageUrl) {
        try {
            String method = request.getMethod();
            Map<String, String> map = request.getRequestHeaders();
            String url = request.getUrl().toString();

            boolean hasGesture = request.hasGesture();
            boolean isForMainFrame = request.isForMainFrame();
            if (mainPageUrl!=null&&mainPageUrl.equals(url)) {
                if (!isForMainFrame) {
                    LogUtil.logInfoWithTag(TAG, "filter main page: isForMainFrame: " + isForMainFrame + "," + "url:" + url);
                    return;
                }
            }
            LogUtil.logInfoWithTag(TAG, "processHttpErrorUp23 method:" + method + "," + "url:" + url);

            InputStream inputStream = errorResponse.getData();
            String encoding = errorResponse.getEncoding();
            String mimeType = errorResponse.getMimeType();
            String reasonPhrase = errorResponse.getReasonPhrase();

            Map<String, String> resHeader = errorResponse.getResponseHeaders();

            int statusCode = errorResponse.getStatusCode();
            WebStatusCache.getInstance().putStatus(url, statusCode);

        } catch (Throwable ignored) {
            LogUtil.logInfoWithTag(TAG, "processHttpErrorUp23 error:" + ignored.getMessage());
        }
    }

	/**
	 * The default implementation answers the message itself by sending dontResend. So super runs
	 * only when there is no wrapped client, and the wrapped client's own answer is not preempted.
	 * The SSL, auth, client-certificate and safe-browsing callbacks below follow the same rule.
	 */
	@Override
	public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
		if (mOriginClient == null) super.onFormResubmission(webView, dontResend, resend);
		if (mOriginClient != null) {
			mOriginClient.onFormResubmission(webView, dontResend, resend);
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
		super.doUpdateVisitedHistory(webView, url, isReload);
		if (mOriginClient != null) {
			mOriginClient.doUpdateVisitedHistory(webView, url, isReload);
		}
	}

	@Override
	public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		if (mOriginClient == null) super.onReceivedSslError(webView, sslErrorHandler, sslError);
		if (mOriginClient != null) {
			mOriginClient.onReceivedSslError(webView, sslErrorHandler, sslError);
		}
		LogUtil.logInfoWithTag(TAG, "onReceivedSslError = " + sslErrorHandler.toString() + sslError.toString());
	}

	/**
	 * The returned boolean tells the WebView whether the lost renderer was handled; it comes from
	 * the wrapped client whenever one exists.
	 */
	@Override
    @RequiresApi(api = Build.VERSION_CODES.O)
	public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
		if (mOriginClient != null) {
			return mOriginClient.onRenderProcessGone(webView, detail);
		}
        return super.onRenderProcessGone(webView, detail);
	}

	@Override
    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
	public void onSafeBrowsingHit(WebView webView, WebResourceRequest request, int threatType, SafeBrowsingResponse response) {
		if (mOriginClient == null) super.onSafeBrowsingHit(webView, request, threatType, response);
		if (mOriginClient != null) {
			mOriginClient.onSafeBrowsingHit(webView, request, threatType, response);
		}
	}

	@Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
		if (mOriginClient == null) super.onReceivedClientCertRequest(webView, clientCertRequest);
		if (mOriginClient != null) {
			mOriginClient.onReceivedClientCertRequest(webView, clientCertRequest);
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
		if (mOriginClient == null) super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
		if (mOriginClient != null) {
			mOriginClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
		}
	}

	@Override
	public void onScaleChanged(WebView webView, float oldScale, float newScale) {
		super.onScaleChanged(webView, oldScale, newScale);
		if (mOriginClient != null) {
			mOriginClient.onScaleChanged(webView, oldScale, newScale);
		}
	}

	@Override
	public void onReceivedLoginRequest(WebView webView, String realm, @Nullable String account, String args) {
		super.onReceivedLoginRequest(webView, realm, account, args);
		if (mOriginClient != null) {
			mOriginClient.onReceivedLoginRequest(webView, realm, account, args);
		}
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
		if (mOriginClient != null) {
			return mOriginClient.shouldOverrideKeyEvent(webView, keyEvent);
		}
        return super.shouldOverrideKeyEvent(webView, keyEvent);
	}

	/**
	 * Only one of the default and the wrapped handler runs, because the default hands the key back
	 * to the view system.
	 */
	@Override
	public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
		if (mOriginClient == null) super.onUnhandledKeyEvent(webView, keyEvent);
		if (mOriginClient != null) {
			mOriginClient.onUnhandledKeyEvent(webView, keyEvent);
		}
	}

    /**
     * From M on, this is called for failures of any resource. Its status is recorded through
     * put23.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mOriginClient == null) super.onReceivedError(view, request, error);
        if (mOriginClient != null) {
            mOriginClient.onReceivedError(view, request, error);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            put23(view, request, error, mainPageUrl);
        }
    }

    /**
     * Converts the error code with WebUtil.toStatusCode and stores it under the request URL.
     * Unlike putHttpError it applies no main-page filter, and exceptions are logged, not thrown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void put23(WebView webView, WebResourceRequest request, WebResourceError webResourceError, String mainPageUrl) {
        try {
            int errorCode = webResourceError.getErrorCode();
            String description = webResourceError.getDescription().toString();

            String method = request.getMethod();
            Map<String, String> map = request.getRequestHeaders();
            String url = request.getUrl().toString();

            boolean hasGesture = request.hasGesture();
            boolean isForMainFrame = request.isForMainFrame();

            int sc = WebUtil.toStatusCode(errorCode);
            WebStatusCache.getInstance().putStatus(url, sc);
        } catch (Exception e) {
            LogUtil.logInfoWithTag(TAG, "processErrorUp23 error:" + e.getMessage());
        }
    }
}
