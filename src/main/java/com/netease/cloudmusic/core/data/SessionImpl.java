/*
 * Keeps per-process session state: a string user id plus a concurrent name-to-object map, exposed
 * through ISession. The id is held as text and parsed on demand, so the numeric and string setters
 * write the same field.
 */
package com.netease.cloudmusic.core.data;

import android.text.TextUtils;

import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.utils.AppUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SessionImpl implements ISession {

    private static SessionImpl sSession = new SessionImpl();

    /**
     * ConcurrentHashMap rejects null keys and values, which is why put drops null values; a null
     * name still throws.
     */
    private Map<String, Object> mData = new ConcurrentHashMap<>();

    protected SessionImpl() {}

    @Override
    public void clear() {
        mData.clear();
    }

    @Override
    public Object get(String name) {
        return mData.get(name);
    }

    /**
     * Returns 0 for a null or empty id; a non-numeric id such as "abc" rethrows in debuggable
     * builds and yields 0 otherwise.
     */
    @Override
    public long getUserId() {
        try {
            if (noUserId()) {
                return 0;
            }
            return Long.parseLong(mUserId);
        } catch (NumberFormatException e) {
            if (AppUtils.isDebuggable()) {
                throw e;
            }
            return 0L;
        }
    }

    @Override
    public void putUserId(long userId) {
        mUserId = userId + "";
    }

    public static SessionImpl getInstance() {
        return sSession;
    }

    /**
     * Volatile so a write on one thread is seen by readers on others; the initial "0" parses to 0.
     */
    private volatile String mUserId = "0";

    @Override
    public String getStrUserId() {
        return mUserId;
    }

    @Override
    public boolean noUserId() {
        return TextUtils.isEmpty(mUserId);
    }

    @Override
    public void put(String name, Object value) {
        if (value == null) {
            return;
        }
        mData.put(name, value);
    }

    @Override
    public void putStrUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void remove(String name) {
        mData.remove(name);
    }
}
