/*
 * Strategy for turning one field into pairs: isMyJob claims a field type, and appendNameValuePair
 * adds the pairs.
 */
package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;

import java.lang.reflect.Field;
import java.util.List;

public interface NameValueFactory {
    boolean isMyJob(Field field, Class<?> fieldClass);

    void appendNameValuePair(Field field, String name, Object value, List<NameValuePair> pairs);
}
