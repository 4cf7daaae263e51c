package com.netease.live.im.manager;

import com.netease.live.im.contact.MiddleContact;

/**
 * 数据映射
 *
 */
public interface ContactMapper<T> {
    /**
     * 数据映射
     */
     T convert(MiddleContact contactEntry);
}
