/*
 * Turns request failures into toasts and reports whether a failure was handled. handleError
 * dispatches on the exception type. Code exceptions may end the login, and response exceptions map
 * their numeric code to a message. Result and client exceptions show their own text, and any other
 * type returns false. handleRequestError first builds a Throwable from a StatusResult, then falls
 * back to a generic network-error toast when handleError returns false.
 */
package com.netease.cloudmusic.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.exception.ClientException;
import com.netease.cloudmusic.network.exception.CMNetworkIOException;
import com.netease.cloudmusic.network.exception.CodeException;
import com.netease.cloudmusic.network.exception.ResponseException;
import com.netease.cloudmusic.network.exception.ResultException;
import com.netease.cloudmusic.network.request.EapiRequest;
import com.netease.cloudmusic.service.IPlayliveService;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.StringUtils2;
import com.netease.cloudmusic.utils.ToastUtils;

import java.io.IOException;
import java.util.regex.Pattern;

public class NetworkErrorHandler {

  /**
   * Matches an http or https URL with an optional path of the listed characters. The optional
   * port's alternatives cover 60000 to 65535 digit by digit, plus one- to four-digit numbers.
   */
  public static final Pattern URL_PATTERN = Pattern.compile(
      "(http[s]{0,1})://[-a-zA-Z0-9.]+(:(6553[0-5]|655[0-2][0-9]|65[0-4][0-9][0-9]|6[0-4][0-9][0-9][0-9]|\\d{2,4}|[1-9]))?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?");

  public static boolean handleError(Throwable e, Context context) {
    // A theme wrapper that is not an Activity is replaced by its base context, so a wrapped
    // Activity still passes the instanceof Activity checks below.
    if (!(context instanceof Activity) && context instanceof ContextThemeWrapper) {
      Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
      context = baseContext;
    }
    if (e == null) {
      return false;
    }
    e.printStackTrace();
    // Any CodeException returns true, even for codes other than 2, 4 and 6. It also returns true
    // when the context is not an Activity, and then nothing is shown.
    if (e instanceof CodeException) {
      if (context instanceof Activity) {
        IPlayliveService IPlayliveService = ServiceLocator2.getNamedService("playlive", com.netease.cloudmusic.service.IPlayliveService.class);
        // Code 2 shows the login-expired toast and quits login with argument 0. Code 6 quits with
        // argument 1 and shows nothing.
        if (((CodeException) e).getCode() == 2) {
          ToastUtils.showToastRes(context, StringResources.loginExpired);

          if (IPlayliveService != null) {
            IPlayliveService.quitLogin(0);
          }
          return true;
        }
        if (((CodeException) e).getCode() == 6) {
          if (IPlayliveService != null) {
            IPlayliveService.quitLogin(1);
          }
          return true;
        }
        if (((CodeException) e).getCode() == 4) {
          ToastUtils.showToastRes(context, StringResources.accountError);
        }
      } else {
        Log.d("NeteaseMusicAsyncTask", "context not activity");
      }
    } else if (e instanceof ResponseException) {
      ResponseException exception = (ResponseException) e;
      switch (exception.getCode()) {
        case 2:
          // Code 2 picks its message from current connectivity: networkError when a network is
          // available, otherwise noNetwork.
          ToastUtils.showToastRes(context,
              NeteaseMusicUtils.isNetworkAvailable() ? StringResources.networkError : StringResources.noNetwork);
          break;
        case 1:
          ToastUtils.showToastRes(context, StringResources.illegalRequest);
          break;
        case 3:
          ToastUtils.showToastRes(context, StringResources.serverUpdating);
          break;
        case 4:
          ToastUtils.showToastRes(context, StringResources.emptyContent);
          break;
        case 5:
          ToastUtils.showToastRes(context, StringResources.requestUnavailable);
          break;
        case 6:
          // Example: server text "busy" gives the logicError string followed by "[busy]".
          String msg = context.getResources().getString(StringResources.logicError);
          ToastUtils.showToast(msg + "[" + exception.getMessageText() + "]");
          break;
        case 7:
          ToastUtils.showToastRes(StringResources.serverUnavailable);
          break;
        case 12:
          ToastUtils.showToastRes(StringResources.csrfError);
          break;
        // Unlisted codes return false, so the caller can show its own fallback.
        default:
          return false;
      }
    } else if (e instanceof ResultException) {
      ToastUtils.showToastRes(context, StringResources.resultError);
    } else if (e instanceof ClientException) {
      ClientException c = (ClientException) e;
      // A blank message leaves nothing to show, so the exception counts as unhandled.
      if (!StringUtils2.isBlank(c.getMessageText())) {
        ToastUtils.showToast(context, c.getMessageText());
      } else {
        return false;
      }
    } else {
      return false;
    }
    return true;
  }

  public static boolean isLoggedIn() {
    // Login is judged only by whether a MUSIC_U cookie exists in the network facade's cookie
    // store.
    return NetworkFacade.getInstance().getCookieStore().cookieExists("MUSIC_U");
  }

  public static void handleRequestError(StatusResult status) {
    if (null == status) {
      return;
    }
    Throwable error = null;
    // EapiRequest.throwIfError turns a nonzero code into an exception. If it does not throw for
    // that code, error stays null, handleError returns false and the generic toast is shown.
    if (status.getCode() != 0) {
      try {
        EapiRequest.throwIfError(status.getCode(), status.getMessage());
      } catch (Throwable t) {
        error = t;
      }
    } else {
      error = status.getError();
      // Example: a CMNetworkIOException wrapping an IOException is unwrapped, then wrapped as
      // ResponseException code 2. handleError then shows that as a network or no-network toast.
      if (error instanceof CMNetworkIOException) {
        error = error.getCause();
      }
      if (error instanceof IOException) {
        error = new ResponseException(2, error);
      }
    }

    if (!handleError(error, AppContext.getInstance())) {
      ToastUtils.showToastRes(StringResources.networkError);
    }
  }
}
