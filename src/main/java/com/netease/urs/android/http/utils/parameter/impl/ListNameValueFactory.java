/*
 * Handles fields whose declared type is any Collection, emitting one name[] pair per element in
 * iteration order.
 */
package com.netease.urs.android.http.utils.parameter.impl;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.NameValueFactory;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public class ListNameValueFactory implements NameValueFactory {

    @Override
    public boolean isMyJob(Field f, Class<?> fieldClass) {
        return Collection.class.isAssignableFrom(fieldClass);
    }

    @Override
    public void appendNameValuePair(Field f, String name, Object value, List<NameValuePair> nvps) {
        // A null collection gives one empty name[] pair and an empty one gives none, e.g. a Set
        // holding "x" in field tags gives tags[]=x.
        if (value == null) {
            nvps.add(ParameterUtils.getNameValueCreator().create(name + "[]", ""));
        } else {
            Collection<?> list = (Collection<?>) value;
            for (Object v : list) {
                nvps.add(ParameterUtils.getNameValueCreator().create(name + "[]", v.toString()));
            }
        }
    }

}
