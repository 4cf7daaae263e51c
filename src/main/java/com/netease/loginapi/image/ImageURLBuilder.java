/*
 * Maps one TaskInput to the URL string its image comes from.
 */
package com.netease.loginapi.image;

/**
 * 由任务输入生成图片地址
 */
public interface ImageURLBuilder {
    String url(TaskInput input);
}
