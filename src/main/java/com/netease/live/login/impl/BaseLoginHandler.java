/*
 * Abstract base for login handlers that receive error codes through onError.
 */
package com.netease.live.login.impl;

import com.netease.live.login.interfaces.LoginErrorListener;

public abstract class BaseLoginHandler implements LoginErrorListener {
}
