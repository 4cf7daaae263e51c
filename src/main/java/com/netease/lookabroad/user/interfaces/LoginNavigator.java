/*
 * Contract for login navigation: deciding navigation through a NavController, supplying a dialog
 * alpha and an input-area top margin, registering a listener for StatusResult of MiddleLoginUser,
 * and sending an SMS code.
 */
package com.netease.lookabroad.user.interfaces;

import android.os.Bundle;

import androidx.navigation.NavController;

import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.live.login.meta.MiddleLoginUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface LoginNavigator {
    boolean handleNavigation(NavController nav);

    float getDialogAlpha();

    int getInputAreaMarginTop();

    void setLoginResultListener(Function1<? super StatusResult<String, MiddleLoginUser>, Unit> l);

    boolean onNavigationItem(int id, NavController nav, Bundle args);

    void sendSMSCode();
}
