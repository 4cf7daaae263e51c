/*
 * Holds the string resource ids for the network error dialog, taken from this module's R class.
 */
package com.netease.cloudmusic.network;

final public class ResourceIds {

    /**
     * 网络请求异常弹框的标题
     */
    final public static int networkErrorTitleId = R.string.retry_network_title;

    /**
     * 网络请求异常弹框的信息
     */
    final public static int networkErrorMessageId = R.string.http_code_message;

}
