/*
 * Supplies the list of MiddleLoginType values offered for login.
 */
package com.netease.live.login.interfaces;

import com.netease.live.login.meta.MiddleLoginType;

import java.util.List;

public interface LoginTypeProvider {
    List<MiddleLoginType> getLoginTypes();
}
