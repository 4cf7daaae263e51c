/*
 * Produces a value of type T for one contact entry.
 */
package com.netease.live.im.manager;

import com.netease.live.im.contact.ContactEntry;

/**
 * 联系人获取器
 *
 */
public interface ContactLoader<T> {

    T load(ContactEntry entry);
}
