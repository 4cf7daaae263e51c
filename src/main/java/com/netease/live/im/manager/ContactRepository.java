/*
 * Declares contact loading as suspending calls in Continuation-passing form. Each method takes a
 * trailing Continuation that receives a StatusResult, and each returns an Object.
 * ContactRepositoryDefaults lets callers omit the int argument of loadContactSync.
 */
package com.netease.live.im.manager;

import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.live.im.contact.QueryRequest;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ContactRepository {
    /**
     * 按请求列表加载联系人
     */
    <T> Object loadContacts(List<QueryRequest> requestList,
                            boolean checkDB,
                            ContactMapper<T> contactMapper,
                            Continuation<? super StatusResult<List<QueryRequest>, List<T>>> continuation);

    /**
     * 开始数据装载
     *
     * @param <T> 装载类型
     */
    <T> Object loadContactSync(ContactLoader<T> contactLoader,
                               int result,
                               Continuation<? super StatusResult<String, List<T>>> continuation);

    final class ContactRepositoryDefaults {
        public static Object loadContactSync$default(ContactRepository contactRepository, ContactLoader contactLoader, int result, Continuation continuation, int defaultMask, Object superMarker) {
            // A non-null superMarker marks a call made through super, which this path rejects
            // instead of forwarding.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadContactSync");
            } else {
                // Bit value 2 of defaultMask flags the second argument, result, as omitted, so it
                // becomes 0; for example, mask 2 with result 5 still passes 0.
                if ((defaultMask & 2) != 0) {
                    result = 0;
                }
                return contactRepository.loadContactSync(contactLoader, result, continuation);
            }
        }
    }
}
