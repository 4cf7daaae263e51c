package com.netease.loginapi;

import android.content.Context;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.netease.loginapi.expose.vo.AuthAccessToken;

import java.util.Map;

/**
 * API常量 发送和处理消息时使用
 */
public interface INELoginAPI {
    /**
     * 内部错误
     */
    int INNER_ERROR = -1;
    /**
     * 无网络错误
     */
    int NO_NETWORK_ERROR = 501;
    /**
     * 网络错误
     */
    int NETWORK_EXCEPTION_ERROR = 502;

    /**
     * 支付宝快速登录
     */
    int ALIPAY_FAST_LOGIN = 0;
    /**
     * QQ
     */
    int TENCENT_QQ = 1;
    /**
     * 授权新浪微博
     */
    int SINA_WEIBO = 3;
    /**
     * 微信
     */
    int TENCENT_WECHAT = 13;

    /**
     * QQ UnionID
     */
    int QQ_UNIONID = 29;


    /**
     * facebook登录
     */
    int FACEBOOK_LOGIN = 0x6c;

    /**
     * google登录
     */
    int GOOGLE_LOGIN = 0x6b;

    /**
     * 支付宝V2登录
     */
    int ALIPAY_V2_LOGIN = 0x67;

    /**
     * 手机号登录
     */
    int INTENT_MOBILE_LOGIN = 0x01;

    /**
     * 手机号注册
     */
    int INTENT_MOBILE_REGISTER = 0x02;

    /**
     * 邮箱用户注册
     */
    int INTENT_REGISTER_EMAIL_USER = 0x08;

    /**
     * 微信授权成功回调。
     */
    int AUTH_WX_SUCCESS = 120;
    /**
     * 微信授权错误回调。
     */
    int AUTH_WX_ERROR = 420;
    /**
     * QQ授权成功回调。
     */
    int AUTH_QQ_SUCCESS = 121;
    /**
     * QQ授权错误回调。
     */
    int AUTH_QQ_ERROR = 421;
    /**
     * 新浪微博授权成功回调。
     */
    int AUTH_SINAWB_SUCCESS = 122;
    /**
     * 新浪微博授权错误回调。
     */
    int AUTH_SINAWB_ERROR = 422;

    /**
     * QQ unionid授权成功回调。
     */
    int AUTH_QQ_UNIONID_SUCCESS = 133;

    /**
     * QQ unionid授权错误回调。
     */
    int AUTH_QQ_UNIONID_ERROR = 436;

    /**
     * 支付宝授权成功回调。
     */
    int AUTH_ALIPAY_SUCCESS = 123;
    /**
     * 支付宝授权错误回调。
     */
    int AUTH_ALIPAY_ERROR = 423;

    /**
     * 支付宝授权成功回调。
     */
    int AUTH_ALIPAY_V2_SUCCESS = 134;
    /**
     * 支付宝授权错误回调。
     */
    int AUTH_ALIPAY_V2_ERROR = 437;

    /**
     * 授权换取Web Token成功回调。
     */
    int AQUIRE_WEB_TICKET_SUCCESS = 124;
    /**
     * 授权换取Web Token错误回调。
     */
    int AQUIRE_WEB_TICKET_ERROR = 424;


    /**
     * 手机号注册成功。
     */
    int MOBILE_REGISTER_SUCCESS = 126;
    /**
     * 手机号注册错误。
     */
    int MOBILE_REGISTER_ERROR = 429;
    /**
     * 注册时获取短信成功。
     */
    int SMS_CODE_FOR_MOBILE_REGISTER_SUCCESS = 125;
    /**
     * 注册时获取短信错误。
     */
    int SMS_CODE_FOR_MOBILE_REGISTER_ERROR = 428;

    /**
     * 邮箱用户注册成功。
     */
    int REGISTER_EMAIL_USER_SUCCESS = 131;
    /**
     * 邮箱用户注册错误。
     */
    int REGISTER_EMAIL_USER_ERROR = 434;
    /**
     * 邮箱用户注册时获取短信验证成功。
     */
    int SMS_CODE_FOR_REGISTER_EMAIL_USER_SUCCESS = 127;
    /**
     * 邮箱用户注册时获取短信验证错误。
     */
    int SMS_CODE_FOR_REGISTER_EMAIL_USER_ERROR = 430;



