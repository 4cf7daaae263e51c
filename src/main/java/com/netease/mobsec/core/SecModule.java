package com.netease.mobsec.core;

/**
 * 所有能力暴露的父类接口
 */
public interface SecModule {

}
