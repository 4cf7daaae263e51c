package com.netease.is.deviceid.service;

/**
 * 服务标记接口
 */
public interface DeviceIdMarker {

}