    /**
     * 查询 邮箱账号 手机账号是否已经存在 成功
     */
    int QUERY_EMAIL_USER_EXIST_SUCCESS = 129;
    /**
     * 查询 邮箱账号 手机账号是否已经存在 错误
     */
    int QUERY_EMAIL_USER_EXIST_ERROR = 432;
    /**
     * 查询 账号是否存在 成功
     */
    int QUERY_MOBILE_MAIL_USER_EXIST_SUCCESS = 130;
    /**
     * 查询 账号是否存在 错误
     */
    int QUERY_MOBILE_MAIL_USER_EXIST_ERROR = 433;

    /**
     * 手机号 邮箱 账号注册 成功
     */
    int REGISTER_MOBILE_MAIL_USER_SUCCESS = 132;
    /**
     * 手机号 邮箱 账号注册 错误
     */
    int REGISTER_MOBILE_MAIL_USER_ERROR = 435;

    /**
     * 手机号 邮箱 账号注册 获取短信 成功
     */
    int SMS_CODE_FOR_REGISTER_MOBILE_MAIL_USER_SUCCESS = 128;
    /**
     * 手机号 邮箱 账号注册 获取短信 错误
     */
    int SMS_CODE_FOR_REGISTER_MOBILE_MAIL_USER_ERROR = 431;

    /**
     * 手机号登录 获取短信成功。
     */
    int SMS_CODE_AQUIRE_SUCCESS = 114;
    /**
     * 手机号登录 获取短信错误。
     */
    int SMS_CODE_AQUIRE_ERROR = 414;

    /**
     * 手机号登录 输入短信验证码成功。
     */
    int SMS_CODE_VERTIFY_SUCCESS = 115;
    /**
     * 手机号登录 输入短信验证码错误。
     */
    int SMS_CODE_VERTIFY_ERROR = 415;

    /**
     * 手机号登录成功。
     */
    int MOBILE_LOGIN_SUCCESS = 116;
    /**
     * 手机号登录错误。
     */
    int MOBILE_LOGIN_ERROR = 416;

    /**
     * 手机登录时校验Token成功
     */
    int MOBILE_VERTIFY_TOKEN_SUCCESS = 117;
    /**
     * 手机登录时校验Token错误
     */
    int MOBILE_VERTIFY_TOKEN_ERROR = 417;

    /**
     * 初始化成功
     */
    int HANDLER_REQUEST_INIT_APP_SUCCESS = 101;
    /**
     * 初始化失败
     */
    int HANDLER_REQUEST_INIT_APP_ERROR = 401;

    /**
     * 请求发送短信成功
     */
    int HANDLER_REQUEST_SMS_CODE_SUCCESS = 102;
    /**
     * 请求发送短信失败
     */
    int HANDLER_REQUEST_SMS_CODE_ERROR = 402;

    /**
     * 请求 - 短信登录
     */
    int HANDLER_REQUEST_SMS_LOGIN_SUCCESS = 103;
    /**
     * 请求 - 短信登录
     */
    int HANDLER_REQUEST_SMS_LOGIN_ERROR = 403;

    /**
     * 请求 - 设置密码
     */
    int HANDLER_REQUEST_SET_PASSWD_SUCCESS = 104;
    /**
     * 请求 - 设置密码
     */
    int HANDLER_REQUEST_SET_PASSWD_ERROR = 404;

    /**
     * 请求 - 修改密码
     */
    int HANDLER_REQUEST_CHANGE_PASSWD_SUCCESS = 105;
    /**
     * 请求 - 修改密码
     */
    int HANDLER_REQUEST_CHANGE_PASSWD_ERROR = 405;

    /**
     * 请求 - 邮箱密码登录
     */
    int HANDLER_REQUEST_URS_LOGIN_SUCCESS = 106;
    /**
     * 请求 - 邮箱密码登录
     */
    int HANDLER_REQUEST_URS_LOGIN_ERROR = 406;

    /**
     * 请求 - authToken 验证是否可用
     */
    int HANDLER_REQUEST_CHECK_TOKEN_SUCCESS = 107;
    /**
     * 请求 - authToken 验证是否可用
     */
    int HANDLER_REQUEST_CHECK_TOKEN_ERROR = 407;

