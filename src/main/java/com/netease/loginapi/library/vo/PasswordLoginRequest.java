/*
 * Builds a username and password login. The constructor copies the two password flags from
 * LoginOptions. onPreSerialize requires both credentials, picks the password form and reports that
 * form through passtype. It adds the capture parameters only when a LoginInfo2 was supplied.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.impl.callback.LoginInfo2;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Md5Util;

import java.net.URLEncoder;

public class PasswordLoginRequest extends BaseRequest {

	public transient String username;
	public transient String password;

	/**
	 * 区分用户名密码登录是否需要对密码进行加密
	 */
	public transient boolean encryptPassword;

	/**
	 * 标识业务线的密码是否已经加密过
	 */
	public transient boolean alreadyMD5Password;

	public transient LoginInfo2 capture;

	public PasswordLoginRequest(String username, String password, LoginOptions options, NEConfig config, LoginInfo2 info) {
		super(true, config);
		this.username = username;
		this.password = password;
		this.encryptPassword = options.encryptPassword;
		this.alreadyMD5Password = options.alreadyMD5Password;
		this.capture = info;
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		if (!Commons.notEmpty(username, password)) {
			tellInvalidParam("用户名/密码不可为空");
		}

		appendParameter("username", username);

		// alreadyMD5Password takes priority and sends the password unchanged. Otherwise
		// encryptPassword sends its MD5 hash. Otherwise the password is URL-encoded, so "a b" is
		// sent as "a+b".
		String param =  alreadyMD5Password ? password : encryptPassword ? Md5Util.md5(password) : URLEncoder.encode(password);

    	appendParameter("password", param);

    	// passtype is 0 for either hashed form and 1 only for the URL-encoded plain password.
    	appendParameter("passtype", (alreadyMD5Password || encryptPassword) ? 0 : 1);
        appendParameter("needmainaccount", 1);
        if (capture != null) {
            appendParameter("capture", capture.getToken());
            appendParameter("captureVersion", capture.getUserName());
        }
	}
}
