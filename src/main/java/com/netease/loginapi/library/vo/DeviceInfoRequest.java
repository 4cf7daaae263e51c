/*
 * Collects device and app details into plain request parameters at the moment the request is
 * serialized. The constructor turns off the ID check and encryption and clears the ID, so these
 * values go out as plain text. onPreSerialize fills every @Parameter field from the config and
 * DeviceUtil, but only after the config check passes.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.urs.android.http.utils.parameter.annotation.Parameter;

/**
 * 设备信息请求
 */
public class DeviceInfoRequest extends BaseRequest {

    // 不需要加密，不需要ID，参数明文
    public DeviceInfoRequest(NEConfig config) {
        super(false, config);
        disableIDCheck().setEncryptionEnabled(false).setId(null);
    }

    /**
     * 产品标识
     */
    @Parameter("product")
    public String product;

    @Parameter("pdtVersion")
    public String pdtVersion;

    /**
     * 设备MAC
     */
    @Parameter("mac")
    public String mac;
    /**
     * 设备型号
     */
    @Parameter("deviceType")
    public String deviceType;

    /**
     * 设备系统（Android）
     */
    @Parameter("systemName")
    public String systemName;

    /**
     * 设备SDK版本
     */
    @Parameter("systemVersion")
    public String systemVersion;

    @Parameter("resolution")
    public String resolution;

    /**
     * 唯一标识符
     */
    @Parameter("uniqueID")
    public String uniqueId;

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        // Runs after the base preparation; when checkIfInit(1) returns true the request is refused
        // with runtime error 2030 and none of the fields below are filled.
        if (mConfig.checkIfInit(1)) {
            throw URSException.ofRuntime(2030, "");
        }
        // Values are read here rather than in the constructor, so each serialization uses the
        // current global Context from URSdk.
        Context context = URSdk.getContext();
        product = mConfig.getProduct();
        pdtVersion = DeviceUtil.getAppVersion(context);
        mac = DeviceUtil.getMacAddress(context);
        deviceType = DeviceUtil.getModelNoSpaces();
        systemName = DeviceUtil.getPlatform();
        systemVersion = DeviceUtil.getSdkVersion();
        resolution = DeviceUtil.getScreenResolution(context);
        uniqueId = DeviceUtil.getDeviceUniqueId(context);
    }
}