    /**
     * 请求 - 登出登录成功
     */
    int HANDLER_REQUEST_LOGOUT_SUCCESS = 108;
    /**
     * 请求 - 登出
     */
    int HANDLER_REQUEST_LOGOUT_ERROR = 408;

    /**
     * 请求 - Tickets
     */
    int HANDLER_REQUEST_TICKETS_SUCCESS = 109;
    /**
     * 请求 - Tickets
     */
    int HANDLER_REQUEST_TICKETS_ERROR = 409;

    /**
     * 请求 - REQUEST_EXCHANGE_TOKEN
     */
    int HANDLER_REQUEST_EXCHANGE_TOKEN_SUCCESS = 110;
    /**
     * 请求 - REQUEST_EXCHANGE_TOKEN
     */
    int HANDLER_REQUEST_EXCHANGE_TOKEN_ERROR = 410;

    /**
     * 请求 - HANDLER_REQUEST_UPDATE_TOKEN
     */
    int HANDLER_REQUEST_UPDATE_TOKEN_SUCCESS = 111;
    /**
     * 请求 - HANDLER_REQUEST_UPDATE_TOKEN
     */
    int HANDLER_REQUEST_UPDATE_TOKEN_ERROR = 411;

    /**
     * 请求 - HANDLER_REQUEST_MOB_PWD_LOGIN
     */
    int HANDLER_REQUEST_MOB_PWD_LOGIN_SUCCESS = 112;
    /**
     * 请求 - HANDLER_REQUEST_MOB_PWD_LOGIN
     */
    int HANDLER_REQUEST_MOB_PWD_LOGIN_ERROR = 412;

    /**
     * 请求 - HANDLER_REQUEST_OAUTH_LOGIN
     */
    int HANDLER_REQUEST_OAUTH_LOGIN_SUCCESS = 113;
    /**
     * 请求 - HANDLER_REQUEST_OAUTH_LOGIN
     */
    int HANDLER_REQUEST_OAUTH_LOGIN_ERROR = 413;

    /**
     * 请求 - 交换Token。
     */
    int EXCHANGE_TOKEN_SUCCESS = 135;
    /**
     * 请求 - 交换Token。
     */
    int EXCHANGE_TOKEN_ERROR = 438;

    /**
     * 请求 - 获取MASC URL
     */
    int GET_MASC_URL_SUCCESS = 137;
    /**
     * 请求 - 获取MASC URL
     */
    int GET_MASC_URL_ERROR = 440;


    /**
     * 请求 - 获取手机号码
     */
    int TRY_GET_PHONE_NUMBER_SUCCESS = 138;
    /**
     * 请求 - 获取手机号码
     */
    int TRY_GET_PHONE_NUMBER_ERROR = 441;

    /**
     * 请求初始化
     */
    int requestInitMobApp();

    /**
     * 请求验证码。
     *
     * @param countryCode  国家码
     * @param mobileNumber 手机号
     */
    int aquireSmsCode(String countryCode, String mobileNumber);

    /**
     * 短信验证码登录
     *
     * @param countryCode  国家码
     * @param mobileNumber 手机号
     * @param smsCode      验证码
     */
    int vertifySmsCode(String countryCode, String mobileNumber, String smsCode);

    /**
     * 第三方登录 认证 登录 access ticket 交换 authToken
     */
    int exchangeOAuthToken(int loginType, AuthAccessToken accessTicket);

    /**
     * 第三方登录 认证
     */
    int exchangeOAuthToken(int loginType, Map<String, String> paramsMap);

    /**
     * 使用 Facebook 进行登录
     *
     * @param loginResult Facebook返回
     */
    int ursSignInWithFacebook(LoginResult loginResult);

    /**
     * 使用 Google 进行登录
     *
     * @param googleAccount Google返回
     */
    int ursSignInWithGoogle(GoogleSignInAccount googleAccount);

    /**
     * Callbacks report results as the int codes declared above. Success codes are mostly in the
     * 1xx range and errors in the 4xx range, for example 116 and 416 for mobile login. Values are
     * not unique across groups: ALIPAY_FAST_LOGIN and INTENT_MOBILE_LOGIN repeat values used
     * elsewhere, so compare codes only within their own group.
     */
    public Context getApplicationContext();
}
